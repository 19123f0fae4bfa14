/*
 * Builds one swipeable page for each weather life-index entry, creating them all up front in the
 * constructor, and hands them to a ViewPager. Today's forecast is first reduced to a weather
 * string and a temperature string that every page shares. Each index name is then mapped through
 * ConfigManager to an icon id, and that id picks the page layout and its tap handlers, which open
 * ProductSearchActivity with the tapped view's tag as the keyword. Every page also gets the index
 * name, value and description, the observed wind and humidity, and a banner ad loaded through the
 * shared AdManager. The PagerAdapter overrides only add, remove and identify these prebuilt views.
 */
package com.fenvatix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.ProductSearchActivity;
import com.fenvatix.R;
import com.fenvatix.ad.AdBorderType;
import com.fenvatix.ad.AdManager;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.ChuanYi;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Indexes;
import com.fenvatix.info.Info;
import com.fenvatix.info.WeatherManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are only added in the constructor, so showing new weather data needs a new adapter.
 */
public class IndexesPagerAdapter extends PagerAdapter {
    private Activity context;
    /**
     * Position i in the pager is entry i here, and the order follows the weather's indexes list
     * because every index adds exactly one page.
     */
    private List<View> mListViews;//界面列表

    /**
     * With null info, no weather or a null indexes list, the list stays empty and the pager shows
     * no pages.
     */
    public IndexesPagerAdapter(Activity c, Info info, AdManager adManager) {
        mListViews = new ArrayList<View>();
        context = c;
        if (info != null) {
            if (info.getWeather() != null) {
                //天气|气温
                String weather_txt = "";
                String temp_txt = "";
                // weather_txt and temp_txt stay empty when there is no forecast, so the weather
                // and temperature labels show with nothing after them.
                Forecast forecast = WeatherManager.getTodayForecast(info);
                if (forecast != null) {
                    if (forecast.getDay() != null && forecast.getNight() != null) {
                        // When day and night differ, the two are joined with the "to" string. For
                        // example, day Sunny and night Cloudy give Sunny, then the "to" text, then
                        // Cloudy. Identical values appear once.
                        if (!forecast.getDay().getWthr().equals(forecast.getNight().getWthr())) {
                            weather_txt = forecast.getDay().getWthr() + context.getString(R.string.to) + forecast.getNight().getWthr();
                        } else {
                            weather_txt = forecast.getDay().getWthr();
                        }
                    } else if (forecast.getDay() != null) {
                        weather_txt = forecast.getDay().getWthr();
                    } else if (forecast.getNight() != null) {
                        weather_txt = forecast.getNight().getWthr();
                    }
                    // For example, low 12 and high 20 give "12~20" followed by the unit string; a
                    // single known bound is shown alone with the unit.
                    if (forecast.getLow() != null && forecast.getHigh() != null) {
                        temp_txt = forecast.getLow() + "~" + forecast.getHigh() + context.getString(R.string.temp_unit);
                    } else if (forecast.getLow() != null) {
                        temp_txt = forecast.getLow() + context.getString(R.string.temp_unit);
                    } else if (forecast.getHigh() != null) {
                        temp_txt = forecast.getHigh() + context.getString(R.string.temp_unit);
                    }
                }
                // The indexes are read once, and every pass of the loop below builds one page from
                // entry i.
                List<Indexes> indexes = info.getWeather().getIndexes();
                if (indexes != null) {
                    View v;
                    for (int i = 0; i < indexes.size(); i++) {
                        // The icon id acts as the page type. It is compared against each black
                        // icon drawable in turn, and the same id is drawn beside the index name
                        // further down.
                        Integer icon = ConfigManager.getIndexBlackIcon(indexes.get(i).getName());
                        // Like most branches below, this one inflates a dedicated layout and makes
                        // its operation view open a product search.
                        if (icon == R.drawable.zs_ic_yusan_black) {
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_yusang, null);
                            LinearLayout operation = (LinearLayout) v.findViewById(R.id.operation);
                            operation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProductSearchActivity.class);
                                    intent.putExtra("keyword", v.getTag().toString());
                                    context.startActivity(intent);
                                }
                            });
                        } else if (icon == R.drawable.zs_ic_ziwaixian_black) {
                            // The branches from here to huazhuang differ only in the layout they
                            // inflate; the tap handling is the same.
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_ziwaixian, null);
                            LinearLayout operation = (LinearLayout) v.findViewById(R.id.operation);
                            operation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProductSearchActivity.class);
                                    intent.putExtra("keyword", v.getTag().toString());
                                    context.startActivity(intent);
                                }
                            });
                        } else if (icon == R.drawable.zs_ic_ganmao_black) {
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_ganmao, null);
                            LinearLayout operation = (LinearLayout) v.findViewById(R.id.operation);
                            operation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProductSearchActivity.class);
                                    intent.putExtra("keyword", v.getTag().toString());
                                    context.startActivity(intent);
                                }
                            });
                        } else if (icon == R.drawable.zs_ic_shushi_black) {
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_shushi, null);
                            LinearLayout operation = (LinearLayout) v.findViewById(R.id.operation);
                            operation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProductSearchActivity.class);
                                    intent.putExtra("keyword", v.getTag().toString());
                                    context.startActivity(intent);
                                }
                            });
                        } else if (icon == R.drawable.zs_ic_yuehui_black) {
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_yuehui, null);
                            LinearLayout operation = (LinearLayout) v.findViewById(R.id.operation);
                            operation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProductSearchActivity.class);
                                    intent.putExtra("keyword", v.getTag().toString());
                                    context.startActivity(intent);
                                }
                            });
                        } else if (icon == R.drawable.zs_ic_liangshai_black) {
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_liangshai, null);
                            LinearLayout operation = (LinearLayout) v.findViewById(R.id.operation);
                            operation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProductSearchActivity.class);
                                    intent.putExtra("keyword", v.getTag().toString());
                                    context.startActivity(intent);
                                }
                            });
                        } else if (icon == R.drawable.zs_ic_chenlian_black) {
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_chenlian, null);
                            LinearLayout operation = (LinearLayout) v.findViewById(R.id.operation);
                            operation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProductSearchActivity.class);
                                    intent.putExtra("keyword", v.getTag().toString());
                                    context.startActivity(intent);
                                }
                            });
                        } else if (icon == R.drawable.zs_ic_lvyou_black) {
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_lvyou, null);
                            LinearLayout operation = (LinearLayout) v.findViewById(R.id.operation);
                            operation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProductSearchActivity.class);
                                    intent.putExtra("keyword", v.getTag().toString());
                                    context.startActivity(intent);
                                }
                            });
                        } else if (icon == R.drawable.zs_ic_huazhuang_black) {
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_huazhuang, null);
                            LinearLayout operation = (LinearLayout) v.findViewById(R.id.operation);
                            // Only this branch writes the tag itself, putting the index value in
                            // front of the tag already on the view. For example, value "A" and
                            // existing tag "B" search for "AB".
                            operation.setTag(indexes.get(i).getValue() + operation.getTag().toString());
                            operation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProductSearchActivity.class);
                                    intent.putExtra("keyword", v.getTag().toString());
                                    context.startActivity(intent);
                                }
                            });
                        } else if (icon == R.drawable.zs_ic_chuanyi_black) {
                            // The clothing page has three figures instead of one operation view,
                            // and their images and keywords depend on the observed temperature.
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_chuanyi, null);
                            ImageView male = (ImageView) v.findViewById(R.id.male);
                            ImageView female = (ImageView) v.findViewById(R.id.female);
                            ImageView female_child = (ImageView) v.findViewById(R.id.female_child);
                            // Without an observation or a temperature, the three figures keep
                            // their layout images and get no tap handlers.
                            if (info.getWeather().getObserve() != null) {
                                if (info.getWeather().getObserve().getTemp() != null) {
                                    // Array entries 0, 1 and 2 go to the male, female and
                                    // female_child figures. Each entry's text becomes that
                                    // figure's tag, and so its search keyword.
                                    ChuanYi[] chuanyi = ConfigManager.getChuanYi(context, info.getWeather().getObserve().getTemp());
                                    male.setImageResource(chuanyi[0].getImg());
                                    male.setTag(chuanyi[0].getText());
                                    female.setImageResource(chuanyi[1].getImg());
                                    female.setTag(chuanyi[1].getText());
                                    female_child.setImageResource(chuanyi[2].getImg());
                                    female_child.setTag(chuanyi[2].getText());
                                    // Each figure searches with its own tag, so tapping one
                                    // searches for the clothing text given for that figure.
                                    male.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, ProductSearchActivity.class);
                                            intent.putExtra("keyword", v.getTag().toString());
                                            context.startActivity(intent);
                                        }
                                    });
                                    female.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, ProductSearchActivity.class);
                                            intent.putExtra("keyword", v.getTag().toString());
                                            context.startActivity(intent);
                                        }
                                    });
                                    female_child.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, ProductSearchActivity.class);
                                            intent.putExtra("keyword", v.getTag().toString());
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        } else if (icon == R.drawable.zs_ic_diaoyu_black) {
                            // Fishing, sport and car-wash pages follow the same single
                            // operation-view pattern as the earlier branches.
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_diaoyu, null);
                            LinearLayout operation = (LinearLayout) v.findViewById(R.id.operation);
                            operation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProductSearchActivity.class);
                                    intent.putExtra("keyword", v.getTag().toString());
                                    context.startActivity(intent);
                                }
                            });
                        } else if (icon == R.drawable.zs_ic_yundong_black) {
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_yundong, null);
                            LinearLayout operation = (LinearLayout) v.findViewById(R.id.operation);
                            operation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProductSearchActivity.class);
                                    intent.putExtra("keyword", v.getTag().toString());
                                    context.startActivity(intent);
                                }
                            });
                        } else if (icon == R.drawable.zs_ic_xiche_black) {
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_xiche, null);
                            LinearLayout operation = (LinearLayout) v.findViewById(R.id.operation);
                            operation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ProductSearchActivity.class);
                                    intent.putExtra("keyword", v.getTag().toString());
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            // Names that match no icon get a generic layout with no search action,
                            // but they still receive the shared fields and the ad below.
                            v = LayoutInflater.from(context).inflate(R.layout.item_indexes_other, null);
                        }
                        // Every layout above is looked up for these same ids, because the shared
                        // setup from here on runs for every branch.
                        LinearLayout ad = (LinearLayout) v.findViewById(R.id.ad);
                        // Each page passes its own container to the one shared AdManager. After
                        // the loop, the manager's container, border lines and type belong to the
                        // last page built.
                        adManager.loadAd(ad, AdBorderType.none);
                        TextView indexes_name = (TextView) v.findViewById(R.id.indexes_name);
                        TextView indexes_value = (TextView) v.findViewById(R.id.indexes_value);
                        TextView weather = (TextView) v.findViewById(R.id.weather);
                        TextView temp = (TextView) v.findViewById(R.id.temp);
                        TextView shidu = (TextView) v.findViewById(R.id.shidu);
                        TextView wind = (TextView) v.findViewById(R.id.wind);
                        TextView suggest = (TextView) v.findViewById(R.id.suggest);
                        // The icon chosen above becomes the left drawable of the name view, so the
                        // picture and the layout choice always agree.
                        indexes_name.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(icon), null, null, null);
                        indexes_name.setText(indexes.get(i).getName());
                        indexes_value.setText(indexes.get(i).getValue());
                        // ConfigManager picks the value's background from the value text itself.
                        indexes_value.setBackgroundResource(ConfigManager.getIndexBg(indexes.get(i).getValue()));
                        // Every page shows the same weather and temperature text, because both
                        // strings come from today's forecast computed before the loop.
                        weather.setText(context.getString(R.string.weather_lbl) + weather_txt);
                        temp.setText(context.getString(R.string.temp_lbl) + temp_txt);
                        if (info.getWeather().getObserve() != null) {
                            // Wind is shown only when both direction and power exist, joined by a
                            // space. Otherwise the wind view keeps its layout text, and humidity
                            // is handled the same way.
                            if (info.getWeather().getObserve().getWd() != null && info.getWeather().getObserve().getWp() != null) {
                                wind.setText(context.getString(R.string.wind_lbl) + info.getWeather().getObserve().getWd() + " " + info.getWeather().getObserve().getWp());
                            }
                            if (info.getWeather().getObserve().getShidu() != null)
                                shidu.setText(context.getString(R.string.shidu_lbl) + info.getWeather().getObserve().getShidu());
                        }
                        // The description is prefixed with the blank string resource.
                        suggest.setText(context.getString(R.string.blank) + indexes.get(i).getDesc());
                        // The page is stored in loop order, which fixes its pager position.
                        mListViews.add(v);
                    }
                }
            }

        }
    }

    /**
     * Removing the view from the pager leaves it in the list, so the same instance is added again
     * when its position comes back.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count is fixed after construction.
        return mListViews.size();
    }

    /**
     * The page view itself is returned as the key object, and isViewFromObject later matches it.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mListViews.get(position));
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the very view it added.
        return view == object;
    }
}
