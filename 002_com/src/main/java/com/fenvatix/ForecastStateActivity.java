/*
 * Shows a vertical list of forecasts passed in as a ForecastStateIntent under the "state" extra,
 * below a header with the city name, title ads and a top banner ad. isEnabled unpacks the extra
 * and refuses the screen unless it holds a non-empty forecast list. initView binds the views, and
 * initData then fills them from forecastStateIntent. The title-ad listener added in initData is
 * removed in destroyView, and network recovery reloads the banner and the title ads.
 */
package com.fenvatix;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.adapter.ForecastStateAdapter;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.intent.ForecastStateIntent;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.BannerAdManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.view.AdTitleView;

public class ForecastStateActivity extends BaseActivity {
    private LinearLayout head;
    private AdTitleView adTitles;
    private ImageView app;
    private LinearLayout titleCity;
    private ImageView isLocation;
    private TextView city;
    private RecyclerView forecastList;
    /**
     * Deserialized in isEnabled. initData reads its infoId, cityName and forecasts without null
     * checks.
     */
    private ForecastStateIntent forecastStateIntent;
    private OnActionListener onAdInfoListener;
    private LinearLayout ad;
    /**
     * Created in initData, and onNetworkAvailable and onAdChanged call it, so they depend on
     * initData having run.
     */
    private BannerAdManager bannerAdManager;

    @Override
    protected boolean isAdChanged() {
        return true;
    }

    @Override
    protected boolean isEnabled() {
        Intent intent = getIntent();
        // A missing extra gives null, which is refused below. A value of another type would make
        // this cast throw ClassCastException.
        forecastStateIntent = (ForecastStateIntent) intent.getSerializableExtra("state");
        if (forecastStateIntent != null) {
            if (forecastStateIntent.forecasts != null && !forecastStateIntent.forecasts.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forecast_state);
        ad = findViewById(R.id.ad);
        head = findViewById(R.id.head);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adTitles = findViewById(R.id.ad_titles);
        app = findViewById(R.id.app);
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ForecastStateActivity.this, AppActivity.class));
            }
        });
        titleCity = findViewById(R.id.title_city);
        isLocation = findViewById(R.id.is_location);
        city = findViewById(R.id.city);
        forecastList = findViewById(R.id.forecast_list);
        setBackgroundView(head);
    }

    @Override
    protected void initData() {
        // Balance the side margins so the city title stays centered in the header.
        titleCity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int titleWidth;

            @Override
            public void onGlobalLayout() {
                // Example: offsetLeft 80 and offsetRight 50 give a rightMargin of 30, and equal
                // offsets change nothing. Storing the width first stops the relayout this causes
                // from adjusting again.
                int wid = titleCity.getWidth();
                if (wid > 0) {
                    if (titleWidth != wid) {
                        titleWidth = wid;
                        int offsetLeft = titleCity.getLeft();
                        int offsetRight = head.getWidth() - titleCity.getRight();
                        if (offsetRight > offsetLeft) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                            params.leftMargin = offsetRight - offsetLeft;
                            titleCity.setLayoutParams(params);
                        } else if (offsetRight < offsetLeft) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                            params.rightMargin = offsetLeft - offsetRight;
                            titleCity.setLayoutParams(params);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().shiledAppLayout(app);
        // Reads the app icon's visibility after shiledAppLayout, so the order of these two lines
        // matters.
        adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
        // The location check here uses only the id carried in the intent, since this screen never
        // loads an Info.
        if (WeatherManager.isLocation(forecastStateIntent.infoId)) {
            isLocation.setVisibility(View.VISIBLE);
        }
        city.setText(forecastStateIntent.cityName);
        WeatherManager.setTextMarquee(city);
        forecastList.setLayoutManager(new LinearLayoutManager(this));
        // A null item animator turns off RecyclerView change animations for this list.
        forecastList.setItemAnimator(null);
        forecastList.setAdapter(new ForecastStateAdapter(this, forecastStateIntent.forecasts));
        // The banner renders into the ad container with a top border type and uses a bidding cache
        // created for this activity.
        bannerAdManager = new BannerAdManager(this, new BiddingAdCachedManager(this), AdBorderType.top, ad);
        bannerAdManager.loadAd();
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
            }
        };
        // Registered before loadAdInfos so the listener is in place when the load reports back.
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();
        registerNetworkCallback();
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    @Override
    protected void onNetworkAvailable() {
        // After connectivity returns, reloads the banner and the title ads.
        bannerAdManager.onNetworkAvailable();
        operatorInfo.loadAdInfos();
    }

    @Override
    protected void onAdChanged(boolean isClear) {
        // Only a clearing change removes the banner; other ad changes are ignored here.
        if (isClear) {
            bannerAdManager.clear();
        }
    }
}
