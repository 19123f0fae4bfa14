/*
 * Refreshes the weather of one Info from two remote sources and hands the result to registered
 * listeners on the main thread. load submits two fetchers to a thread pool, one per source, and
 * each fetcher retries once. It also submits a third task that waits on both futures and merges
 * them, with the caiYun data as the base and the ecalender data filling gaps. That task then links
 * forecast days to hourly, xianhao and moon-phase entries, builds a ForecastTip over the 40-day
 * list, and posts success or failure. The caiYunTask field marks the current load, so stop and
 * reload make an earlier load's outcome be dropped. Each listener hears one outcome and is then
 * removed.
 */
package com.fenvatix.task;

import android.os.Handler;
import android.os.Looper;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.HttpHelper;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.info.Alarm;
import com.fenvatix.info.DayInfo;
import com.fenvatix.info.Evn;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.ForecastTip;
import com.fenvatix.info.Hourfc;
import com.fenvatix.info.Indexes;
import com.fenvatix.info.Info;
import com.fenvatix.info.Observe;
import com.fenvatix.info.Radar;
import com.fenvatix.info.RadarRain;
import com.fenvatix.info.SimpleForecast;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherDetail;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.WeatherResponse;
import com.fenvatix.info.caiyun.AlertContent;
import com.fenvatix.info.caiyun.CaiYunResponse;
import com.fenvatix.info.caiyun.CaiYunResult;
import com.fenvatix.info.caiyun.DailyAstro;
import com.fenvatix.info.caiyun.DailyWind;
import com.fenvatix.info.caiyun.DateFloatValue;
import com.fenvatix.info.caiyun.DateStringValue;
import com.fenvatix.info.caiyun.DateTimeStringValue;
import com.fenvatix.info.caiyun.Wind;
import com.fenvatix.info.ecalender.EcalenderWeather;
import com.fenvatix.info.ecalender.MoonPhase;
import com.fenvatix.info.ecalender.XianHao;
import com.fenvatix.json.JsonManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class WeatherRefreshTask {

    /**
     * Futures of the current load. caiYunTask is also the token that runIfCurrent compares
     * against, so clearing or replacing it discards the outcome of the load that created the older
     * future.
     */
    private Future<DataResponse<WeatherResponse>> caiYunTask;
    private Future<DataResponse<WeatherResponse>> ecalenderTask;

    /**
     * Callbacks for one refresh. stop sends Cancel to each pending listener. Loaded carries a
     * response whose result is the Info, together with the weather held before this load; on
     * failure that is the unchanged current weather.
     */
    public interface OnLoadedListener {
        void Cancel(Info info);

        void Loaded(DataResponse<Info> response, Weather weather);
    }

    /**
     * The entry being refreshed. Its city longitude, latitude and is_ecalender flag, and its
     * city_id, drive the requests. Its weather field is replaced on success.
     */
    private final Info info;
    /**
     * Pending listeners. Each is removed just before it is called, so a listener hears about one
     * outcome or one cancel and must be added again to hear about the next load.
     */
    private final List<OnLoadedListener> onLoadedListeners = new ArrayList<>();
    private final WeatherManager weatherManager = WeatherManager.getInstance();
    /**
     * Bound to the main looper. Listener callbacks and the swap of info.weather go through it, and
     * stopTask empties its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WeatherRefreshTask(Info info) {
        this.info = info;
    }


    /**
     * Maps a caiYun condition code, compared in upper case, to the app's numeric weather type and
     * a Chinese label. Day and night variants share one type, and the three haze levels collapse
     * into one. A null code throws from toUpperCase; every call sits inside loadCaiYunWeather's
     * try, which turns that into a net_error response.
     */
    private WeatherDetail getWeatherType(String skycon) {
        WeatherDetail weatherDetail = new WeatherDetail();
        switch (skycon.toUpperCase()) {
            //晴
            case "CLEAR_DAY":
            case "CLEAR_NIGHT":
                weatherDetail.type = 1;
                weatherDetail.weather = "晴";
                break;
            //阴
            case "CLOUDY":
                weatherDetail.type = 34;
                weatherDetail.weather = "阴";
                break;
            //多云
            case "PARTLY_CLOUDY_DAY":
            case "PARTLY_CLOUDY_NIGHT":
                weatherDetail.type = 2;
                weatherDetail.weather = "多云";
                break;
            //小雨
            case "LIGHT_RAIN":
                weatherDetail.type = 8;
                weatherDetail.weather = "小雨";
                break;
            //中雨
            case "MODERATE_RAIN":
                weatherDetail.type = 10;
                weatherDetail.weather = "中雨";
                break;
            //大雨
            case "HEAVY_RAIN":
                weatherDetail.type = 11;
                weatherDetail.weather = "大雨";
                break;
            //暴雨
            case "STORM_RAIN":
                weatherDetail.type = 12;
                weatherDetail.weather = "暴雨";
                break;
            //小雪
            case "LIGHT_SNOW":
                weatherDetail.type = 20;
                weatherDetail.weather = "小雪";
                break;
            //中雪
            case "MODERATE_SNOW":
                weatherDetail.type = 21;
                weatherDetail.weather = "中雪";
                break;
            //大雪
            case "HEAVY_SNOW":
                weatherDetail.type = 22;
                weatherDetail.weather = "大雪";
                break;
            //暴雪
            case "STORM_SNOW":
                weatherDetail.type = 23;
                weatherDetail.weather = "暴雪";
                break;
            //雾
            case "FOG":
                weatherDetail.type = 27;
                weatherDetail.weather = "雾";
                break;
            //浮尘
            case "DUST":
                weatherDetail.type = 29;
                weatherDetail.weather = "浮尘";
                break;
            //扬沙
            case "SAND":
                weatherDetail.type = 30;
                weatherDetail.weather = "扬沙";
                break;
            //轻度雾霾
            case "LIGHT_HAZE":
            //中度雾霾
            case "MODERATE_HAZE":
            //重度雾霾
            case "HEAVY_HAZE":
                weatherDetail.type = 33;
                weatherDetail.weather = "霾";
                break;
            //雷阵雨
            case "THUNDER_SHOWER":
                weatherDetail.type = 4;
                weatherDetail.weather = "雷阵雨";
                break;
            //雷阵雨伴有冰雹
            case "HAIL":
                weatherDetail.type = 5;
                weatherDetail.weather = "雷阵雨伴有冰雹";
                break;
            //雨夹雪
            case "SLEET":
                weatherDetail.type = 6;
                weatherDetail.weather = "雨夹雪";
                break;
            //大风
            case "WIND":
                weatherDetail.type = 36;
                weatherDetail.weather = "大风";
                break;
            // Any code not listed above lands here. Type -1 is passed to
            // WeatherManager.getWeatherText to get its label.
            default:
                weatherDetail.type = -1;
                weatherDetail.weather = WeatherManager.getWeatherText(weatherDetail.type);
                break;
        }
        return weatherDetail;
    }

    /**
     * Adding the same listener twice (as judged by equals) keeps a single entry, so it is notified
     * once.
     */
    public void addOnLoadedListener(OnLoadedListener listener) {
        if (!onLoadedListeners.contains(listener))
            onLoadedListeners.add(listener);
    }

    /**
     * Cancels both futures with interruption and drops the references. A merge task still blocked
     * in get then throws and quits, and one that already finished fails the runIfCurrent check.
     * Exceptions from cancel are swallowed so stopping never throws.
     */
    private void stopTask() {
        try {
            if (caiYunTask != null)
                caiYunTask.cancel(true);
        } catch (Throwable ignored) {

        }
        caiYunTask = null;
        try {
            if (ecalenderTask != null)
                ecalenderTask.cancel(true);
        } catch (Throwable ignored) {

        }
        ecalenderTask = null;
        // Removes every Runnable posted through this handler, including a loadSuccess or loadFail
        // already queued but not yet run.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Aborts the current load and sends Cancel to every pending listener in registration order,
     * leaving the list empty. These listeners never receive Loaded for the aborted load.
     */
    public void stop() {
        stopTask();
        // Each listener is removed before its Cancel runs, so the list shrinks on every pass and
        // the loop ends once every listener present has been handed off.
        while (!onLoadedListeners.isEmpty()) {
            OnLoadedListener listener = onLoadedListeners.get(0);
            onLoadedListeners.remove(listener);
            listener.Cancel(info);
        }
    }

    /**
     * Drops the running load without notifying anyone, then starts a new one. Pending listeners
     * stay registered and receive the new load's outcome.
     */
    public void reload() {
        stopTask();
        load();
    }

    /**
     * Without network it fails with status 3. That failure runs directly when called on the main
     * thread and is posted otherwise. With network it submits three pool tasks and returns at
     * once; nothing on the calling thread waits for the requests.
     */
    public void load() {

        if (ConfigManager.isNetWork()) {

            // Fetcher for the caiYun source. Its result always carries a WeatherResponse, and
            // isUsed in it tells whether a request was actually made.
            final Future<DataResponse<WeatherResponse>> caiYunFuture = ThreadUtils.runOnThreadPool(new Callable<DataResponse<WeatherResponse>>() {
                @Override
                public DataResponse<WeatherResponse> call() {

                    // When AppManager asks for this source to be shielded, no request is made. The
                    // stub has isUsed false and status 0, so the merger treats the source as
                    // absent and reports the other source's error instead.
                    if (AppManager.getInstance().isShieldRadarRect()) {
                        DataResponse<WeatherResponse> response = new DataResponse<>();
                        response.status = 0;
                        response.message = MainApplication.getResString(R.string.server_error);
                        WeatherResponse weatherResponse = new WeatherResponse();
                        weatherResponse.isUsed = false;
                        response.result = weatherResponse;
                        return response;
                    }

                    DataResponse<WeatherResponse> response = loadCaiYunWeather();

                    // Only one retry; a second failure is returned as it is.
                    if (!response.isSuccessful()) {
                        response = loadCaiYunWeather();
                    }

                    return response;
                }
            });

            // Fetcher for the ecalender source, used only for cities flagged is_ecalender. Other
            // cities get the same isUsed-false stub as the shielded case above.
            final Future<DataResponse<WeatherResponse>> ecalenderFuture = ThreadUtils.runOnThreadPool(new Callable<DataResponse<WeatherResponse>>() {
                @Override
                public DataResponse<WeatherResponse> call() {

                    DataResponse<WeatherResponse> response;

                    if (info.city.is_ecalender) {
                        response = loadEcalenderWeather();
                        if (!response.isSuccessful()) {
                            response = loadEcalenderWeather();
                        }
                    } else {
                        response = new DataResponse<>();
                        response.status = 0;
                        response.message = MainApplication.getResString(R.string.server_error);
                        WeatherResponse weatherResponse = new WeatherResponse();
                        weatherResponse.isUsed = false;
                        response.result = weatherResponse;
                    }

                    return response;
                }
            });

            // Both futures are stored together. runIfCurrent later compares the merger's
            // caiYunFuture with this field, so a newer load or a stopTask makes this load's
            // outcome be ignored.
            caiYunTask = caiYunFuture;
            ecalenderTask = ecalenderFuture;

            // The merger runs on the pool because Future.get blocks. It waits for the caiYun
            // result first and then the ecalender one, so it finishes only when both fetchers have
            // returned.
            ThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {

                    DataResponse<WeatherResponse> caiYunResponse;
                    DataResponse<WeatherResponse> ecalenderResponse;
                    // If either future was cancelled or its task threw, get throws and the merger
                    // returns silently. Listeners then hear nothing from this load and are
                    // notified only by stop or by a later load.
                    try {
                        caiYunResponse = caiYunFuture.get();
                        ecalenderResponse = ecalenderFuture.get();
                    } catch (Throwable ignored) {
                        return;
                    }

                    Weather weather = null;

                    // The caiYun weather is the base. Ecalender weather is used whole when caiYun
                    // failed; otherwise it only fills gaps and supplies the sections that caiYun
                    // never produces.
                    if (caiYunResponse.isSuccessful())
                        weather = caiYunResponse.result.weather;

                    if (ecalenderResponse.isSuccessful()) {

                        if (weather == null)
                            weather = ecalenderResponse.result.weather;
                        else {

                            // A caiYun field counts as missing under different rules. observe is
                            // missing only when null. evn is missing also when its aqi is null.
                            // alarms, hourfc and forecast15 are missing also when empty.
                            if (weather.observe == null)
                                weather.observe = ecalenderResponse.result.weather.observe;
                            if (weather.evn == null || weather.evn.aqi == null)
                                weather.evn = ecalenderResponse.result.weather.evn;
                            if (weather.alarms == null || weather.alarms.isEmpty())
                                weather.alarms = ecalenderResponse.result.weather.alarms;
                            if (weather.hourfc == null || weather.hourfc.isEmpty()) {
                                weather.hourfc = ecalenderResponse.result.weather.hourfc;
                            } else if (ecalenderResponse.result.weather.hourfc != null && !ecalenderResponse.result.weather.hourfc.isEmpty()) {

                                // Both sources have hourly data, so the caiYun hours are kept. Any
                                // hour without an aqi copies it from the ecalender hour with the
                                // same time string. Times match only as exact strings, and if the
                                // ecalender list repeats a time, the later entry wins in the map.
                                Map<String, Hourfc> aqiMap = new HashMap<>();
                                for (int i = 0; i < ecalenderResponse.result.weather.hourfc.size(); i++) {
                                    Hourfc hourfc = ecalenderResponse.result.weather.hourfc.get(i);
                                    aqiMap.put(hourfc.time, hourfc);
                                }

                                for (int i = 0; i < weather.hourfc.size(); i++) {
                                    Hourfc hourfc = weather.hourfc.get(i);
                                    if (hourfc.aqi == null) {
                                        Hourfc hourfc1 = aqiMap.get(hourfc.time);
                                        if (hourfc1 != null)
                                            hourfc.aqi = hourfc1.aqi;
                                    }
                                }

                            }
                            if (weather.forecast15 == null || weather.forecast15.isEmpty()) {
                                weather.forecast15 = ecalenderResponse.result.weather.forecast15;
                            } else if (ecalenderResponse.result.weather.forecast15 != null && !ecalenderResponse.result.weather.forecast15.isEmpty()) {

                                // Same aqi backfill for days, matched on the date string.
                                Map<String, Forecast> aqiMap = new HashMap<>();
                                for (int i = 0; i < ecalenderResponse.result.weather.forecast15.size(); i++) {
                                    Forecast forecast = ecalenderResponse.result.weather.forecast15.get(i);
                                    aqiMap.put(forecast.date, forecast);
                                }

                                for (int i = 0; i < weather.forecast15.size(); i++) {
                                    Forecast forecast = weather.forecast15.get(i);
                                    if (forecast.aqi == null) {
                                        Forecast forecast1 = aqiMap.get(forecast.date);
                                        if (forecast1 != null)
                                            forecast.aqi = forecast1.aqi;
                                    }
                                }

                            }
                            // These three are always taken from ecalender, even when it sent none,
                            // because loadCaiYunWeather never fills forecast40, xianhao or
                            // moon_phases. indexes, by contrast, is replaced only when the
                            // ecalender list is non-empty.
                            weather.forecast40 = ecalenderResponse.result.weather.forecast40;
                            weather.xianhao = ecalenderResponse.result.weather.xianhao;
                            if (ecalenderResponse.result.weather.indexes != null && !ecalenderResponse.result.weather.indexes.isEmpty())
                                weather.indexes = ecalenderResponse.result.weather.indexes;
                            weather.moon_phases = ecalenderResponse.result.weather.moon_phases;
                        }
                    }

                    // Neither source produced weather. The reported error is caiYun's if its
                    // request was actually made (isUsed), and ecalender's otherwise. For example,
                    // with caiYun shielded and the ecalender request failing, listeners see the
                    // ecalender status and message.
                    if (weather == null) {
                        final DataResponse<WeatherResponse> failed;
                        if (caiYunResponse.result.isUsed)
                            failed = caiYunResponse;
                        else
                            failed = ecalenderResponse;
                        runIfCurrent(caiYunFuture, new Runnable() {
                            @Override
                            public void run() {
                                loadFail(failed.status, failed.message);
                            }
                        });
                    } else {

                        // Maps each day to the index of its hour-0 entry in hourfc, keyed by
                        // DataConvert.convertToDate of that hour, so a forecast day can point to
                        // where its hours start. Entries whose time gives no Date are skipped, and
                        // a repeated key keeps the later index.
                        Map<String, Integer> hourindexMap = new HashMap<>();
                        if (weather.hourfc == null || weather.hourfc.isEmpty()) {

                        } else {
                            for (int i = 0; i < weather.hourfc.size(); i++) {
                                Hourfc hourfc = weather.hourfc.get(i);
                                Date datetime = hourfc.getHourDate();
                                if (datetime == null)
                                    continue;
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(datetime);
                                if (calendar.get(Calendar.HOUR_OF_DAY) == 0)
                                    hourindexMap.put(DataConvert.convertToDate(datetime), i);
                            }
                        }


                        // Position of each xianhao entry by f_date; a repeated date keeps the last
                        // index.
                        Map<String, Integer> xianHaoMap = new HashMap<>();
                        if (weather.xianhao == null || weather.xianhao.isEmpty()) {

                        } else {
                            for (int i = 0; i < weather.xianhao.size(); i++) {
                                xianHaoMap.put(weather.xianhao.get(i).f_date, i);
                            }
                        }


                        // Position of each moon phase by its date; a repeated date likewise keeps
                        // the last index.
                        Map<String, Integer> moonphaseMap = new HashMap<>();
                        if (weather.moon_phases == null || weather.moon_phases.isEmpty()) {

                        } else {
                            for (int i = 0; i < weather.moon_phases.size(); i++) {
                                moonphaseMap.put(weather.moon_phases.get(i).date, i);
                            }
                        }

                        // Links each 15-day forecast to its hourly, xianhao and moon-phase entries
                        // by using forecast.date as the key. A day is linked only when its key
                        // string matches exactly; a day without a match keeps its previous index
                        // values.
                        List<Forecast> forecast15List = weather.forecast15;
                        if (forecast15List != null && !forecast15List.isEmpty()) {

                            for (int i = 0; i < forecast15List.size(); i++) {
                                Forecast forecast = forecast15List.get(i);

                                Integer hourindex = hourindexMap.get(forecast.date);
                                if (hourindex != null)
                                    forecast.hourIndex = hourindex;

                                Integer xianhaoindex = xianHaoMap.get(forecast.date);
                                if (xianhaoindex != null)
                                    forecast.xianHaoIndex = xianhaoindex;

                                Integer moonphaseindex = moonphaseMap.get(forecast.date);
                                if (moonphaseindex != null)
                                    forecast.moonPhaseIndex = moonphaseindex;
                            }

                        }

                        // Builds the 40-day summary. Each forecast40 day first takes high, low,
                        // aqi, day and night from the forecast15 day with the same date, where
                        // those are non-null, and is then classified. ForecastTip counts rain
                        // days, snow days, sharp rises and drops, hot days and cold days over the
                        // whole list.
                        if (weather.forecast40 != null && !weather.forecast40.isEmpty()) {
                            ForecastTip forecastTip = new ForecastTip();

                            Map<String, Forecast> forecastMap = new HashMap<>();
                            if (forecast15List != null && !forecast15List.isEmpty()) {
                                for (int i = 0; i < forecast15List.size(); i++) {
                                    Forecast forecast = forecast15List.get(i);
                                    forecastMap.put(forecast.date, forecast);
                                }
                            }

                            SimpleForecast lastForecast = null;
                            for (int i = 0; i < weather.forecast40.size(); i++) {
                                SimpleForecast currentForecast = weather.forecast40.get(i);
                                Forecast forecast = forecastMap.get(currentForecast.date);
                                if (forecast != null) {
                                    if (forecast.high != null)
                                        currentForecast.high = forecast.high;
                                    if (forecast.low != null)
                                        currentForecast.low = forecast.low;
                                    if (forecast.aqi != null)
                                        currentForecast.aqi = forecast.aqi;
                                    if (forecast.day != null)
                                        currentForecast.day = forecast.day;
                                    if (forecast.night != null)
                                        currentForecast.night = forecast.night;
                                }

                                // The shown type is the day type, unless the day part is dry and
                                // the night part is rain or snow; then the night type is used. If
                                // the day is rain and the night is snow, the snow check still
                                // switches the type to the night type.
                                currentForecast.type = currentForecast.day.type;

                                if (WeatherManager.isRain(currentForecast.day.type)) {
                                    forecastTip.rain++;
                                    currentForecast.isRain = true;
                                } else if (WeatherManager.isRain(currentForecast.night.type)) {
                                    currentForecast.type = currentForecast.night.type;
                                    forecastTip.rain++;
                                    currentForecast.isRain = true;
                                }

                                if (WeatherManager.isSnow(currentForecast.day.type)) {
                                    forecastTip.snow++;
                                    currentForecast.isSnow = true;
                                } else if (WeatherManager.isSnow(currentForecast.night.type)) {
                                    currentForecast.type = currentForecast.night.type;
                                    forecastTip.snow++;
                                    currentForecast.isSnow = true;
                                }

                                // Compares this day's high with the previous day's high. Going
                                // from 20 to 26 gives 6, so the day is marked isUp; going from 20
                                // to 15 gives -5 and marks isDown. The first day has no
                                // predecessor and is never marked either way.
                                if (lastForecast != null) {
                                    int tavg = currentForecast.high - lastForecast.high;
                                    if (tavg >= 5) {
                                        forecastTip.up++;
                                        currentForecast.isUp = true;
                                    } else if (tavg <= -5) {
                                        forecastTip.down++;
                                        currentForecast.isDown = true;
                                    }
                                }


                                // A high of 35 or more counts as hot and 10 or less as cold. The
                                // else keeps a day from counting as both.
                                if (currentForecast.high >= 35) {
                                    forecastTip.high++;
                                    currentForecast.isHigh = true;
                                } else if (currentForecast.high <= 10) {
                                    forecastTip.low++;
                                    currentForecast.isLow = true;
                                }

                                lastForecast = currentForecast;
                            }

                            // forecastTip is assigned only when forecast40 has entries; otherwise
                            // the field is left untouched.
                            weather.forecastTip = forecastTip;
                        }


                        // A final copy for the inner class. loadSuccess receives it only if this
                        // load is still current when the main thread runs the check.
                        final Weather merged = weather;
                        runIfCurrent(caiYunFuture, new Runnable() {
                            @Override
                            public void run() {
                                loadSuccess(merged);
                            }
                        });
                    }

                }
            });
        } else
            loadFail(3, MainApplication.getResString(R.string.net_failed));

    }

    /**
     * Runs the given work on the main thread only if the load that owns the future is still current.
     */
    private void runIfCurrent(final Future<?> future, final Runnable runnable) {
        // The identity check runs on the main thread at delivery time, not at posting time. A stop
        // or reload that happens in between therefore still suppresses delivery. load stores both
        // futures together, so comparing caiYunTask alone identifies the load.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (caiYunTask == future)
                    runnable.run();
            }
        });
    }

    /**
     * Posts once more, so a stopTask between runIfCurrent's check and this runnable still removes
     * it. When it runs, it swaps info.weather, stores the weather in WeatherManager, and notifies
     * listeners with status 1 and the weather that was shown before.
     */
    private void loadSuccess(final Weather weather) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Weather lastWeather = info.weather;
                info.weather = weather;
                weatherManager.addWeather(info, weather);
                DataResponse<Info> response = new DataResponse<>();
                response.status = 1;
                response.message = MainApplication.getResString(R.string.net_successed);
                loadFinished(response, lastWeather);
            }
        });
    }

    /**
     * Builds a failed response with the given status and message and reports the unchanged
     * info.weather as the previous weather.
     */
    private void loadFail(final int status, final String message) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                DataResponse<Info> response = new DataResponse<>();
                response.status = status;
                response.message = message;
                loadFinished(response, info.weather);
            }
        };

        // Running inline on the main thread lets load's no-network path notify listeners before
        // load returns when load is called from the UI; any other thread posts the work.
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            handler.post(runnable);
    }

    /**
     * Puts the Info in the response and hands the same response object to each pending listener in
     * order. Each listener is removed first, so the list is empty after this call.
     */
    private void loadFinished(DataResponse<Info> response, Weather lastWeather) {
        response.result = info;
        while (!onLoadedListeners.isEmpty()) {
            OnLoadedListener listener = onLoadedListeners.get(0);
            onLoadedListeners.remove(listener);
            listener.Loaded(response, lastWeather);
        }
    }

    /**
     * Fetches the caiYun reply for the city's coordinates and converts it into the app model. Each
     * section (realtime, alerts, minutely, hourly, daily) is converted only when present, and the
     * reply succeeds with status 1 if at least one section produced data. An HTTP failure keeps
     * HttpHelper's status and message. An unparsable body or a missing result gives status 0 with
     * server_error. Any exception during conversion gives status 0 with net_error. isUsed is true
     * in every outcome.
     */
    private DataResponse<WeatherResponse> loadCaiYunWeather() {

        DataResponse<WeatherResponse> dataResponse = new DataResponse<>();
        WeatherResponse weatherResponse = new WeatherResponse();
        weatherResponse.isUsed = true;

        try {

            // Coordinates go longitude first, then latitude. The query also fixes the language,
            // the day span, the number of hourly steps and whether alerts are included.
            DataResponse<String> dr = new HttpHelper().request(new HttpRequest("https://api.caiyunapp.com/v2.5/YOUR_CAIYUN_TOKEN/" +
                    info.city.longitude + "," +
                    info.city.latitude + "/weather?lang=zh_CN&span=16&dailystart=-1&hourlysteps=384&alert=true"));

            if (!dr.isSuccessful()) {
                dataResponse.status = dr.status;
                dataResponse.message = dr.message;
            } else {

                CaiYunResponse cyResponse = JsonManager.fromJson(dr.result, CaiYunResponse.class);
                if (cyResponse == null || cyResponse.result == null) {
                    dataResponse.status = 0;
                    dataResponse.message = MainApplication.getResString(R.string.server_error);
                } else {

                    boolean isSuccess = false;
                    CaiYunResult cyResult = cyResponse.result;
                    // Formats with at most two decimals and drops trailing zeros, e.g. 10.50
                    // becomes "10.5" and 3.0 becomes "3".
                    DecimalFormat df = new DecimalFormat("0.##");
                    Weather weather = new Weather();
                    // server_time is in seconds, and the long literal keeps the product in long
                    // arithmetic as milliseconds. This one moment becomes the update time, the
                    // radar start time and the evn hour.
                    Date date = new Date(cyResponse.server_time * 1000L);
                    weather.updateDate = date;

                    // Realtime counts only with a non-blank skycon. Numbers are truncated toward
                    // zero: humidity 0.5 gives "50%", pressure 101325 gives "1013", and cloudrate
                    // 0.25 gives "25". A null wind object throws and ends the whole conversion
                    // with net_error.
                    if (cyResult.realtime != null && !Validation.isBlank(cyResult.realtime.skycon)) {
                        isSuccess = true;
                        weather.observe = new Observe();

                        WeatherDetail weatherDetail = getWeatherType(cyResult.realtime.skycon);
                        weather.observe.type = weatherDetail.type;
                        weather.observe.wthr = weatherDetail.weather;

                        weather.observe.temp = (int) cyResult.realtime.temperature;
                        weather.observe.tigan = Integer.toString((int) cyResult.realtime.apparent_temperature);
                        weather.observe.wd = getWindDirection(cyResult.realtime.wind.direction);
                        weather.observe.wp = getWindGrade(cyResult.realtime.wind.speed);
                        weather.observe.shidu = (int) (cyResult.realtime.humidity * 100) + "%";
                        weather.observe.pressure = Integer.toString((int) (cyResult.realtime.pressure / 100));
                        weather.observe.visibility = df.format(cyResult.realtime.visibility);
                        weather.observe.cloudrate = Integer.toString((int) (cyResult.realtime.cloudrate * 100));
                        weather.observe.dswrf = Integer.toString((int) cyResult.realtime.dswrf);

                        // Air data is read only when an aqi object exists. Its chn value becomes
                        // the aqi, and the time is the server hour followed by ":00:00".
                        if (cyResult.realtime.air_quality != null && cyResult.realtime.air_quality.aqi != null) {
                            weather.evn = new Evn();
                            weather.evn.time = DataConvert.convertToHour(date) + ":00:00";
                            weather.evn.aqi = (int) cyResult.realtime.air_quality.aqi.chn;
                            weather.evn.co = (int) cyResult.realtime.air_quality.co;
                            weather.evn.pm10 = (int) cyResult.realtime.air_quality.pm10;
                            weather.evn.so2 = (int) cyResult.realtime.air_quality.so2;
                            weather.evn.pm25 = (int) cyResult.realtime.air_quality.pm25;
                            weather.evn.o3 = (int) cyResult.realtime.air_quality.o3;
                            weather.evn.no2 = (int) cyResult.realtime.air_quality.no2;
                        }
                    }

                    // Each alert code is read by its first two characters for the type and its
                    // last two for the level. For example, "0203" gives type 暴雨 and level 橙色. An
                    // alert whose code is blank, or whose type or level is not recognised, is
                    // skipped. pubtimestamp is treated as seconds.
                    if (cyResult.alert != null && cyResult.alert.content != null && !cyResult.alert.content.isEmpty()) {
                        List<Alarm> alarms = new ArrayList<>();
                        for (int i = 0; i < cyResult.alert.content.size(); i++) {
                            AlertContent alertContent = cyResult.alert.content.get(i);
                            if (alertContent == null)
                                continue;
                            if (Validation.isBlank(alertContent.code))
                                continue;
                            Alarm alarm = new Alarm();
                            if (alertContent.code.startsWith("01"))
                                alarm.type = "台风";
                            else if (alertContent.code.startsWith("02"))
                                alarm.type = "暴雨";
                            else if (alertContent.code.startsWith("03"))
                                alarm.type = "暴雪";
                            else if (alertContent.code.startsWith("04"))
                                alarm.type = "寒潮";
                            else if (alertContent.code.startsWith("05"))
                                alarm.type = "大风";
                            else if (alertContent.code.startsWith("06"))
                                alarm.type = "沙尘暴";
                            else if (alertContent.code.startsWith("07"))
                                alarm.type = "高温";
                            else if (alertContent.code.startsWith("08"))
                                alarm.type = "干旱";
                            else if (alertContent.code.startsWith("09"))
                                alarm.type = "雷电";
                            else if (alertContent.code.startsWith("10"))
                                alarm.type = "冰雹";
                            else if (alertContent.code.startsWith("11"))
                                alarm.type = "霜冻";
                            else if (alertContent.code.startsWith("12"))
                                alarm.type = "大雾";
                            else if (alertContent.code.startsWith("13"))
                                alarm.type = "霾";
                            else if (alertContent.code.startsWith("14"))
                                alarm.type = "道路结冰";
                            else if (alertContent.code.startsWith("15"))
                                alarm.type = "森林火险";
                            else if (alertContent.code.startsWith("16"))
                                alarm.type = "雷雨大风";
                            //预警级别：01蓝色、02黄色、03橙色、04红色
                            if (alertContent.code.endsWith("01"))
                                alarm.degree = "蓝色";
                            else if (alertContent.code.endsWith("02"))
                                alarm.degree = "黄色";
                            else if (alertContent.code.endsWith("03"))
                                alarm.degree = "橙色";
                            else if (alertContent.code.endsWith("04"))
                                alarm.degree = "红色";

                            if (Validation.isBlank(alarm.type) || Validation.isBlank(alarm.degree))
                                continue;

                            alarm.city_range = alertContent.city;
                            alarm.desc = alertContent.description;
                            alarm.location = alertContent.location;
                            alarm.pub_time = new Date(alertContent.pubtimestamp * 1000L);

                            alarms.add(alarm);
                        }
                        // Alerts count toward success only if at least one survived the filters.
                        if (!alarms.isEmpty()) {
                            isSuccess = true;
                            weather.alarms = alarms;
                        }
                    }

                    // Minutely data is used only when it has a description and at least one
                    // precipitation value, so the divisor below is never zero.
                    if (cyResult.minutely != null && !Validation.isBlank(cyResult.minutely.description)
                            && cyResult.minutely.precipitation_2h != null
                            && cyResult.minutely.precipitation_2h.length > 0) {

                        Radar radar = new Radar();
                        radar.time = date;
                        radar.rains = new ArrayList<>();
                        radar.radar_img = new ArrayList<>();

                        // Splits the two-hour window evenly over the samples: 120 values give
                        // 7,200,000 / 120 = 60,000 ms, one minute apart. rain_start_index is the
                        // first sample above zero, or -1 if there is none.
                        long interval = 2 * 60 * 60 * 1000 / cyResult.minutely.precipitation_2h.length;
                        int rain_start_index = -1;
                        for (int i = 0; i < cyResult.minutely.precipitation_2h.length; i++) {
                            RadarRain radarRain = new RadarRain();
                            radarRain.rain = cyResult.minutely.precipitation_2h[i];
                            if (rain_start_index == -1 && radarRain.rain > 0)
                                rain_start_index = i;
                            radarRain.time = new Date(radar.time.getTime() + interval * i);
                            radar.rains.add(radarRain);
                        }

                        radar.summary = cyResult.minutely.description.trim();

                        // Each trailing mark is stripped at most once, checked in this order. A
                        // summary ending in "！。" loses both marks, while one ending in "。！" keeps
                        // the "。".
                        String[] sign = {"。", "！", "~"};

                        for (int i = 0; i < sign.length; i++) {
                            String c = sign[i];
                            if (radar.summary.endsWith(c)) {
                                radar.summary = radar.summary.substring(0, radar.summary.length() - 1).trim();
                            }
                        }

                        // A summary mentioning 大风 is replaced with a fixed wind warning. One
                        // containing 小彩云 is rewritten from the samples, using 雪 instead of 雨 when
                        // the text mentions snow. Any other summary is kept as trimmed.
                        if (radar.summary.contains("大风")) {
                            radar.summary = "大风天气，请做好防范措施";
                        } else if (radar.summary.contains("小彩云")) {
                            String yu_xue = "雨";
                            if (radar.summary.contains("雪"))
                                yu_xue = "雪";

                            // Rain in the first sample means it is already falling. The intensity
                            // word comes from that sample compared against 0.48, 0.35 and 0.25;
                            // for example, 0.3 picks 中.
                            if (rain_start_index == 0) {
                                double rain = radar.rains.get(rain_start_index).rain;
                                String str = "";
                                if (rain >= 0.48) {
                                    str = "暴" + yu_xue;
                                } else if (rain >= 0.35) {
                                    str = "大" + yu_xue;
                                } else if (rain >= 0.25) {
                                    str = "中" + yu_xue;
                                } else {
                                    str = "小" + yu_xue;
                                }
                                radar.summary = "正在下" + str + "，出门记得带伞";
                            } else if (rain_start_index > 0) {
                                long currentTime = radar.time.getTime();
                                long time = radar.rains.get(rain_start_index).time.getTime();
                                long minus = time - currentTime;

                                long hour = minus / (60 * 60 * 1000);
                                long minute = minus % (60 * 60 * 1000) / (60 * 1000);
                                double rain = radar.rains.get(rain_start_index).rain;
                                String str = "";
                                if (rain >= 0.48) {
                                    str = "暴" + yu_xue;
                                } else if (rain >= 0.35) {
                                    str = "大" + yu_xue;
                                } else if (rain >= 0.25) {
                                    str = "中" + yu_xue;
                                } else {
                                    str = "小" + yu_xue;
                                }
                                radar.summary = (hour == 0 ? "" : hour + "小时") +
                                        (minute == 0 ? "" : minute + "分钟") +
                                        "后下" + str;
                            } else {
                                // No sample in the window is above zero.
                                radar.summary = "未来两小时不会下" + yu_xue;
                            }

                        }

                        // The radar counts only if its summary ended up non-blank; rains is never
                        // empty once this block has run.
                        if (!Validation.isBlank(radar.summary) && !radar.rains.isEmpty()) {
                            isSuccess = true;
                            weather.radar = radar;
                        }
                    }

                    // Hourly series are read at the same index as skycon, so wind and temperature
                    // must be at least as long as skycon. The optional series are used only when
                    // present. Each time keeps the first 16 characters of the datetime with T,
                    // dashes and colons removed, giving yyyyMMddHHmm digits.
                    if (cyResult.hourly != null && cyResult.hourly.skycon != null && !cyResult.hourly.skycon.isEmpty()) {

                        weather.hourfc = new ArrayList<>();
                        for (int i = 0; i < cyResult.hourly.skycon.size(); i++) {
                            DateTimeStringValue skycon = cyResult.hourly.skycon.get(i);
                            Wind wind = cyResult.hourly.wind.get(i);

                            Hourfc hourfc = new Hourfc();

                            WeatherDetail weatherDetail = getWeatherType(skycon.value);
                            hourfc.type = weatherDetail.type;
                            hourfc.type_desc = weatherDetail.weather;

                            hourfc.wthr = Integer.toString((int) cyResult.hourly.temperature.get(i).value);
                            hourfc.wd = getWindDirection(wind.direction);
                            hourfc.wp = getWindGrade(wind.speed);
                            if (cyResult.hourly.humidity != null)
                                hourfc.shidu = (int) (cyResult.hourly.humidity.get(i).value * 100) + "%";

                            if (cyResult.hourly.pressure != null)
                                hourfc.pressure = Integer.toString((int) (cyResult.hourly.pressure.get(i).value / 100));

                            if (cyResult.hourly.precipitation != null)
                                hourfc.rain = df.format(cyResult.hourly.precipitation.get(i).value);

                            if (cyResult.hourly.visibility != null)
                                hourfc.visibility = df.format(cyResult.hourly.visibility.get(i).value);

                            if (cyResult.hourly.cloudrate != null)
                                hourfc.cloudrate = Integer.toString((int) (cyResult.hourly.cloudrate.get(i).value * 100));

                            if (cyResult.hourly.dswrf != null)
                                hourfc.dswrf = Integer.toString((int) cyResult.hourly.dswrf.get(i).value);

                            // The hourly aqi is the chn value; hours stay without aqi when the
                            // series is absent, and the merger may later fill them from ecalender.
                            if (cyResult.hourly.air_quality != null && cyResult.hourly.air_quality.aqi != null)
                                hourfc.aqi = (int) cyResult.hourly.air_quality.aqi.get(i).value.chn;

                            hourfc.time = skycon.datetime.substring(0, 16).replace("T", "").replace("-", "").replace(":", "");

                            weather.hourfc.add(hourfc);
                        }

                        isSuccess = true;
                    }


                    // The day part comes from skycon_08h_20h and the maximum wind. The night part
                    // comes from skycon_20h_32h and the minimum wind. Every daily series is read
                    // at the same index as skycon_08h_20h.
                    if (cyResult.daily != null && cyResult.daily.skycon_08h_20h != null && !cyResult.daily.skycon_08h_20h.isEmpty()) {

                        weather.forecast15 = new ArrayList<>();

                        // Today's date string is compared with each forecast.date to pick the day
                        // whose life indexes become weather.indexes. It matches only if
                        // DataConvert.convertToDate yields the same yyyyMMdd form as
                        // forecast.date.
                        String now = DataConvert.convertToDate(new Date());

                        for (int i = 0; i < cyResult.daily.skycon_08h_20h.size(); i++) {
                            DateStringValue skycon = cyResult.daily.skycon_08h_20h.get(i);
                            DailyWind wind = cyResult.daily.wind.get(i);
                            DateFloatValue temperature = cyResult.daily.temperature.get(i);
                            Forecast forecast = new Forecast();
                            DayInfo day = new DayInfo();
                            WeatherDetail weatherDetail = getWeatherType(skycon.value);
                            day.type = weatherDetail.type;
                            day.wthr = weatherDetail.weather;
                            day.wd = getWindDirection(wind.max.direction);
                            day.wp = getWindGrade(wind.max.speed);
                            forecast.day = day;

                            DayInfo night = new DayInfo();
                            DateStringValue skycon_night = cyResult.daily.skycon_20h_32h.get(i);
                            WeatherDetail weatherDetail_night = getWeatherType(skycon_night.value);
                            night.type = weatherDetail_night.type;
                            night.wthr = weatherDetail_night.weather;
                            night.wd = getWindDirection(wind.min.direction);
                            night.wp = getWindGrade(wind.min.speed);
                            forecast.night = night;

                            forecast.high = (int) temperature.max;
                            forecast.low = (int) temperature.min;

                            if (cyResult.daily.air_quality != null) {
                                // The daily aqi and pm25 use the day's average, with aqi taken
                                // from its chn value.
                                if (cyResult.daily.air_quality.aqi != null)
                                    forecast.aqi = (int) cyResult.daily.air_quality.aqi.get(i).avg.chn;
                                if (cyResult.daily.air_quality.pm25 != null)
                                    forecast.pm25 = (int) cyResult.daily.air_quality.pm25.get(i).avg;
                            }

                            if (cyResult.daily.humidity != null)
                                forecast.humidity = (int) (cyResult.daily.humidity.get(i).avg * 100) + "%";

                            if (cyResult.daily.pressure != null)
                                forecast.pressure = Integer.toString((int) (cyResult.daily.pressure.get(i).avg / 100));

                            if (cyResult.daily.precipitation != null)
                                forecast.rain = df.format(cyResult.daily.precipitation.get(i).avg);

                            if (cyResult.daily.visibility != null)
                                forecast.visibility = df.format(cyResult.daily.visibility.get(i).avg);

                            if (cyResult.daily.cloudrate != null)
                                forecast.cloudrate = Integer.toString((int) (cyResult.daily.cloudrate.get(i).avg * 100));

                            if (cyResult.daily.dswrf != null)
                                forecast.dswrf = Integer.toString((int) cyResult.daily.dswrf.get(i).avg);

                            // Sunrise and sunset are taken as the astro time strings without
                            // conversion.
                            if (cyResult.daily.astro != null) {
                                DailyAstro astro = cyResult.daily.astro.get(i);
                                forecast.sunrise = astro.sunrise.time;
                                forecast.sunset = astro.sunset.time;
                            }

                            // Takes the first ten characters and removes the dashes, so a
                            // yyyy-MM-dd prefix becomes yyyyMMdd.
                            forecast.date = skycon.date.substring(0, 10).replace("-", "");

                            // Today gets the dressing index plus the four others in
                            // weather.indexes. Every day gets cold risk, UV, car washing and
                            // comfort in its own forecast.indexes. Other days build an empty
                            // today-list, so only today's pass sets weather.indexes.
                            if (cyResult.daily.life_index != null) {

                                List<Indexes> indexes = new ArrayList<>();
                                List<Indexes> indexes_full = new ArrayList<>();

                                boolean isToday = now.equals(forecast.date);

                                if (isToday && cyResult.daily.life_index.dressing != null) {
                                    Indexes index = new Indexes();
                                    index.name = "穿衣指数";
                                    index.value = cyResult.daily.life_index.dressing.get(i).desc;
                                    // The dressing advice uses the mean of high and low in integer
                                    // arithmetic. For example, max 25.6 and min 14.3 give
                                    // (int)(25.6 + 14) = 39, and 39 / 2 = 19.
                                    index.desc = "今天适合穿：" + WeatherManager.getChuanYiDes((int) (temperature.max + (int) temperature.min) / 2);
                                    indexes.add(index);
                                }
                                if (cyResult.daily.life_index.coldRisk != null) {
                                    Indexes index = new Indexes();
                                    index.name = "感冒指数";
                                    index.value = cyResult.daily.life_index.coldRisk.get(i).desc;
                                    if (isToday)
                                        indexes.add(index);
                                    indexes_full.add(index);
                                }
                                if (cyResult.daily.life_index.ultraviolet != null) {
                                    Indexes index = new Indexes();
                                    index.name = "紫外线强度指数";
                                    index.value = cyResult.daily.life_index.ultraviolet.get(i).desc;
                                    if (isToday)
                                        indexes.add(index);
                                    indexes_full.add(index);
                                }
                                if (cyResult.daily.life_index.carWashing != null) {
                                    Indexes index = new Indexes();
                                    index.name = "洗车指数";
                                    index.value = cyResult.daily.life_index.carWashing.get(i).desc;
                                    if (isToday)
                                        indexes.add(index);
                                    indexes_full.add(index);
                                }
                                if (cyResult.daily.life_index.comfort != null) {
                                    Indexes index = new Indexes();
                                    index.name = "舒适度指数";
                                    index.value = cyResult.daily.life_index.comfort.get(i).desc;
                                    if (isToday)
                                        indexes.add(index);
                                    indexes_full.add(index);
                                }

                                if(!indexes.isEmpty()){
                                    weather.indexes = indexes;
                                }
                                if(!indexes_full.isEmpty()){
                                    forecast.indexes = indexes_full;
                                }

                            }

                            weather.forecast15.add(forecast);
                        }

                        isSuccess = true;
                    }


                    // One section with data is enough. A reply that parsed but filled nothing
                    // counts as a server error.
                    if (isSuccess) {
                        weatherResponse.weather = weather;
                        dataResponse.status = 1;
                        dataResponse.message = MainApplication.getResString(R.string.net_successed);
                    } else {
                        dataResponse.status = 0;
                        dataResponse.message = MainApplication.getResString(R.string.server_error);
                    }
                }
            }
        } catch (Throwable e) {
            dataResponse.status = 0;
            dataResponse.message = MainApplication.getResString(R.string.net_error);
        }

        dataResponse.result = weatherResponse;

        return dataResponse;
    }

    /**
     * Fetches the ecalender reply by the Info's city_id and copies it field by field into the app
     * model. Success needs at least one non-empty section. Failures follow the same status and
     * message rules as loadCaiYunWeather, and isUsed is true in every outcome.
     */
    private DataResponse<WeatherResponse> loadEcalenderWeather() {
        DataResponse<WeatherResponse> dataResponse = new DataResponse<>();
        WeatherResponse weatherResponse = new WeatherResponse();
        weatherResponse.isUsed = true;

        try {
            DataResponse<String> dr = new HttpHelper().request(new HttpRequest("https://zhwnlapi.etouch.cn/Ecalender/api/v2/weather?app_key=YOUR_APP_KEY&citykey=" + info.city_id));
            if (!dr.isSuccessful()) {
                dataResponse.status = dr.status;
                dataResponse.message = dr.message;
            } else {
                EcalenderWeather ew = JsonManager.fromJson(dr.result, EcalenderWeather.class);
                if (ew == null) {
                    dataResponse.status = 0;
                    dataResponse.message = MainApplication.getResString(R.string.server_error);
                } else {

                    boolean isSuccess = false;
                    DecimalFormat df = new DecimalFormat("0.##");
                    Weather weather = new Weather();

                    // The ecalender reply supplies no server time here, so the update time is the
                    // local clock.
                    weather.updateDate = new Date();

                    if (ew.observe != null) {
                        weather.observe = new Observe();
                        weather.observe.type = ew.observe.type;
                        weather.observe.wthr = ew.observe.wthr;
                        weather.observe.temp = ew.observe.temp;
                        weather.observe.tigan = ew.observe.tigan;
                        weather.observe.wp = ew.observe.wp;
                        weather.observe.wd = ew.observe.wd;
                        weather.observe.shidu = ew.observe.shidu;
                        // Units are stripped before formatting: "1012hPa" becomes "1012" and
                        // "10.50KM" becomes "10.5". A value that does not parse as a double is
                        // kept as the stripped text.
                        if (ew.observe.pressure != null)
                            weather.observe.pressure = ew.observe.pressure.replace("hPa", "");
                        if (ew.observe.visibility != null) {
                            weather.observe.visibility = ew.observe.visibility.replace("KM", "");
                            if (Validation.isDouble(weather.observe.visibility))
                                weather.observe.visibility = df.format(Double.parseDouble(weather.observe.visibility));
                        }
                        weather.observe.cloudrate = ew.observe.cloud;
                        isSuccess = true;
                    }


                    if (ew.evn != null) {
                        weather.evn = new Evn();
                        weather.evn.aqi = ew.evn.aqi;
                        weather.evn.mp = ew.evn.mp;
                        weather.evn.co = ew.evn.co;
                        weather.evn.so2 = ew.evn.so2;
                        weather.evn.o3 = ew.evn.o3;
                        weather.evn.no2 = ew.evn.no2;
                        weather.evn.pm10 = ew.evn.pm10;
                        weather.evn.pm25 = ew.evn.pm25;
                        weather.evn.time = ew.evn.time;
                        isSuccess = true;
                    }


                    // Alarms are copied as given, with no filtering on type or level.
                    if (ew.alarms != null && !ew.alarms.isEmpty()) {
                        weather.alarms = new ArrayList<>();
                        for (int i = 0; i < ew.alarms.size(); i++) {
                            com.fenvatix.info.ecalender.Alarm a = ew.alarms.get(i);
                            Alarm a1 = new Alarm();
                            a1.type = a.type;
                            a1.degree = a.degree;
                            a1.city_range = a.city_range;
                            a1.location = a.location;
                            a1.details = a.details;
                            a1.desc = a.desc;
                            a1.suggestion = a.suggestion;
                            a1.pub_time = a.pub_time;
                            weather.alarms.add(a1);
                        }
                        isSuccess = true;
                    }


                    // Hours are copied as given, including their aqi and time strings, which the
                    // merger later matches against the caiYun hours.
                    if (ew.hourfc != null && !ew.hourfc.isEmpty()) {
                        weather.hourfc = new ArrayList<>();
                        for (int i = 0; i < ew.hourfc.size(); i++) {
                            com.fenvatix.info.ecalender.Hourfc hourfc = ew.hourfc.get(i);
                            Hourfc hf = new Hourfc();
                            hf.type = hourfc.type;
                            hf.type_desc = hourfc.type_desc;
                            hf.wthr = hourfc.wthr;
                            hf.wp = hourfc.wp;
                            hf.wd = hourfc.wd;
                            hf.shidu = hourfc.shidu;
                            hf.aqi = hourfc.aqi;
                            hf.time = hourfc.time;
                            weather.hourfc.add(hf);
                        }
                        isSuccess = true;
                    }

                    // Every day must carry both a day and a night part. Rain and visibility lose
                    // their mm and KM suffixes and are reformatted like the observe values. A
                    // non-blank uv_level or comfort_level becomes one of the day's indexes.
                    if (ew.forecast15 != null && !ew.forecast15.isEmpty()) {
                        weather.forecast15 = new ArrayList<>();
                        for (int i = 0; i < ew.forecast15.size(); i++) {
                            com.fenvatix.info.ecalender.Forecast f = ew.forecast15.get(i);
                            Forecast ff = new Forecast();
                            ff.day = new DayInfo();
                            ff.day.type = f.day.type;
                            ff.day.wthr = f.day.wthr;
                            ff.day.wp = f.day.wp;
                            ff.day.wd = f.day.wd;

                            ff.night = new DayInfo();
                            ff.night.type = f.night.type;
                            ff.night.wthr = f.night.wthr;
                            ff.night.wp = f.night.wp;
                            ff.night.wd = f.night.wd;

                            ff.high = f.high;
                            ff.low = f.low;
                            ff.aqi = f.aqi;
                            ff.pm25 = f.pm25;
                            ff.humidity = f.humidity;
                            if (f.rainIntensity != null) {
                                ff.rain = f.rainIntensity.replace("mm", "");
                                if (Validation.isDouble(ff.rain))
                                    ff.rain = df.format(Double.parseDouble(ff.rain));
                            }
                            if (f.visibility != null) {
                                ff.visibility = f.visibility.replace("KM", "");
                                if (Validation.isDouble(ff.visibility))
                                    ff.visibility = df.format(Double.parseDouble(ff.visibility));
                            }
                            ff.sunset = f.sunset;
                            ff.sunrise = f.sunrise;
                            ff.date = f.date;

                            List<Indexes> indexes = new ArrayList<>();
                            if (!Validation.isBlank(f.uv_level)) {
                                Indexes idx = new Indexes();
                                idx.name = "紫外线强度指数";
                                idx.value = f.uv_level;
                                indexes.add(idx);
                            }
                            if (!Validation.isBlank(f.comfort_level)) {
                                Indexes idx = new Indexes();
                                idx.name = "舒适度指数";
                                idx.value = f.comfort_level;
                                indexes.add(idx);
                            }

                            if(!indexes.isEmpty()){
                                ff.indexes = indexes;
                            }

                            weather.forecast15.add(ff);
                        }
                        isSuccess = true;
                    }


                    // Copies the 40-day list as given; the merger later overlays forecast15 values
                    // and classifies each day.
                    if (ew.forecast40 != null && !ew.forecast40.isEmpty()) {
                        weather.forecast40 = new ArrayList<>();
                        for (int i = 0; i < ew.forecast40.size(); i++) {
                            com.fenvatix.info.ecalender.SimpleForecast f = ew.forecast40.get(i);
                            SimpleForecast ff = new SimpleForecast();
                            ff.day = new DayInfo();
                            ff.day.type = f.day.type;
                            ff.day.wthr = f.day.wthr;
                            ff.day.wp = f.day.wp;
                            ff.day.wd = f.day.wd;

                            ff.night = new DayInfo();
                            ff.night.type = f.night.type;
                            ff.night.wthr = f.night.wthr;
                            ff.night.wp = f.night.wp;
                            ff.night.wd = f.night.wd;

                            ff.high = f.high;
                            ff.low = f.low;
                            ff.aqi = f.aqi;
                            ff.sunset = f.sunset;
                            ff.sunrise = f.sunrise;
                            ff.date = f.date;
                            weather.forecast40.add(ff);
                        }
                        isSuccess = true;
                    }


                    // Works on the parsed list in place. Walking backwards lets entries be removed
                    // without skipping the next one. Entries with no date, no number or the value
                    // 无 are dropped. A number without a comma is kept only if it has exactly two
                    // characters, which are then split by a comma, e.g. "38" becomes "3,8".
                    if (ew.xianhao != null && !ew.xianhao.isEmpty()) {

                        List<XianHao> xianHaos = ew.xianhao;

                        for (int i = xianHaos.size() - 1; i >= 0; i--) {
                            XianHao xh = xianHaos.get(i);
                            if (xh == null || Validation.isBlank(xh.f_date) || Validation.isBlank(xh.f_number) || xh.f_number.equals("无"))
                                xianHaos.remove(i);
                            else if (!xh.f_number.contains(","))
                                if (xh.f_number.length() == 2) {
                                    xh.f_number = xh.f_number.charAt(0) + "," + xh.f_number.charAt(1);
                                } else {
                                    xianHaos.remove(i);
                                }
                        }

                        if (!xianHaos.isEmpty()) {

                            weather.xianhao = new ArrayList<>();
                            for (int i = 0; i < xianHaos.size(); i++) {
                                XianHao xh0 = xianHaos.get(i);
                                com.fenvatix.info.XianHao xh = new com.fenvatix.info.XianHao();
                                xh.f_number = xh0.f_number;
                                xh.title = xh0.title;
                                xh.f_date = xh0.f_date;
                                weather.xianhao.add(xh);
                            }

                            // 在不连续的日期之间补上"不限"
                            int days = weather.xianhao.size();
                            for (int i = 0; i < weather.xianhao.size() - 1; i++) {
                                com.fenvatix.info.XianHao xianHao = weather.xianhao.get(i);
                                Date date = xianHao.getDayDate();
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);

                                Calendar calendar1 = Calendar.getInstance();
                                calendar1.setTime(date);
                                calendar1.add(Calendar.DATE, 1);

                                Calendar calendar2 = Calendar.getInstance();
                                calendar2.setTime(weather.xianhao.get(i + 1).getDayDate());

                                // Steps calendar1 one day at a time from the day after the earlier
                                // date until it reaches the later date's day, inserting a 不,限
                                // filler for each day passed. i is advanced past each insert, so
                                // the outer loop continues with the later original entry. For
                                // example, entries for day 1 and day 4 get day 2 and day 3
                                // inserted between them.
                                int k = 0;
                                while (k < days) {
                                    if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                                            && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                                            && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)) {
                                        break;
                                    } else {
                                        com.fenvatix.info.XianHao xh = new com.fenvatix.info.XianHao();
                                        xh.f_number = "不,限";
                                        xh.f_date = DataConvert.convertToDate(calendar1.getTime());
                                        i++;
                                        weather.xianhao.add(i, xh);
                                    }
                                    k++;
                                    calendar1.add(Calendar.DATE, 1);
                                }
                            }
                            isSuccess = true;
                        }
                    }

                    // Acts as a set of names already taken from indexes; the stored values are
                    // never read.
                    Map<String, String> map = new HashMap<>();

                    if (ew.indexes != null && !ew.indexes.isEmpty()) {
                        weather.indexes = new ArrayList<>();
                        for (int i = 0; i < ew.indexes.size(); i++) {
                            com.fenvatix.info.ecalender.Indexes indexes = ew.indexes.get(i);
                            Indexes index = new Indexes();
                            index.name = indexes.name;
                            index.value = indexes.value;
                            index.desc = indexes.desc;
                            weather.indexes.add(index);
                            map.put(indexes.name, "");
                        }
                        isSuccess = true;
                    }
                    // life_indexes entries are appended only under names not already taken from
                    // indexes, so indexes wins when a name appears in both lists.
                    if (ew.life_indexes != null && !ew.life_indexes.isEmpty()) {
                        if (weather.indexes == null) {
                            weather.indexes = new ArrayList<>();
                        }
                        for (int i = 0; i < ew.life_indexes.size(); i++) {
                            com.fenvatix.info.ecalender.Indexes indexes = ew.life_indexes.get(i);
                            if (!map.containsKey(indexes.name)) {
                                Indexes index = new Indexes();
                                index.name = indexes.name;
                                index.value = indexes.value;
                                index.desc = indexes.desc;
                                weather.indexes.add(index);
                            }
                        }
                        isSuccess = true;
                    }

                    // Moon phases are copied as given; the merger indexes them by date for the
                    // forecast days.
                    if (ew.moon_phases != null && !ew.moon_phases.isEmpty()) {
                        weather.moon_phases = new ArrayList<>();
                        for (int i = 0; i < ew.moon_phases.size(); i++) {
                            MoonPhase ep = ew.moon_phases.get(i);
                            com.fenvatix.info.MoonPhase mp = new com.fenvatix.info.MoonPhase();
                            mp.moon_icon = ep.moon_icon;
                            mp.name = ep.name;
                            mp.rise_time = ep.rise_time;
                            mp.fall_time = ep.fall_time;
                            mp.notice = ep.notice;
                            mp.date = ep.date;
                            weather.moon_phases.add(mp);
                        }
                        isSuccess = true;
                    }


                    if (isSuccess) {
                        weatherResponse.weather = weather;
                        dataResponse.status = 1;
                        dataResponse.message = MainApplication.getResString(R.string.net_successed);
                    } else {
                        dataResponse.status = 0;
                        dataResponse.message = MainApplication.getResString(R.string.server_error);
                    }
                }
            }
        } catch (Throwable e) {
            dataResponse.status = 0;
            dataResponse.message = MainApplication.getResString(R.string.net_error);
        }

        dataResponse.result = weatherResponse;

        return dataResponse;
    }


    /**
     * 将度数转为风向
     */
    private String getWindDirection(float degrees) {
        // The compass is split into eight 45-degree sectors, and each bound belongs to the sector
        // below it, so 67.5 gives 东北风 and 90 gives 东风. Anything outside the listed sectors,
        // including values up to 22.5, above 337.5, negative or above 360, falls through to 北风.
        if (degrees > 22.5 && degrees <= 67.5)
            return "东北风";
        if (degrees > 67.5 && degrees <= 112.5)
            return "东风";
        if (degrees > 112.5 && degrees <= 157.5)
            return "东南风";
        if (degrees > 157.5 && degrees <= 202.5)
            return "南风";
        if (degrees > 202.5 && degrees <= 247.5)
            return "西南风";
        if (degrees > 247.5 && degrees <= 292.5)
            return "西风";
        if (degrees > 292.5 && degrees <= 337.5)
            return "西北风";
        return "北风";
    }

    // 按风速划分风力等级
    private String getWindGrade(float speed) {
        // Each threshold is an upper bound and is inclusive from level 1 on. Below 1 is level 0,
        // so 5 gives 1级 and 5.5 gives 2级. Any speed above 220 gives >17级.
        if (speed < 1f)
            return "0级";
        else if (speed <= 5f)
            return "1级";
        else if (speed <= 11f)
            return "2级";
        else if (speed <= 19f)
            return "3级";
        else if (speed <= 28f)
            return "4级";
        else if (speed <= 38f)
            return "5级";
        else if (speed <= 49f)
            return "6级";
        else if (speed <= 61f)
            return "7级";
        else if (speed <= 74f)
            return "8级";
        else if (speed <= 88f)
            return "9级";
        else if (speed <= 102f)
            return "10级";
        else if (speed <= 117f)
            return "11级";
        else if (speed <= 133f)
            return "12级";
        else if (speed <= 149f)
            return "13级";
        else if (speed <= 166f)
            return "14级";
        else if (speed <= 183f)
            return "15级";
        else if (speed <= 201f)
            return "16级";
        else if (speed <= 220f)
            return "17级";
        return ">17级";
    }


}
