/*
 * Drives the main weather screen: it inflates a title bar, a pager of per-city weather pages and
 * an empty-state location panel, then waits for the first global layout of the background image
 * before asking WeatherManager to initialise. When WeatherManager reports its Info list, initInfo
 * reuses or builds one WeatherAdapterView per Info id and hands them to WeatherPagerAdapter. With
 * no cities it shows the location panel and may start locating; LocationManager results go to
 * WeatherCityTask, whose answer adds one city directly or opens a selection dialog. Page scrolling
 * feeds updateHead, which fades the head, status-bar area and pager backgrounds. Page changes and
 * adapter callbacks swap the background image and animation.
 */
package com.fenvatix.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.fenvatix.CityActivity;
import com.fenvatix.InfoActivity;
import com.fenvatix.MainApplication;
import com.fenvatix.MapActivity;
import com.fenvatix.R;
import com.fenvatix.VipActivity;
import com.fenvatix.adapter.WeatherPagerAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.dialog.AdCloseDialog;
import com.fenvatix.dialog.CitySelectDialog;
import com.fenvatix.dialog.LocationDialog;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.info.Alarm;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.info.Observe;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnCitySelectListener;
import com.fenvatix.listener.OnCompleteListener;
import com.fenvatix.listener.OnProgressListener;
import com.fenvatix.listener.OnScrollChangedListener;
import com.fenvatix.listener.OnValueChangedListener;
import com.fenvatix.location.LocationManager;
import com.fenvatix.location.LocationResponseListener;
import com.fenvatix.model.ad.RewardType;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.cache.ExpressAdCacheManager;
import com.fenvatix.model.ad.cache.NativeAdCacheManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.social.SocialManager;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.skin.Skin;
import com.fenvatix.task.WeatherCityTask;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.IndexView;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.WeatherAdapterView;
import com.fenvatix.view.WeatherBackgroundView;
import com.fenvatix.view.extend.ExtendViewPager;
import com.fenvatix.view.extend.ToastDialog;
import com.fenvatix.voice.VoiceManager;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherFragment extends BaseFragment
{
    /**
     * Shared speech singleton; it is handed to every page view built in initInfo and told to stop
     * speaking in onDestroy.
     */
    private final VoiceManager voiceManager = VoiceManager.getInstance();

    private final AppManager appManager = AppManager.getInstance();
    private final WeatherManager weatherManager = WeatherManager.getInstance();

    /**
     * Ad caches supplied by setAdCacheManager. They are only forwarded to WeatherAdapterView
     * instances as those are created, and the reward cache also goes to AdCloseDialog, so a page
     * receives whatever these fields hold at its creation, null if they were not set yet.
     */
    private BiddingAdCachedManager expressBiddingAdCachedManager;
    private BiddingAdCachedManager nativeBiddingAdCachedManager;
    private BiddingAdCachedManager rewardBiddingAdCachedManager;

    private ExpressAdCacheManager expressAdCacheManager;

    private NativeAdCacheManager nativeAdCacheManager;

    /**
     * Makes the global-layout listener call initInfo(true) once only, on the first layout pass.
     */
    private boolean isInit = false;

    /**
     * Screen size used when the background animation was last started; setWeatherBg compares it
     * with the current size so that a resize restarts the animation even when weather and day type
     * are unchanged.
     */
    private int screenOldHeight = 0;

    private int screenOldWidth = 0;

    /**
     * Measured size of the bg view, updated on each layout pass where it differs; it stays 0 until
     * measured, and setWeatherBg does nothing while either dimension is 0.
     */
    private int screenWidth = 0;

    private int screenHeight = 0;

    /**
     * Sum of the contentTop and head heights, captured on layout and passed to the background
     * animation.
     */
    private int headTop = 0;

    /**
     * Pager height captured on layout; it is the scroll distance over which updateHead fades the
     * head in, and it is given to each new page view.
     */
    private int topHeight = 0;

    /**
     * Red, green and blue of the skin background colour as filled by divideColor, used for the
     * head and contentTop fade.
     */
    private final int[] bgColor = new int[3];

    /**
     * Red, green and blue of weather_bottom_bg, used for the pager fade.
     */
    private final int[] pagerColor = new int[3];

    /**
     * Alpha last applied by updateHead, 0 to 255; since it starts at 0, a first computed alpha of
     * 0 causes no repaint.
     */
    private int bgAlpha;

    private ProgressView progress;

    private ImageView bg;

    private WeatherBackgroundView weatherBackground;

    private View contentTop;

    private RelativeLayout head;

    private TextView titleCity;

    private ImageView isLocation;

    private IndexView indexs;

    private ExtendViewPager weatherPager;

    private WeatherPagerAdapter pagerAdapter;

    private LinearLayout titleLocation;

    private TextView titleLocationTip;

    private AnimationDrawable locationAnim;

    private TextView locationTxt;

    /**
     * dayType and weather hold the day type and observed weather type of the running background;
     * both start at 0.
     */
    private int dayType;

    private int weather;

    private WeatherCityTask weatherCityTask;

    /**
     * Set when a located or picked city is added; initInfo passes it to the views it creates next
     * and then clears it.
     */
    private boolean isFirstLocation = false;

    /**
     * Image resource last set on bg, -1 before any, so an unchanged resource is not reloaded.
     */
    private int bgRes = -1;

    private LocationManager locationManager;

    /**
     * Callback currently registered with WeatherManager; initInfo replaces it and onDestroy
     * unregisters it.
     */
    private OnActionListener onInitListener;

    private OnProgressListener onProgressListener;

    private OnActionListener onAdCloseListener;

    /**
     * At most one ad-close dialog is kept; it is cleared on dismiss, destroyed before a new one is
     * made, and destroyed in onDestroy.
     */
    private AdCloseDialog adCloseDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only views and click handlers are set up here; the refresh and share handlers
        // dereference pagerAdapter, which is assigned in initData.
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        progress = view.findViewById(R.id.fragment_weather_progress);
        bg = view.findViewById(R.id.fragment_weather_bg);
        weatherBackground = view.findViewById(R.id.fragment_weather_anim);
        contentTop = view.findViewById(R.id.fragment_weather_content_top);
        head = view.findViewById(R.id.fragment_weather_head);
        titleCity = view.findViewById(R.id.fragment_weather_title_city);
        titleCity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opening InfoActivity waits for WeatherManager to be initialised; the location
                // icon and the add button below apply the same check.
                if (weatherManager.isInit())
                {
                    Intent infoIntent = new Intent(getActivity(), InfoActivity.class);
                    startActivity(infoIntent);
                }
            }
        });
        isLocation = view.findViewById(R.id.fragment_weather_is_location);
        isLocation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (weatherManager.isInit())
                {
                    Intent infoIntent = new Intent(getActivity(), InfoActivity.class);
                    startActivity(infoIntent);
                }
            }
        });
        indexs = view.findViewById(R.id.fragment_weather_indexs);
        view.findViewById(R.id.fragment_weather_title_vip).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent infoIntent = new Intent(getActivity(), VipActivity.class);
                startActivity(infoIntent);
            }
        });
        view.findViewById(R.id.fragment_weather_title_add).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (weatherManager.isInit())
                {
                    Intent infoIntent = new Intent(getActivity(), InfoActivity.class);
                    startActivity(infoIntent);
                }
            }
        });
        view.findViewById(R.id.fragment_weather_title_refresh).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Refresh acts on the adapter, which decides what to reload.
                pagerAdapter.refresh();
            }
        });
        view.findViewById(R.id.fragment_weather_title_share).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Share builds two texts for the selected page: a short proverb and a full
                // description. Nothing happens when no page is selected or its Info has no
                // weather.
                final WeatherAdapterView weatherAdapterView = pagerAdapter.getSelectedView();
                if (weatherAdapterView != null)
                {
                    Info info = weatherAdapterView.getInfo();
                    Weather weather = info.weather;
                    if (weather != null)
                    {
                        Date date = info.getUpdateTime();
                        // The share key joins the city id and the formatted update date with a
                        // hyphen, plus the Weather social type name.
                        SocialManager socialManager = new SocialManager(info.city.id + "-" + DataConvert.convertToDate(date), SocialType.Weather.name());
                        StringBuilder title = new StringBuilder();
                        title.append(info.city_name_cn);
                        title.append("，");
                        title.append(DataConvert.convertToSplitDate(date));
                        title.append(" ");
                        title.append(WeatherManager.getSystemHour(date));
                        title.append("，");
                        Observe observe = weather.observe;
                        String weatherText = WeatherManager.getWeatherText(observe.type);
                        title.append(MainApplication.getResString(R.string.weather));
                        title.append("：");
                        title.append(weatherText);
                        // Forecast weather is appended in full-width parentheses only when it
                        // differs from the observed text; an observed "Cloudy" with forecast
                        // "Cloudy" adds nothing, a forecast "Rain" appends "（Rain）".
                        Forecast forecast = weather.getStartForecast(info);
                        String temp = "";
                        if (forecast != null)
                        {
                            String forecastWeather = WeatherManager.getDayWeather(forecast);
                            if (!weatherText.equals(forecastWeather))
                            {
                                title.append("（");
                                title.append(forecastWeather);
                                title.append("）");
                            }
                            temp = WeatherManager.getDayTemp(forecast);
                        }
                        // The proverb is captured here, so it holds only the city, date, hour and
                        // weather part; everything appended later goes only into the full text.
                        String proverb = title.toString();
                        // The radar summary is added only when radar data exists and AppManager
                        // does not shield the radar.
                        if (weather.radar != null && !appManager.isShieldRadarRect())
                        {
                            title.append("，");
                            title.append(weather.radar.summary);
                        }
                        title.append("，");
                        title.append(MainApplication.getResString(R.string.temp));
                        title.append("：");
                        title.append(observe.temp);
                        title.append("° ");
                        // The forecast temperature appears in parentheses after the observed value
                        // only when a forecast produced non-blank text.
                        if (!Validation.isBlank(temp))
                        {
                            title.append("（");
                            title.append(temp);
                            title.append("）");
                        }
                        title.append("，");
                        title.append(MainApplication.getResString(R.string.tigan));
                        title.append("：");
                        title.append(observe.tigan);
                        title.append("°");
                        // Each optional reading from here on is appended only when not blank, with
                        // its own separator, label and unit.
                        if (!Validation.isBlank(observe.shidu))
                        {
                            title.append("，");
                            title.append(MainApplication.getResString(R.string.shidu));
                            title.append("：");
                            title.append(observe.shidu);
                        }
                        title.append("，");
                        title.append(MainApplication.getResString(R.string.wind));
                        title.append("：");
                        title.append(observe.wd);
                        title.append(" ");
                        title.append(observe.wp);
                        if (!Validation.isBlank(observe.pressure))
                        {
                            title.append("，");
                            title.append(MainApplication.getResString(R.string.pressure));
                            title.append("：");
                            title.append(observe.pressure);
                            title.append("hPa");
                        }
                        if (!Validation.isBlank(observe.cloudrate))
                        {
                            title.append("，");
                            title.append(MainApplication.getResString(R.string.title_cloudrate));
                            title.append("：");
                            title.append(observe.cloudrate);
                            title.append("%");
                        }
                        if (!Validation.isBlank(observe.dswrf))
                        {
                            title.append("，");
                            title.append(MainApplication.getResString(R.string.title_dswrf));
                            title.append("：");
                            title.append(observe.dswrf);
                            title.append("w/㎡");
                        }
                        if (!Validation.isBlank(observe.visibility))
                        {
                            title.append("，");
                            title.append(MainApplication.getResString(R.string.title_visibility));
                            title.append("：");
                            title.append(observe.visibility);
                            title.append("km");
                        }
                        // AQI needs both evn and its aqi value non-null; the value's intValue
                        // selects the descriptive text.
                        if (weather.evn != null && weather.evn.aqi != null)
                        {
                            title.append("，");
                            title.append(MainApplication.getResString(R.string.aqi));
                            title.append("：");
                            title.append(weather.evn.aqi);
                            title.append(" ");
                            title.append(WeatherManager.getAqiText(weather.evn.aqi.intValue()));
                        }
                        // Each alarm appends its type, degree and the alarm label, in list order.
                        if (weather.alarms != null && !weather.alarms.isEmpty())
                        {
                            for (int i = 0; i < weather.alarms.size(); i++)
                            {
                                Alarm alarm = weather.alarms.get(i);
                                title.append("，");
                                title.append(alarm.type);
                                title.append(alarm.degree);
                                title.append(MainApplication.getResString(R.string.alarm));
                            }
                        }
                        // The app name and URL trailer is always last, after every optional field.
                        title.append("( ").append(MainApplication.getResString(R.string.app_name)).append("：").append(MainApplication.getResString(R.string.app_url)).append(" )");
                        socialManager.openShare(getActivity(), proverb, title.toString(), null, null);
                    }
                }
            }
        });
        weatherPager = view.findViewById(R.id.fragment_weather_pager);
        // Only page selection matters: the index is stored in WeatherManager, where initInfo and
        // updateIndex read it back through getSelectedIndex.
        weatherPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }
            @Override public void onPageSelected(int position)
            {
                weatherManager.setSelectedIndex(position);
            }
            @Override public void onPageScrollStateChanged(int state)
            {

            }
        });
        titleLocation = view.findViewById(R.id.fragment_weather_title_location);
        titleLocationTip = view.findViewById(R.id.fragment_weather_title_location_tip);
        // The location indicator's frames come from the background of this view, which is cast to
        // AnimationDrawable.
        locationAnim = (AnimationDrawable) view.findViewById(R.id.fragment_weather_location_anim).getBackground();
        locationTxt = view.findViewById(R.id.fragment_weather_location_txt);
        view.findViewById(R.id.fragment_weather_location_city).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // A tap on the empty-state panel locates with isLocation true; the automatic start
                // from initInfo passes false.
                if (weatherManager.isInit())
                {
                    location(true);
                }
            }
        });
        view.findViewById(R.id.fragment_weather_map_city).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                if (weatherManager.isInit())
                {
                    startActivity(new Intent(getActivity(), MapActivity.class));
                }
            }
        });
        view.findViewById(R.id.fragment_weather_add_city).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                if (weatherManager.isInit())
                {
                    startActivity(new Intent(getActivity(), CityActivity.class));
                }
            }
        });
        return view;
    }

    @Override
    protected void initData()
    {
        // Colours are split into components before any scroll update, so updateHead has values to
        // build from.
        divideColor(bgColor, ConfigManager.getSelectedSkin(getActivity()).bg);
        divideColor(pagerColor, getActivity().getColor(R.color.weather_bottom_bg));
        ConfigManager.setAllowSplashAppList(true);
        pagerAdapter = new WeatherPagerAdapter();
        // Runs when the adapter reports a newly selected page: the title, location icon and
        // background follow that page. The head alpha is recomputed from the page's own scroll
        // position, so its opacity matches the new page.
        pagerAdapter.setOnValueChangedListener(new OnValueChangedListener<WeatherAdapterView>()
        {
            @Override
            public void onChanged(WeatherAdapterView weatherAdapterView)
            {
                Info info = weatherAdapterView.getInfo();
                isLocation.setVisibility(WeatherManager.isLocation(info) ? View.VISIBLE : View.GONE);
                titleCity.setText(info.city_name_cn);
                WeatherManager.setTextMarquee(titleCity);
                setWeatherBg(weatherAdapterView);
                updateHead(weatherAdapterView.getScrollLocation());
            }
        });
        weatherPager.setAdapter(pagerAdapter);
        // City lookup result: a single city is added directly as the location city, several cities
        // open a picker, and a failure shows the response message as a toast.
        weatherCityTask = new WeatherCityTask(new OnCompleteListener<HttpDataResponse<List<WeatherCity>>>()
        {
            @Override
            public void onComplete(HttpDataResponse<List<WeatherCity>> response)
            {
                if (response.isSuccessful())
                {
                    if (response.result.size() == 1)
                    {
                        if (isAdded())
                        {
                            stopLocationAnim();
                            isFirstLocation = true;
                        }
                        // addCity sits outside the isAdded check, so a single-city result is
                        // stored even after the fragment is detached; only the UI updates need the
                        // fragment.
                        weatherManager.addCity(response.result.get(0), true);
                    }
                    else if (isAdded())
                    {
                        stopLocationAnim();
                        // The picker's callback passes both the chosen city and its own location
                        // flag to addCity.
                        CitySelectDialog dialog = new CitySelectDialog(getActivity(), response.result, true);
                        dialog.setOnDialogListener(new OnCitySelectListener()
                        {
                            @Override
                            public void onSelected(WeatherCity weatherCity, boolean isLocationCity)
                            {
                                if (isAdded())
                                {
                                    isFirstLocation = true;
                                    weatherManager.addCity(weatherCity, isLocationCity);
                                }
                            }
                        });
                        dialog.show();
                    }
                }
                else if (isAdded())
                {
                    stopLocationAnim();
                    ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                }
            }
        });
        // Location success leaves the animation running and hands the request to the city lookup,
        // which stops it when it completes; cancel stops the animation.
        locationManager = new LocationManager(new LocationResponseListener()
        {
            @Override
            public void onCancel()
            {
                if (isAdded())
                {
                    stopLocationAnim();
                }
            }

            @Override
            public void onSuccess(LocationRequest request)
            {
                weatherCityTask.getLocationCitys(request, null);
            }

            @Override
            public void onError(int type, String error)
            {
                if (isAdded())
                {
                    stopLocationAnim();
                    // Error type 2 shows a LocationDialog whose action retries with
                    // location(true); any other type shows the error text as a toast.
                    if (type == 2)
                    {
                        LocationDialog locationDialog = new LocationDialog(getActivity(), new OnActionListener()
                        {
                            @Override
                            public void onAction()
                            {
                                if (isAdded())
                                {
                                    location(true);
                                }
                            }
                        });
                        locationDialog.show();
                    }
                    else
                    {
                        ToastDialog.show(error, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        // One progress listener is shared by every page view and by the ad-close dialog; the
        // isAdded checks keep it off a detached fragment.
        onProgressListener = new OnProgressListener()
        {
            @Override
            public void onShow()
            {
                if (isAdded())
                {
                    progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                }
            }

            @Override
            public void onHide()
            {
                if (isAdded())
                {
                    progress.hideProgress();
                }
            }
        };

        // Ad-close request from a page: when ad-free is not shielded or a VIP reward type exists,
        // an AdCloseDialog backed by the reward cache is shown; otherwise VipActivity opens.
        onAdCloseListener = new OnActionListener()
        {
            @Override
            public void onAction()
            {
                if (isAdded())
                {
                    if (!appManager.isShieldAdFree() || appManager.getVipFreeRewardType() != RewardType.None)
                    {
                        // The previous dialog is destroyed first, so only one exists at a time.
                        if (adCloseDialog != null)
                        {
                            adCloseDialog.destroy();
                            adCloseDialog = null;
                        }
                        adCloseDialog = new AdCloseDialog(WeatherFragment.this, rewardBiddingAdCachedManager);
                        adCloseDialog.setOnProgressListener(onProgressListener);
                        adCloseDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface)
                            {
                                // Clearing the field on dismiss makes onAdFreed and onDestroy skip
                                // a dialog that is already gone.
                                adCloseDialog = null;
                            }
                        });
                        adCloseDialog.show();
                    }
                    else
                    {
                        Intent intent = new Intent(getActivity(), VipActivity.class);
                        startActivity(intent);
                    }
                }
            }
        };

        // This fires on every layout pass. Size-dependent values are recaptured only when bg has a
        // non-zero size that differs from the stored one; for example 1080x2200 is recorded once,
        // a repeat pass at 1080x2200 does nothing, and 2200x1080 recaptures and refreshes the
        // background.
        bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                if (isAdded())
                {
                    int width = bg.getWidth();
                    int height = bg.getHeight();
                    if (width > 0 && height > 0 && (screenWidth != width || screenHeight != height))
                    {
                        screenWidth = width;
                        screenHeight = height;
                        headTop = contentTop.getHeight() + head.getHeight();
                        topHeight = weatherPager.getHeight();
                        setWeatherBg(pagerAdapter.getSelectedView());
                    }
                    // The first layout pass triggers initInfo(true) whatever its size; when that
                    // pass was already measured, topHeight above is set before pages are built.
                    if (!isInit)
                    {
                        isInit = true;
                        initInfo(true);
                    }
                }
            }
        });
        // Registration leads to onNetworkAvailable, which forwards to the adapter.
        registerNetworkCallback();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The transparent status bar is re-applied on every resume and whenever the fragment is
        // shown again.
        initStatusBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Hiding and showing are forwarded to the adapter as visibility.
        if (hidden)
        {
            pagerAdapter.setVisible(false);
        }
        else
        {
            initStatusBar();
            pagerAdapter.setVisible(true);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering keeps WeatherManager from calling into the destroyed fragment; the dialog
        // is destroyed and speech is stopped.
        if (onInitListener != null)
        {
            weatherManager.removeOnInitListener(onInitListener);
        }
        if (adCloseDialog != null)
        {
            adCloseDialog.destroy();
            adCloseDialog = null;
        }
        voiceManager.stopSpeak();
    }

    @Override
    protected void onNetworkAvailable()
    {
        // Network recovery is forwarded only while the fragment is attached.
        if (isAdded())
        {
            pagerAdapter.onNetworkAvailable();
        }
    }

    /**
     * Only stores references; existing page views keep the managers they were created with, and
     * only views built later get these.
     */
    public void setAdCacheManager(BiddingAdCachedManager expressBiddingAdCachedManager, BiddingAdCachedManager nativeBiddingAdCachedManager, BiddingAdCachedManager rewardBiddingAdCachedManager, ExpressAdCacheManager expressAdCacheManager, NativeAdCacheManager nativeAdCacheManager)
    {
        this.expressBiddingAdCachedManager = expressBiddingAdCachedManager;
        this.nativeBiddingAdCachedManager = nativeBiddingAdCachedManager;
        this.rewardBiddingAdCachedManager = rewardBiddingAdCachedManager;
        this.expressAdCacheManager = expressAdCacheManager;
        this.nativeAdCacheManager = nativeAdCacheManager;
    }

    /**
     * Ad clearing is delegated to the adapter while attached.
     */
    public void clearAd()
    {
        if (isAdded())
        {
            pagerAdapter.clearAd();
        }
    }

    /**
     * A new skin updates the stored colour components. The head is repainted at once only when it
     * is not fully transparent; at alpha 0 the next scroll update uses the new colour. The pager
     * colour does not depend on the skin and is left unchanged.
     */
    public void onSkinChanged(Skin skin)
    {
        if (isAdded())
        {
            divideColor(bgColor, skin.bg);
            if (bgAlpha > 0)
            {
                int color = Color.argb(bgAlpha, bgColor[0], bgColor[1], bgColor[2]);
                head.setBackgroundColor(color);
                contentTop.setBackgroundColor(color);
            }
        }
    }

    /**
     * Lets an open ad-close dialog refresh its data once ads are freed.
     */
    public void onAdFreed()
    {
        if (isAdded() && adCloseDialog != null)
        {
            adCloseDialog.updateData();
        }
    }

    /**
     * contentTop acts as the status-bar view, so the colour updateHead paints on it shows behind
     * the transparent bar with light text.
     */
    private void initStatusBar()
    {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarView(contentTop)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .init();
    }

    /**
     * Any previous init callback is removed first, so repeated calls do not stack listeners on
     * WeatherManager.
     */
    public void initInfo(final boolean isFirst)
    {
        if (isAdded())
        {
            if (onInitListener != null)
            {
                weatherManager.removeOnInitListener(onInitListener);
            }
            onInitListener = new OnActionListener()
            {
                @Override
                public void onAction()
                {
                    if (isAdded())
                    {
                        List<Info> list = weatherManager.getInfos();
                        if (list != null && !list.isEmpty())
                        {
                            titleLocation.setVisibility(View.GONE);
                            List<WeatherAdapterView> views = new ArrayList<>();
                            // Existing views are indexed by their Info id so a city keeps its view
                            // and state across updates. New views are created only for ids not
                            // seen before, and views whose id is no longer listed drop out of the
                            // adapter. If two existing views share an id, the later one wins the
                            // map slot.
                            Map<Object, WeatherAdapterView> infosToViews = new HashMap<>();
                            List<WeatherAdapterView> tempViews = pagerAdapter.getViews();
                            for (int i = 0; i < tempViews.size(); i++)
                            {
                                WeatherAdapterView weatherAdapterView = tempViews.get(i);
                                infosToViews.put(weatherAdapterView.getInfo().id, weatherAdapterView);
                            }
                            for (int i = 0; i < list.size(); i++)
                            {
                                WeatherAdapterView weatherAdapterView = infosToViews.get(list.get(i).id);
                                if (weatherAdapterView == null)
                                {
                                    weatherAdapterView = new WeatherAdapterView(WeatherFragment.this, list.get(i), topHeight, voiceManager, expressBiddingAdCachedManager, nativeBiddingAdCachedManager, rewardBiddingAdCachedManager, expressAdCacheManager, nativeAdCacheManager);
                                    weatherAdapterView.setFirstLocation(isFirstLocation);
                                    weatherAdapterView.setOnProgressListener(onProgressListener);
                                    weatherAdapterView.setOnAdCloseListener(onAdCloseListener);
                                    weatherAdapterView.setOnScrollChangedListener(new OnScrollChangedListener()
                                    {
                                        @Override
                                        public void onScrollChanged(int scrollY, int oldScrollY)
                                        {
                                            if (isAdded())
                                            {
                                                updateHead(scrollY);
                                            }
                                        }
                                    });
                                }
                                views.add(weatherAdapterView);
                            }
                            // Reset after the loop, so only the views created in this pass see the
                            // location flag.
                            isFirstLocation = false;
                            // The offscreen limit equals the page count, so the pager keeps every
                            // city page alive instead of recreating it.
                            weatherPager.setOffscreenPageLimit(views.size());
                            pagerAdapter.setViews(views);
                            int selectedIndex = weatherManager.getSelectedIndex();
                            indexs.init(selectedIndex, pagerAdapter);
                            // isFirst is passed as setIndex's isLocation argument, so only the
                            // call from the first layout pass sends true to the adapter.
                            setIndex(selectedIndex, isFirst);
                        }
                        else
                        {
                            // Empty state: the tip is sized to 60% of the screen width, rounded
                            // up; 1080 gives 648 and 1081 gives 648.6, so 649.
                            ViewGroup.LayoutParams params = titleLocationTip.getLayoutParams();
                            params.width = (int) Math.ceil(ConfigManager.getScreenSize(getActivity()).getWidth() * 0.6);
                            titleLocationTip.setLayoutParams(params);
                            titleLocation.setVisibility(View.VISIBLE);
                            // Locating starts automatically only when PermissionManager.isGranted
                            // accepts the coarse and fine location list; otherwise the panel waits
                            // for a tap.
                            boolean locationPermission = PermissionManager.isGranted(getActivity(), Arrays.asList(new IPermission[]{PermissionLists.getAccessCoarseLocationPermission(), PermissionLists.getAccessFineLocationPermission()}));
                            if (locationPermission)
                            {
                                location(false);
                            }
                        }
                    }
                }
            };
            // WeatherManager calls onInitListener when its data is ready; all the work above
            // happens in that callback.
            weatherManager.init(onInitListener);
        }
    }

    /**
     * The pager is moved only when its current page differs, which avoids a redundant page change;
     * the adapter and the index view are always updated. Moving the pager also triggers
     * onPageSelected, which writes the same index back to WeatherManager.
     */
    private void setIndex(int index, boolean isLocation)
    {
        if (index != weatherPager.getCurrentItem())
        {
            weatherPager.setCurrentItem(index);
        }

        pagerAdapter.setSelectedIndex(index, isLocation);
        indexs.setSelectedIndex(index);
    }

    public void updateIndex()
    {
        // Restores the selection from WeatherManager, and only after it has initialised.
        if (isAdded() && weatherManager.isInit())
        {
            int selectedIndex = weatherManager.getSelectedIndex();
            setIndex(selectedIndex, false);
        }
    }

    public void updateWeather(long time)
    {
        // Negative times are ignored; others go to the adapter.
        if (isAdded() && time >= 0L)
        {
            pagerAdapter.updateWeather(time);
        }
    }

    public void updateWeatherTime()
    {
        if (isAdded())
        {
            pagerAdapter.updateWeatherTime();
        }
    }

    private void location(boolean isLocation)
    {
        // The animation and "locating" text start before the request; stopLocationAnim reverses
        // both on every exit path handled above.
        locationAnim.start();
        locationTxt.setText(MainApplication.getResString(R.string.locationing));
        locationManager.startLocation(getActivity(), isLocation);
    }

    private void stopLocationAnim()
    {
        // Stopping alone leaves the current frame visible, so the first frame is selected again
        // and the idle label restored.
        locationAnim.stop();
        locationAnim.selectDrawable(0);
        locationTxt.setText(MainApplication.getResString(R.string.location_city));
    }

    /**
     * Background updates need a page and a measured screen. The animation restarts only when day
     * type, observed weather type or screen size changed since the last start; switching between
     * two cities with the same pair does not restart it. The image is reloaded only when the
     * resource differs. The first call always proceeds because the old size starts at 0.
     */
    private void setWeatherBg(WeatherAdapterView weatherAdapterView)
    {
        if (weatherAdapterView != null)
        {
            if (screenWidth > 0 && screenHeight > 0)
            {
                Info info = weatherAdapterView.getInfo();
                Weather weather = info.weather;
                if (weather != null)
                {
                    int dayType = weather.getDayType();
                    int weatherType = weather.observe.type;
                    if (this.dayType != dayType || this.weather != weatherType || screenOldWidth != screenWidth || screenOldHeight != screenHeight)
                    {
                        this.dayType = dayType;
                        this.weather = weatherType;
                        screenOldWidth = screenWidth;
                        screenOldHeight = screenHeight;
                        int res = WeatherManager.getWeatherBg(dayType, weatherType);
                        bg.setVisibility(View.VISIBLE);
                        if (res != bgRes)
                        {
                            bgRes = res;
                            bg.setImageResource(res);
                        }
                        weatherBackground.setVisibility(View.VISIBLE);
                        weatherBackground.startAnim(dayType, weatherType, LunarDate.getLunarCalendar(weatherAdapterView.getInfo().getUpdateTime()), headTop, screenWidth, screenHeight);
                    }
                }
            }
        }
    }

    /**
     * Extracts the 8-bit red, green and blue channels and ignores alpha; 0xFF3366CC gives 51, 102
     * and 204.
     */
    private void divideColor(int[] bg, int color)
    {
        bg[0] = (color & 0xff0000) >> 16;
        bg[1] = (color & 0x00ff00) >> 8;
        bg[2] = color & 0x0000ff;
    }

    /**
     * Alpha grows linearly with scroll: 0 at or above the top, 255 from topHeight down. With
     * topHeight 600 and scrollY 150, 150*255/600 is 63 after integer division. When topHeight is
     * 0, every scroll at or below 0 gives 0 and any other gives 255 without dividing.
     */
    private void updateHead(int scrollY)
    {
        int alpha = 255;
        if (scrollY < topHeight)
        {
            if (scrollY > 0)
            {
                alpha = scrollY * 255 / topHeight;
            }
            else
            {
                alpha = 0;
            }
        }
        // Colours are repainted only on change. The head and contentTop use the skin components
        // and the pager uses its own, at the same alpha.
        if (alpha != bgAlpha)
        {
            bgAlpha = alpha;
            int color = Color.argb(alpha, bgColor[0], bgColor[1], bgColor[2]);
            head.setBackgroundColor(color);
            contentTop.setBackgroundColor(color);
            weatherPager.setBackgroundColor(Color.argb(alpha, pagerColor[0], pagerColor[1], pagerColor[2]));
        }
    }
}
