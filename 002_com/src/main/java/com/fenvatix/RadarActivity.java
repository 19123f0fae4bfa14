/*
 * Shows a city's rain or snow radar: an intensity line chart over time plus a map that plays radar
 * image frames as overlays. Startup needs a radar on a cloned weather info in isEnabled, builds
 * the views in initView, and then initData fills the chart and map and calls initRadar. If the
 * radar has no frames, initRadar fetches and parses them over HTTP and stores them in the weather
 * manager. initRadarImage then loads one bitmap per frame, and playRadarImage starts a one-second
 * timer that moves the time bar, whose listener swaps the map overlay. Any load failure sets
 * needNetRefresh, so a later network-available callback retries.
 */
package com.fenvatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.info.Info;
import com.fenvatix.info.Radar;
import com.fenvatix.info.RadarImage;
import com.fenvatix.info.RadarRain;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.listener.OnProgressChangedListener;
import com.fenvatix.listener.OnTaskActionListener;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.ExpressAdManager;
import com.fenvatix.model.ad.ExpressAdType;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.task.RadarImageTask;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.view.ActionBarView;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.WeatherTimeView;
import com.fenvatix.view.extend.AdaptiveTextView;
import com.fenvatix.view.extend.ExtendScrollView;
import com.fenvatix.view.extend.ToastDialog;
import com.fenvatix.view.map.ExtendMap;
import com.fenvatix.view.map.ExtendMapView;
import com.fenvatix.view.map.OnMapRenderListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.Cookie;

public class RadarActivity extends BaseActivity {
    private final WeatherManager weatherManager = WeatherManager.getInstance();
    private ImageView app, isLocation, play;
    private TextView city, time, chartTitle, lightRain, stormRain;
    private LinearLayout head, titleCity, expressAd, emptyDialog;
    private TextView emptyTxt, emptyRetry;
    private ExtendScrollView scroll;
    private WeatherTimeView timeDegree;
    private AdaptiveTextView summary;
    private LineChartView chart;
    private ActionBarView actionBar;
    private ExtendMapView mapView;
    private AdTitleView adTitles;
    private ExpressAdManager expressAdManager;
    private OnActionListener onAdInfoListener;
    private Info info;
    private Radar radar;
    private ExtendMap map;
    private Bitmap[] grounds;
    private TimeReceiver timeReceiver;
    private Timer timer;
    private boolean isLoading;
    /**
     * needNetRefresh is set only by loadFail and cleared when initRadar starts, so
     * onNetworkAvailable retries the load only after a failure.
     */
    private boolean isPlaying = false, isSnow = false, needNetRefresh = false;
    private final Handler timerHandler = new Handler();
    /**
     * Runs on the main thread through timerHandler and moves playback one frame forward. Past the
     * last frame it jumps back to the time bar's replay position, so playback loops instead of
     * stopping at the end.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the step while the activity is not running, so a tick posted late does not
            // touch the views after they are torn down.
            if (ConfigManager.isRunning(RadarActivity.this)) {
                int progress = timeDegree.getProgress() + 1;
                if (progress >= 0 && progress <= timeDegree.getMaxProgress()) {
                    timeDegree.setProgress(progress);
                } else timeDegree.setProgress(timeDegree.getReplayProgress());
            }
        }
    };

    @Override
    protected boolean isEnabled() {
        // The activity opens only if the intent carries an infoId, the weather manager is
        // initialised, and the cloned info has a radar. Every later step reads info.weather.radar
        // without a null check, so this gate must pass first.
        long val = getIntent().getLongExtra("infoId", -1);
        if (val != -1) {
            WeatherManager weatherManager = WeatherManager.getInstance();
            if (weatherManager.isInit()) {
                // Works on a clone, so radar frames written later into radar go back to the shared
                // data only through addWeatherRadar.
                info = weatherManager.getCloneInfo(val);
                return info != null && info.weather != null && info.weather.radar != null;
            }
        }
        return false;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_radar);
        expressAd = findViewById(R.id.express_ad);
        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts the whole load path, and initRadar's isLoading guard stops double
                // requests.
                initRadar();
            }
        });
        head = findViewById(R.id.head);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adTitles = findViewById(R.id.ad_titles);
        app = findViewById(R.id.app);
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RadarActivity.this, AppActivity.class));
            }
        });
        titleCity = findViewById(R.id.title_city);
        isLocation = findViewById(R.id.is_location);
        city = findViewById(R.id.city);
        scroll = findViewById(R.id.scroll);
        summary = findViewById(R.id.summary);
        chartTitle = findViewById(R.id.chart_title);
        chart = findViewById(R.id.chart);
        mapView = findViewById(R.id.map_view);
        lightRain = findViewById(R.id.light_rain);
        stormRain = findViewById(R.id.storm_rain);
        actionBar = findViewById(R.id.action);
        actionBar.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                // The share title is the city, date, hour and summary. The body is the same text
                // with the app name and link appended in parentheses.
                StringBuilder builder = new StringBuilder();
                builder.append(info.city_name_cn).append("，").append(DataConvert.convertToSplitDate(radar.time))
                        .append(" ").append(WeatherManager.getSystemHour(radar.time)).append("，")
                        .append(MainApplication.getResString(R.string.suggestion)).append("：").append(radar.summary);
                String title = builder.toString();
                builder.append("( ").append(MainApplication.getResString(R.string.app_name)).append("：")
                        .append(MainApplication.getResString(R.string.app_url)).append(" )");
                actionBar.getSocialManager().openShare(RadarActivity.this, title, builder.toString(), null, null);
            }
        });
        timeDegree = findViewById(R.id.weather_time);
        timeDegree.setOnProgressChangedListener(new OnProgressChangedListener() {
            @Override
            public void onChanged(int progress) {
                // grounds is null until frame loading starts, and the length check keeps progress
                // inside the bitmap array. Frame bitmaps and radar.radar_img share indexes, so
                // both are read with the same progress.
                if (grounds != null && progress < grounds.length) {
                    RadarImage radarImage = radar.radar_img.get(progress);
                    time.setText(DataConvert.convertToHour24(radarImage.time));
                    // The corners are passed bottom-right first and then top-left, each as the Y
                    // value followed by the X value, matching how the parser filled these fields.
                    map.addGroundOverlay(grounds[progress], radarImage.bottomRightY, radarImage.bottomRightX,
                            radarImage.topLeftY, radarImage.topLeftX);
                }
            }

            @Override
            public void onStoped() {
                // The time bar reports a stop, for example when the user drags it, so the play
                // button and timer are reset through stopRadar.
                stopRadar();
            }
        });
        play = findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) stopRadar();
                else playRadar();
            }
        });
        time = findViewById(R.id.time);
        setBackgroundView(head, actionBar);
    }

    @Override
    protected void initData() {
        // Centers the city title within the header by adding a margin on the narrower side. For
        // example, 40px free on the left and 100px on the right gives a leftMargin of 60. The
        // cached titleWidth makes the listener act only when the width changes, so
        // setLayoutParams, which triggers another layout pass, does not loop.
        titleCity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int titleWidth;

            @Override
            public void onGlobalLayout() {
                int width = titleCity.getWidth();
                if (width > 0 && titleWidth != width) {
                    titleWidth = width;
                    int leftDistance = titleCity.getLeft();
                    int rightDistance = head.getWidth() - titleCity.getRight();
                    if (rightDistance > leftDistance) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                        params.leftMargin = rightDistance - leftDistance;
                        titleCity.setLayoutParams(params);
                    } else if (rightDistance < leftDistance) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                        params.rightMargin = leftDistance - rightDistance;
                        titleCity.setLayoutParams(params);
                    }
                }
            }
        });
        AppManager appManager = AppManager.getInstance();
        appManager.shiledAppLayout(app);
        // The second argument says whether the app icon stayed visible after shiledAppLayout, and
        // the same check repeats in onAdInfoListener when ad info arrives.
        adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
        radar = info.weather.radar;
        if (WeatherManager.isLocation(info)) isLocation.setVisibility(View.VISIBLE);
        city.setText(info.city_name_cn);
        WeatherManager.setTextMarquee(city);
        chartTitle.setText(DataConvert.convertToSplitDate(radar.time) + " " +
                WeatherManager.getSystemHour(radar.time));
        summary.setText(radar.summary);
        // A summary containing the snow character switches every legend and axis label to snow
        // wording. It has to be set before initChart, which reads isSnow.
        isSnow = radar.summary.contains("雪");
        lightRain.setText(MainApplication.getResString(isSnow ? R.string.light_snow : R.string.light_rain));
        stormRain.setText(MainApplication.getResString(isSnow ? R.string.storm_snow : R.string.storm_rain));
        initChart(radar.rains);
        map = mapView.getMap();
        // Marker, info window and zoom are applied only once the map reports it has rendered.
        map.render(new OnMapRenderListener() {
            @Override
            public void onRendered() {
                WeatherCity weatherCity = info.city;
                map.addMarker(weatherCity.latitude, weatherCity.longitude);
                map.showInfoWindow(info.city_name_cn);
                map.setCenterZoom(weatherCity.latitude, weatherCity.longitude, mapView.getBestZoomLevel());
            }
        });
        // The action bar key combines the city id and the radar date, so each city and day get
        // their own social data.
        actionBar.init(info.city.id + "-" + DataConvert.convertToDate(radar.time), SocialType.Radar.name());
        timeReceiver = new TimeReceiver();
        IntentFilter filter = new IntentFilter();
        // Besides system clock changes, the receiver listens for the app's own widget time
        // broadcast so the chart title's hour text is rebuilt.
        filter.addAction("com.fenvatix.widget.time.action");
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(timeReceiver, filter);
        BiddingAdCachedManager biddingAdCachedManager = new BiddingAdCachedManager(this);
        expressAdManager = new ExpressAdManager(this, biddingAdCachedManager, ExpressAdType.large,
                AdBorderType.bottom, expressAd, scroll);
        expressAdManager.loadDelayAd();
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();
        actionBar.loadData();
        // initRadar comes last because its failure path and the frame loader use views and
        // listeners set up above.
        initRadar();
        registerNetworkCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
        stopTimer();
        map.onDestroy();
        grounds = null;
        unregisterReceiver(timeReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void loadNetData() {
        expressAdManager.loadAd();
        operatorInfo.loadAdInfos();
        actionBar.loadData();
    }

    @Override
    protected void onNetworkAvailable() {
        expressAdManager.onNetworkAvailable();
        operatorInfo.loadAdInfos();
        actionBar.loadData();
        // Retries only a failed radar load. canReloadNetData is cleared first, and initRadar then
        // calls reloadNetData itself.
        if (needNetRefresh) {
            canReloadNetData = false;
            initRadar();
        }
    }

    @Override
    protected void onAdChanged(boolean data) {
        // The express ad is cleared only when the change flag is true. isAdChanged returns true,
        // so this activity takes part in ad changes.
        if (data) expressAdManager.clear();
    }

    private void playRadar() {
        // Playback waits until the time bar has frames (setImages in playRadarImage), and the
        // isPlaying check stops a second timer from starting.
        if (timeDegree.isInit()) {
            if (!isPlaying) {
                isPlaying = true;
                play.setImageResource(R.drawable.radar_puase);
                // Any old timer and queued ticks are dropped before a new Timer is created. The
                // Timer thread only posts timerRunnable to the main handler, because views must be
                // changed on the UI thread.
                stopTimer();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timerHandler.post(timerRunnable);
                    }
                }, 0, 1000);
            }
        }
    }

    private void stopRadar() {
        stopTimer();
        play.setImageResource(R.drawable.radar_play);
        isPlaying = false;
    }

    /**
     * Cancelling the Timer alone would leave ticks already posted in the handler queue, so the
     * handler is also emptied.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the rain line chart. The X axis is the sample index, and the Y axis is a rescaled
     * intensity with four band labels at 0, 0.25, 0.5 and 0.75. Labelled X positions are picked
     * from rain starts and stops and the current minute, then thinned and padded so labels stay
     * readable.
     */
    private void initChart(List<RadarRain> radarRainList) {
        List<PointValue> pointValues = new ArrayList<>();
        List<AxisValue> axisValueX = new ArrayList<>();
        List<AxisValue> axisValueY = new ArrayList<>();
        axisValueY.add(new AxisValue(0).setLabel(MainApplication.getResString(isSnow ? R.string.light_snow :
                R.string.light_rain)));
        axisValueY.add(new AxisValue(0.25f).setLabel(MainApplication.getResString(isSnow ? R.string.moderate_snow :
                R.string.moderate_rain)));
        axisValueY.add(new AxisValue(0.5f).setLabel(MainApplication.getResString(isSnow ? R.string.heavy_snow :
                R.string.heavy_rain)));
        axisValueY.add(new AxisValue(0.75f).setLabel(MainApplication.getResString(isSnow ? R.string.storm_snow :
                R.string.storm_rain)));
        Calendar systemCalendar = Calendar.getInstance();
        String now = MainApplication.getResString(R.string.now);
        List<Integer> indexList = new ArrayList<>();
        int nowIndex = -1;
        // max starts at 0.5, so the viewport top, at 1.2 times max, is at least 0.6 and the chart
        // never zooms in on light rain.
        float max = 0.5f;
        for (int i = 0; i < radarRainList.size(); i++) {
            // An inner sample with zero rain next to a sample with rain marks where rain starts or
            // stops, so it becomes a candidate label. Other samples become labels only if their
            // time matches the current minute.
            if (i > 0 && i < radarRainList.size() - 1 && radarRainList.get(i).rain == 0 &&
                    (radarRainList.get(i - 1).rain > 0 || radarRainList.get(i + 1).rain > 0)) {
                indexList.add(i);
            } else {
                Calendar weatherCalendar = Calendar.getInstance();
                weatherCalendar.setTime(radarRainList.get(i).time);
                if (systemCalendar.get(Calendar.YEAR) == weatherCalendar.get(Calendar.YEAR) &&
                        systemCalendar.get(Calendar.MONTH) == weatherCalendar.get(Calendar.MONTH) &&
                        systemCalendar.get(Calendar.DAY_OF_MONTH) == weatherCalendar.get(Calendar.DAY_OF_MONTH) &&
                        systemCalendar.get(Calendar.HOUR_OF_DAY) == weatherCalendar.get(Calendar.HOUR_OF_DAY) &&
                        systemCalendar.get(Calendar.MINUTE) == weatherCalendar.get(Calendar.MINUTE)) {
                    indexList.add(i);
                    nowIndex = i;
                }
            }
            RadarRain rainfall = radarRainList.get(i);
            float rain = rainfall.rain;
            // Piecewise linear rescaling puts raw intensities into the axis bands, and the pieces
            // join where they meet. For example, 0.3 gives 0.375, 0.4 gives about 0.596, and 0.61
            // gives 1.0. Values of 0.25 or less are unchanged.
            if (rain > 0.48f) rain = 0.75f + (rain - 0.48f) * 0.25f / 0.13f;
            else if (rain > 0.35f) rain = 0.5f + (rain - 0.35f) * 0.25f / 0.13f;
            else if (rain > 0.25f) rain = 0.25f + (rain - 0.25f) * 0.25f / 0.099999994f;
            if (rain > max) max = rain;
            pointValues.add(new PointValue(i, rain));
        }
        // Labels closer than a tenth of the sample count are treated as crowded. With 60 samples
        // the threshold is 6, and with fewer than 10 samples it is 0, so only identical indexes
        // would merge.
        int threshold = radarRainList.size() / 10;
        // Scanning backwards keeps indexes valid while removing. Of two crowded neighbours the
        // earlier one goes, unless it is the current-time label, in which case the later one goes.
        for (int i = indexList.size() - 2; i >= 0; i--) {
            if (indexList.get(i + 1) - indexList.get(i) <= threshold) {
                if (indexList.get(i) == nowIndex) indexList.remove(i + 1);
                else indexList.remove(i);
            }
        }
        if (!indexList.isEmpty()) {
            // Index 0 and the last index are added as end labels only when they are more than the
            // threshold away from the nearest kept label.
            if (indexList.get(0) > threshold) indexList.add(0, 0);
            int size = radarRainList.size() - 1;
            if (size - indexList.get(indexList.size() - 1) > threshold) indexList.add(size);
        } else if (!radarRainList.isEmpty()) {
            indexList.add(0, 0);
            int size = radarRainList.size() - 1;
            if (size > threshold) indexList.add(size);
        }
        // With only two labels, a midpoint is added if both gaps exceed the threshold. For
        // example, with 60 samples and labels 0 and 59, center 29 is inserted because 29 and 30
        // are both over 6.
        if (indexList.size() == 2) {
            int center = (indexList.get(0) + indexList.get(indexList.size() - 1)) / 2;
            if (center - indexList.get(0) > threshold && indexList.get(indexList.size() - 1) - center > threshold)
                indexList.add(1, center);
        }
        for (int i = 0; i < indexList.size(); i++) {
            RadarRain rainfall = radarRainList.get(indexList.get(i));
            // The current-minute sample is labelled with the localized word for now instead of its
            // clock time.
            String text = indexList.get(i) == nowIndex ? now : DataConvert.convertToHour24(rainfall.time);
            axisValueX.add(new AxisValue(indexList.get(i)).setLabel(text));
        }
        int color = getColor(R.color.text_black);
        List<Line> lines = new ArrayList<>();
        Line line = new Line(pointValues);
        line.setColor(getColor(R.color.color_rain));
        line.setStrokeWidth(1);
        line.setCubic(true);
        line.setFilled(true);
        line.setHasPoints(false);
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        Axis axisBottom = new Axis();
        axisBottom.setHasTiltedLabels(false);
        axisBottom.setTextColor(color);
        axisBottom.setMaxLabelChars(5);
        axisBottom.setValues(axisValueX);
        data.setAxisXBottom(axisBottom);
        Axis axisLeft = new Axis();
        axisLeft.setHasTiltedLabels(false);
        axisLeft.setTextColor(color);
        axisLeft.setLineColor(getColor(R.color.line_gray));
        axisLeft.setHasLines(true);
        axisLeft.setValues(axisValueY);
        data.setAxisYLeft(axisLeft);
        chart.setZoomEnabled(false);
        chart.setInteractive(false);
        chart.setLineChartData(data);
        // The viewport is fixed to the full data with 5% extra on the right and 20% headroom above
        // the highest rescaled value. Zoom and touch are off, so this stays the only visible
        // window.
        Viewport viewport = new Viewport(chart.getCurrentViewport());
        viewport.top = max * 1.2f;
        viewport.bottom = 0;
        viewport.left = 0;
        viewport.right = radarRainList.size() * 1.05f;
        chart.setMaximumViewport(viewport);
        chart.setCurrentViewport(viewport);
    }

    private void initRadar() {
        // reloadNetData runs even if a load is already in progress; only the work below is guarded
        // by isLoading.
        reloadNetData();
        if (isLoading) ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
        else {
            isLoading = true;
            needNetRefresh = false;
            // Frames are fetched only when the radar has none; frames stored earlier by
            // addWeatherRadar are reused directly.
            if (radar.radar_img == null || radar.radar_img.isEmpty()) {
                if (ConfigManager.isNetWork()) {
                    emptyTxt.setText(MainApplication.getResString(R.string.loading));
                    emptyRetry.setVisibility(View.GONE);
                    String url = "https://api.caiyunapp.com/v1/radar/fine_images?lon=" +
                            info.city.longitude + "&lat=" + info.city.latitude +
                            "&level=2&token=YOUR_API_TOKEN";
                    new HttpTask(new HttpRequest(url), new OnHttpCompleteListener() {
                        @Override
                        public void onComplete(boolean isForeground, DataResponse<String> response,
                                               Map<String, Cookie> cookies) {
                            // UI follow-up needs both a task still in the foreground and a running activity.
                            // The parsed radar is still stored in the weather manager even if the
                            // activity has gone.
                            boolean isRunning = isForeground && ConfigManager.isRunning(RadarActivity.this);
                            if (response.isSuccessful()) {
                                List<RadarImage> radarImages = new ArrayList<>();
                                JsonObject mainObject = JsonParser.parseString(response.result).getAsJsonObject();
                                // 读取历史数据
                                if (mainObject.has("images")) {
                                    JsonArray imagesArray = mainObject.getAsJsonArray("images");
                                    if (imagesArray != null && !imagesArray.isEmpty()) {
                                        for (int i = 0; i < imagesArray.size(); i++) {
                                            JsonArray object = imagesArray.get(i).getAsJsonArray();
                                            if (object != null && object.size() == 3) {
                                                RadarImage radarImage = new RadarImage();
                                                radarImage.url = object.get(0).getAsString();
                                                // Each image entry is an array of image URL, epoch
                                                // seconds and a four-number bounds array. Entries of
                                                // any other shape are skipped.
                                                long timeVal = (long) object.get(1).getAsDouble() * 1000;
                                                radarImage.time = new Date(timeVal);
                                                object = object.get(2).getAsJsonArray();
                                                if (object != null && object.size() == 4) {
                                                    radarImage.topLeftY = object.get(0).getAsDouble();
                                                    radarImage.topLeftX = object.get(1).getAsDouble();
                                                    radarImage.bottomRightY = object.get(2).getAsDouble();
                                                    radarImage.bottomRightX = object.get(3).getAsDouble();
                                                    radarImages.add(radarImage);
                                                }
                                            }
                                        }
                                    }
                                }
                                // 读取未来数据
                                int index = 0;
                                if (mainObject.has("forecast_images")) {
                                    JsonArray imagesArray = mainObject.getAsJsonArray("forecast_images");
                                    if (imagesArray != null && !imagesArray.isEmpty()) {
                                        index = radarImages.size();
                                        for (int i = 0; i < imagesArray.size(); i++) {
                                            JsonArray object = imagesArray.get(i).getAsJsonArray();
                                            if (object != null && object.size() == 3) {
                                                RadarImage radarImage = new RadarImage();
                                                radarImage.url = object.get(0).getAsString();
                                                long timeVal = (long) object.get(1).getAsDouble() * 1000;
                                                radarImage.time = new Date(timeVal);
                                                object = object.get(2).getAsJsonArray();
                                                if (object != null && object.size() == 4) {
                                                    radarImage.topLeftY = object.get(0).getAsDouble();
                                                    radarImage.topLeftX = object.get(1).getAsDouble();
                                                    radarImage.bottomRightY = object.get(2).getAsDouble();
                                                    radarImage.bottomRightX = object.get(3).getAsDouble();
                                                    radarImages.add(radarImage);
                                                }
                                            }
                                        }
                                    }
                                }
                                // The stored radar is updated even when the activity is no longer
                                // running, so reopening the screen reuses these frames instead of
                                // fetching again.
                                if (!radarImages.isEmpty()) {
                                    radar.radar_img = radarImages;
                                    radar.index = index;
                                    weatherManager.addWeatherRadar(info.id, radar);
                                    if (isRunning) initRadarImage();
                                } else if (isRunning)
                                    loadFail(MainApplication.getResString(R.string.server_error));
                            } else if (isRunning) loadFail(response.message);
                        }
                    }).execute();
                } else loadFail(MainApplication.getResString(R.string.net_failed));
            } else {
                emptyTxt.setText(MainApplication.getResString(R.string.loading));
                emptyRetry.setVisibility(View.GONE);
                initRadarImage();
            }
        }
    }

    /**
     * Failure shows the message both as a toast and in the empty panel with a retry button. It
     * clears isLoading so a retry is accepted, and flags needNetRefresh for the network callback.
     */
    private void loadFail(String msg) {
        needNetRefresh = true;
        ToastDialog.show(msg, Toast.LENGTH_SHORT);
        emptyTxt.setText(msg);
        emptyRetry.setVisibility(View.VISIBLE);
        emptyDialog.setVisibility(View.VISIBLE);
        isLoading = false;
    }

    /**
     * True when no bitmap array exists yet or any slot is still null. Frame loading and its
     * completion check both use this.
     */
    private boolean hasEmptyGround() {
        if (grounds == null) return true;
        for (Bitmap ground : grounds) if (ground == null) return true;
        return false;
    }

    private void playRadarImage() {
        // Picks the frame closest to the current time, but only within 5 minutes. An exact match
        // stops the search at once. If no frame is that close, radar.index keeps its earlier
        // value, which after a fetch is the first forecast frame.
        int centerIndex = -1;
        long centerValue = 1000L * 60L * 5L;
        long currentDate = System.currentTimeMillis();
        for (int i = 0; i < radar.radar_img.size(); i++) {
            Date radarDate = radar.radar_img.get(i).time;
            long radarVal = Math.abs(radarDate.getTime() - currentDate);
            if (radarVal == 0) {
                centerIndex = i;
                break;
            } else if (radarVal < centerValue) {
                centerValue = radarVal;
                centerIndex = i;
            }
        }
        if (centerIndex >= 0) radar.index = centerIndex;
        timeDegree.setImages(radar.radar_img, radar.index);
        timeDegree.setProgress(radar.index);
        playRadar();
    }

    private void initRadarImage() {
        // The bitmap array is created once with one slot per frame and given to RadarImageTask. On
        // completion the same array is checked again, so only a fully filled array leads to
        // playback.
        if (hasEmptyGround()) {
            if (grounds == null) grounds = new Bitmap[radar.radar_img.size()];
            new RadarImageTask(this, grounds, radar.radar_img, new OnTaskActionListener() {
                @Override
                public void onComplete(boolean isForeground) {
                    if (isForeground && ConfigManager.isRunning(RadarActivity.this)) {
                        // Even a finished load counts as a failure if any frame bitmap is
                        // missing, since playback indexes every slot.
                        if (hasEmptyGround()) loadFail(MainApplication.getResString(R.string.server_error));
                        else {
                            emptyDialog.setVisibility(View.GONE);
                            playRadarImage();
                            isLoading = false;
                        }
                    }
                }
            }).load();
        } else {
            // All bitmaps are already present, as on a retry after an earlier full load, so
            // playback starts without loading again.
            emptyDialog.setVisibility(View.GONE);
            playRadarImage();
            isLoading = false;
        }
    }

    @Override
    protected boolean isAdChanged() {
        return true;
    }

    /**
     * Rebuilds the chart title from radar.time on clock and widget time broadcasts, because
     * getSystemHour's text is computed at the moment it is called.
     */
    class TimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            chartTitle.setText(DataConvert.convertToSplitDate(radar.time) + " " +
                    WeatherManager.getSystemHour(radar.time));
        }
    }
}
