/*
 * Keeps the app's saved cities (Info records) in memory, mirrors them in a database through
 * InfoDbManager, and coordinates refreshing, selecting, reordering and removing them. The list
 * loads once through InfoTask. Until then isInit is false, most mutating methods do nothing, and
 * init callers wait as queued listeners. Weather loads go through one WeatherRefreshTask per city
 * id, and most changes are announced by package-scoped broadcasts, some of which also reschedule
 * the periodic WorkManager update. Static helpers map weather codes, AQI values, alarm types and
 * moon days to text, colours and drawables, and build rain, alarm and AQI notifications by
 * comparing fresh weather with the previous weather.
 */
package com.fenvatix.info;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.fenvatix.AlarmActivity;
import com.fenvatix.AqiActivity;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.SplashActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.info.intent.AlarmIntent;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.location.LocationInfo;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.model.weather.WeatherIndexes;
import com.fenvatix.notification.NotificationSetting;
import com.fenvatix.notification.NotificationUnits;
import com.fenvatix.task.ThreadTask;
import com.fenvatix.task.WeatherRefreshTask;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.work.WeatherUpdateWorker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One instance comes from getInstance. Its list, maps, index and flags are plain fields with no
 * locking, and InfoTask fills them in onComplete.
 */
public class WeatherManager {
    /**
     * Broadcast after a city's weather or city data changes, with the Info id in a long extra
     * named "id"; see sendRefreshBroadcast.
     */
    public static final String WEATHER_REFRESH_ACTION = "com.fenvatix.weather.refresh.action";
    public static final String WEATHER_ALARM_ACTION = "com.fenvatix.weather.alarm.action";
    /**
     * Broadcast with no extras when cities are added, removed or have their saved order rewritten.
     */
    public static final String INFO_CHANGED_ACTION = "com.fenvatix.info.changed.action";
    /**
     * Broadcast only from setSelectedIndex, after the selected city changes.
     */
    public static final String INFO_INDEX_CHANGED_ACTION = "com.fenvatix.info.index.changed.action";

    public static final int night = 2;
    /**
     * The icon and background helpers only test isDay for equality with day, so night and any
     * other value pick the night artwork.
     */
    public static final int day = 1;
    /**
     * Fixed Info id for the location city, whatever its WeatherCity id is. Adding a location city
     * always overwrites this one entry, and isLocation(long) tests against it.
     */
    public static final long locationCityId = 0;
    /**
     * Unique WorkManager name, so startAlarm replaces and cancelAlarm cancels the same periodic
     * job.
     */
    private static final String WORK_NAME = "WeatherUpdate";
    /**
     * Limit checked by canAddCity. The location city counts toward it like any other entry.
     */
    private static final int maxCityCount = 5;
    /**
     * Larger limit checked by canAddVipCity instead of maxCityCount.
     */
    private static final int vipCityCount = 10;

    /**
     * Created lazily by getInstance. getCurrentInfo reads this field directly so that it never
     * creates the manager.
     */
    private static WeatherManager weatherManager;
    /**
     * Fifteen drawables, each covering two consecutive days; getMoonRes selects one by halving the
     * day.
     */
    private static final int[] moonRes = {R.drawable.moon_1_2, R.drawable.moon_3_4, R.drawable.moon_5_6, R.drawable.moon_7_8, R.drawable.moon_9_10, R.drawable.moon_11_12, R.drawable.moon_13_14, R.drawable.moon_15_16, R.drawable.moon_17_18, R.drawable.moon_19_20, R.drawable.moon_21_22, R.drawable.moon_23_24, R.drawable.moon_25_26, R.drawable.moon_27_28, R.drawable.moon_29_30};
    /**
     * Thirty drawables, one per day, selected by getMoonBlackRes.
     */
    private static final int[] moonBlackRes = {R.drawable.moon1, R.drawable.moon2, R.drawable.moon3, R.drawable.moon4, R.drawable.moon5, R.drawable.moon6, R.drawable.moon7, R.drawable.moon8, R.drawable.moon9, R.drawable.moon10, R.drawable.moon11, R.drawable.moon12, R.drawable.moon13, R.drawable.moon14, R.drawable.moon15, R.drawable.moon16, R.drawable.moon17, R.drawable.moon18, R.drawable.moon19, R.drawable.moon20, R.drawable.moon21, R.drawable.moon22, R.drawable.moon23, R.drawable.moon24, R.drawable.moon25, R.drawable.moon26, R.drawable.moon27, R.drawable.moon28, R.drawable.moon29, R.drawable.moon30};
    /**
     * Six entries indexed by the grade 0 to 5 from getAqiGrade. Every aqiGrade array below uses
     * the same indexing, so all six arrays must keep the same length and order.
     */
    private static final String[] aqiGradeShortTexts = {"优", "良", "轻", "中", "重", "严"};
    private static final String[] aqiGradeTexts = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    private static final String[] aqiGradeSuggests = {"空气质量令人满意，基本无空气污染，各类人群可正常活动。", "空气质量可接受，但某些污染物可能对极少数异常敏感人群健康有较弱影响，建议极少数异常敏感人群应减少户外活动。", "易感人群症状有轻度加剧，健康人群出现刺激症状，建议儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼。", "进一步加剧易感人群症状，可能对健康人群心脏、呼吸系统有影响，建议疾病患者避免长时间、高强度的户外锻练，一般人群适量减少户外运动。", "心脏病和肺病患者症状显著加剧，运动耐受力降低，健康人群普遍出现症状，建议儿童、老年人和心脏病、肺病患者应停留在室内，停止户外运动，一般人群减少户外运动。", "健康人群运动耐受力降低，有明显强烈症状，提前出现某些疾病，建议儿童、老年人和病人应当留在室内，避免体力消耗，一般人群应避免户外活动。"};
    /**
     * Parsed once at class load. Index 1 shares its value with the yellow alarm colour in
     * getAlarmColor.
     */
    private static final int[] aqiGradeColors = {Color.parseColor("#3ec06c"), Color.parseColor("#d7af0c"), Color.parseColor("#f39900"), Color.parseColor("#df6a56"), Color.parseColor("#7a68d0"), Color.parseColor("#9d4d7b")};
    private static final int[] aqiGradeBackgrounds = {R.drawable.aqi_background_trend0, R.drawable.aqi_background_trend1, R.drawable.aqi_background_trend2, R.drawable.aqi_background_trend3, R.drawable.aqi_background_trend4, R.drawable.aqi_background_trend5};
    private static final int[] aqiGradeIconBackgrounds = {R.drawable.aqi_background0, R.drawable.aqi_background1, R.drawable.aqi_background2, R.drawable.aqi_background3, R.drawable.aqi_background4, R.drawable.aqi_background5};

    /**
     * Cities in display order. InfoTask.onComplete replaces the whole list; after that it is
     * changed in place, and add and remove keep it in step with infoMap.
     */
    private List<Info> infos = new ArrayList<>();
    private final InfoDbManager infoDbManager = new InfoDbManager();
    /**
     * Holds the same Info objects as infos, keyed by Info id, so id lookups avoid scanning the
     * list.
     */
    private final Map<Long, Info> infoMap = new HashMap<>();
    /**
     * Holds at most one refresh task per Info id. An entry is dropped when its task reports Loaded
     * or Cancel, or when removeInfo stops it.
     */
    private final Map<Long, WeatherRefreshTask> taskMap = new HashMap<>();
    /**
     * Index into infos of the shown city. It stays -1 until init finds the id saved by
     * ConfigManager.setInfoId.
     */
    private int selectedIndex = -1;
    /**
     * Set true only in InfoTask.onComplete. Until then removeInfo, addCity, moveInfo and
     * setSelectedIndex do nothing.
     */
    private boolean isInit = false;
    /**
     * Guards against starting a second InfoTask while one is still loading.
     */
    private boolean isIniting = false;
    /**
     * Callbacks waiting for init. onComplete runs them in insertion order and then empties the
     * list.
     */
    private final List<OnActionListener> onInitListeners = new ArrayList<>();
    private final Application application = MainApplication.getApplication();

    /**
     * Private, so instances come only from getInstance.
     */
    private WeatherManager() {

    }

    public static WeatherManager getInstance() {
        // Created on the first call; every later call returns the same object.
        if (weatherManager == null) {
            weatherManager = new WeatherManager();
        }

        return weatherManager;
    }

    public boolean isInit() {
        return isInit;
    }

    public void init() {
        init(null);
    }

    /**
     * When already initialised, the listener runs at once. Otherwise it is queued (a listener
     * already queued is not added twice) and a load starts unless one is running. A null listener
     * only triggers the load.
     */
    public void init(OnActionListener onActionListener) {
        if (isInit) {
            if (onActionListener != null) {
                onActionListener.onAction();
            }
        } else {
            if (onActionListener != null && !onInitListeners.contains(onActionListener)) {
                onInitListeners.add(onActionListener);
            }

            if (!isIniting) {
                isIniting = true;
                new InfoTask().execute();
            }
        }
    }

    /**
     * Lets a caller that goes away before init completes drop its queued callback so that
     * onComplete does not run it later.
     */
    public void removeOnInitListener(OnActionListener onActionListener){
        onInitListeners.remove(onActionListener);
    }

    public static boolean isHour24() {
        // A stored hour system of 0 means "follow the device setting"; any other value chooses
        // directly, and only 24 gives true.
        int hourSystem = ConfigManager.getHourSystem();
        if (hourSystem == 0) {
            try {
                // The system setting gives 24-hour format only when it reads exactly "24". A null,
                // blank or other value such as "12" gives 12-hour format.
                String time_12_24 = Settings.System.getString(MainApplication.getContent(), Settings.System.TIME_12_24);
                return !Validation.isBlank(time_12_24) && time_12_24.equals("24");
            } catch (Throwable ignored) {
            }

            // Reached only when reading the setting throws, which falls back to 24-hour format.
            return true;
        } else {
            return hourSystem == 24;
        }
    }

    public static String getSystemHour(Date date) {
        // In 12-hour mode the period name from getTimeName comes before the hour text, so a 15:00
        // time reads as the afternoon name followed by the 12-hour form.
        return isHour24() ? DataConvert.convertToHour24(date) : getTimeName(date) + DataConvert.convertToHour12(date);
    }

    /**
     * Sun times in minutes of the day, defaulting to 06:00 and 18:00. They are shared by all
     * callers of getTimeName and getGreet, and only the location city's weather overwrites them.
     */
    private static long sunrise = 6 * 60;
    private static long sunset = 18 * 60;

    /**
     * Called only for the location city, from addWeather and InfoTask. A city without weather
     * leaves the previous or default values in place.
     */
    private static void initSunTime(Info info) {
        if (info.weather != null) {
            sunrise = info.weather.getSunrise();
            sunset = info.weather.getSunset();
        }
    }

    /**
     * Example: at 07:10 with sunrise 360, my_time is 430. That is not below 60, not above 1380,
     * not below 360 and not below 420, but it is below 690, so the result is the forenoon string.
     */
    public static String getTimeName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Minutes since midnight, 0 to 1439, compared against the sun times in the same unit.
        int my_time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // Midnight covers 00:00 to 00:59 and 23:01 to 23:59. At 23:00 the value is exactly 1380,
        // which is not greater, so it falls through to the later bands.
        if (my_time < 60 || my_time > 23 * 60) {
            return MainApplication.getResString(R.string.midnight);
        } else if (my_time < sunrise) {
            return MainApplication.getResString(R.string.dawn);
        } else if (my_time < sunrise + 60) {
            return MainApplication.getResString(R.string.morning);
        } else if (my_time < 11 * 60 + 30) {
            return MainApplication.getResString(R.string.forenoon);
        } else if (my_time < 12 * 60 + 30) {
            return MainApplication.getResString(R.string.noon);
        } else if (my_time < sunset) {
            return MainApplication.getResString(R.string.afternoon);
        } else if (my_time < sunset + 60) {
            return MainApplication.getResString(R.string.dusk);
        } else {
            return MainApplication.getResString(R.string.evening);
        }
    }

    public static String getGreet() {
        Calendar calendar = Calendar.getInstance();
        // Uses the same bands as getTimeName, but takes the current device time and returns the
        // greeting variant of each string.
        int my_time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        if (my_time < 60 || my_time > 23 * 60) {
            return MainApplication.getResString(R.string.midnight_good);
        } else if (my_time < sunrise) {
            return MainApplication.getResString(R.string.dawn_good);
        } else if (my_time < sunrise + 60) {
            return MainApplication.getResString(R.string.morning_good);
        } else if (my_time < 11 * 60 + 30) {
            return MainApplication.getResString(R.string.forenoon_good);
        } else if (my_time < 12 * 60 + 30) {
            return MainApplication.getResString(R.string.noon_good);
        } else if (my_time < sunset) {
            return MainApplication.getResString(R.string.afternoon_good);
        } else if (my_time < sunset + 60) {
            return MainApplication.getResString(R.string.dusk_good);
        } else {
            return MainApplication.getResString(R.string.evening_good);
        }
    }

    public boolean isExist(long id) {
        // Keyed by Info id, so the location city is found by locationCityId and not by its
        // WeatherCity id.
        return infoMap.containsKey(id);
    }

    public boolean isExist(WeatherCity city) {
        // Looks up city.id directly, so a city held only as the location entry (id 0) gives false
        // here.
        return isExist(city.id);
    }

    public boolean canAddVipCity(){
        // Counts every entry, including the location city, against vipCityCount.
        return infos.size() < vipCityCount;
    }

    public boolean canAddCity() {
        // Counts every entry, including the location city, against maxCityCount.
        return infos.size() < maxCityCount;
    }

    /**
     * Matches a stored city against a new location result by address. On a match it overwrites the
     * city's name_cn, latitude and longitude in place and returns true; otherwise it leaves the
     * city unchanged.
     */
    public static boolean isSameLocationCity(WeatherCity weatherCity, LocationRequest locationRequest) {
        // All four location parts must be non-blank, and the stored address must start and end
        // with "." so that the dotted containment test below can match whole segments. When
        // weatherCity is null, locationRequest is not read.
        if (weatherCity != null && !Validation.isBlank(weatherCity.address) && weatherCity.address.startsWith(".") && weatherCity.address.endsWith(".")
                && !Validation.isBlank(locationRequest.country) && !Validation.isBlank(locationRequest.province) && !Validation.isBlank(locationRequest.city)
                && !Validation.isBlank(locationRequest.district)) {
            String my_address = locationRequest.country;
            // A part is appended only when the text so far does not already end with it, so a
            // repeated part is not doubled. Example: country "A", province "B", city "B" and
            // district "C" build "ABC", not "ABBC".
            if (!my_address.endsWith(locationRequest.province)) {
                my_address += locationRequest.province;
            }

            if (!my_address.endsWith(locationRequest.city)) {
                my_address += locationRequest.city;
            }

            if (!my_address.endsWith(locationRequest.district)) {
                my_address += locationRequest.district;
            }

            // Wrapping the built text in dots makes it match only a complete dotted segment.
            // Example: ".ABC." is found in ".X.ABC.", but an address ".X.ABCD." does not match.
            if (weatherCity.address.contains("." + my_address + ".")) {
                weatherCity.name_cn = locationRequest.getTitle();
                weatherCity.latitude = locationRequest.latitude;
                weatherCity.longitude = locationRequest.longitude;
                return true;
            }
        }

        return false;
    }

    private void loadWeather(Info info) {
        // Starts a load with no caller listener; used by addCity and reloadWeather.
        loadWeather(info, null);
    }

    /**
     * Starts a refresh unless one is already running for the same Info id. In that case the
     * listener is attached to the running task, so it receives that task's result instead of
     * starting a duplicate load.
     */
    public void loadWeather(Info info, WeatherRefreshTask.OnLoadedListener onLoadedListener) {
        WeatherRefreshTask weatherRefreshTask = taskMap.get(info.id);
        if (weatherRefreshTask == null) {
            WeatherRefreshTask my_task = new WeatherRefreshTask(info);
            // This bookkeeping listener is attached before any caller listener. It clears the map
            // entry on Loaded (using response.result.id) or on Cancel, so that the next call
            // starts a fresh task.
            my_task.addOnLoadedListener(new WeatherRefreshTask.OnLoadedListener() {
                @Override
                public void Loaded(DataResponse<Info> response, Weather weather) {
                    taskMap.remove(response.result.id);
                }

                @Override
                public void Cancel(Info info) {
                    taskMap.remove(info.id);
                }
            });
            if (onLoadedListener != null) {
                my_task.addOnLoadedListener(onLoadedListener);
            }

            // Registered before load(). If load() ever reported completion synchronously, the
            // bookkeeping removal would still run after this put; in the other order, a finished
            // task would stay in the map and absorb later calls.
            taskMap.put(info.id, my_task);
            my_task.load();
        } else if (onLoadedListener != null) {
            weatherRefreshTask.addOnLoadedListener(onLoadedListener);
        }
    }

    private void reloadWeather(Info info) {
        // A running task is told to reload with the updated Info. Otherwise a new task starts
        // through loadWeather.
        WeatherRefreshTask weatherRefreshTask = taskMap.get(info.id);
        if (weatherRefreshTask == null) {
            loadWeather(info);
        } else {
            weatherRefreshTask.reload();
        }
    }

    /**
     * Returns the index the city had before removal, or -1 when the manager is not initialised or
     * the Info is not in the list.
     */
    public int removeInfo(Info info) {
        if (isInit) {
            int infoIndex = getInfoIndex(info);
            if (infoIndex >= 0) {
                // A running refresh is stopped and forgotten so that its result is not delivered
                // for a city that no longer exists.
                WeatherRefreshTask weatherRefreshTask = taskMap.get(info.id);
                if (weatherRefreshTask != null) {
                    weatherRefreshTask.stop();
                    taskMap.remove(info.id);
                }

                // The database, list and map are updated together so that later id and index
                // lookups agree.
                infoDbManager.removeInfo(info);
                infos.remove(infoIndex);
                infoMap.remove(info.id);

                // Example with [A,B,C]: selected 2, remove A gives 1 (still C). Selected 2, remove
                // C gives 1, because 2 is no longer a valid index. Selected 1, remove B re-saves
                // index 1, which now holds C.
                if (selectedIndex > infoIndex || selectedIndex >= infos.size()) {
                    changeSelectedIndex(selectedIndex - 1);
                } else if (selectedIndex == infoIndex) {
                    // The index is unchanged but now points at a different Info, so it is passed
                    // through changeSelectedIndex again to save that Info's id.
                    changeSelectedIndex(selectedIndex);
                }

                // Only the list broadcast is sent here, even when the selection moved; no index
                // broadcast and no rescheduling happen.
                sendInfoBroadcast();
                return infoIndex;
            }
        }

        return -1;
    }

    public void addCity(WeatherCity weatherCity, boolean isLocationCity) {
        addCity(weatherCity, isLocationCity, true);
    }

    /**
     * With isRefresh false the city is stored and announced without starting a weather load.
     */
    public void addCity(WeatherCity weatherCity, boolean isLocationCity, boolean isRefresh) {
        if (isInit) {
            // A location city always uses id 0, so adding it again updates the existing location
            // entry instead of creating a second one.
            long my_id = isLocationCity ? locationCityId : weatherCity.id;
            Info my_info = infoMap.get(my_id);
            if (my_info == null) {
                Info info = new Info();
                info.id = my_id;
                info.city = weatherCity;
                info.city_id = weatherCity.city_id;
                info.city_name_cn = weatherCity.name_cn;
                // num is the 1-based saved position; a new city goes last, after infos.size()
                // existing entries.
                info.num = infos.size() + 1;

                infoDbManager.addInfo(info);
                infos.add(info);
                infoMap.put(info.id, info);
                // The new city becomes selected and its id is saved; no index broadcast is sent,
                // only the list broadcast below.
                changeSelectedIndex(infos.size() - 1);

                if (isRefresh) {
                    loadWeather(info);
                }

                sendInfoBroadcast();
            } else {
                // Compared before the city is overwritten. When the city differs, the database
                // update is told so, and the cached weather is dropped so that the old city's
                // weather is not shown under the new one.
                boolean is_diff_city = weatherCity.id != my_info.city.id;
                my_info.city = weatherCity;
                my_info.city_id = weatherCity.city_id;
                my_info.city_name_cn = weatherCity.name_cn;

                infoDbManager.updateInfo(my_info, is_diff_city);
                if (is_diff_city) {
                    my_info.weather = null;
                }

                if (isRefresh) {
                    reloadWeather(my_info);
                }

                // setSelectedIndex returns true only when it changed the selection, and in that
                // case it has already sent the index broadcast, which calls startAlarm. hasAction
                // is then false so the refresh broadcast does not reschedule again; when the city
                // was already selected, this broadcast does the rescheduling.
                sendRefreshBroadcast(my_info.id, !setSelectedIndex(getInfoIndex(my_info)));
            }
        }
    }

    /**
     * Records a completed load: it stamps rf_time, saves the weather, refreshes the shared sun
     * times for the location city only, and then broadcasts and reschedules.
     */
    public void addWeather(Info info, Weather weather) {
        info.weather = weather;
        info.rf_time = new Date();
        infoDbManager.addInfoWeather(info);
        if (isLocation(info)) {
            initSunTime(info);
        }

        sendRefreshBroadcast(info.id, true);
    }

    /**
     * Updates only the radar fields of a city that already has radar data. Unknown ids and cities
     * without weather or radar are ignored, and no broadcast is sent.
     */
    public void addWeatherRadar(long infoId, Radar radar) {
        Info info = infoMap.get(infoId);
        if (info != null && info.weather != null && info.weather.radar != null) {
            info.weather.radar.index = radar.index;
            info.weather.radar.radar_img = radar.radar_img;
            infoDbManager.addInfoWeather(info);
        }
    }

    /**
     * Swaps two list entries during a drag and adjusts selectedIndex. infoMap does not depend on
     * order; saved positions, the saved id and broadcasts wait for saveMovedInfo.
     */
    public void moveInfo(int src, int dst) {
        if (isInit) {
            Collections.swap(infos, src, dst);
            // Example with src 3 and dst 1: a selection at 3 becomes 1, a selection at 1 or 2 is
            // incremented, and any other selection is left alone.
            if (src > dst) {
                if (selectedIndex == src) {
                    selectedIndex = dst;
                } else if (selectedIndex >= dst && selectedIndex < src) {
                    selectedIndex++;
                }
            } else {
                // With src below dst, a selection at src becomes dst and a selection in (src, dst]
                // is decremented.
                if (selectedIndex == src) {
                    selectedIndex = dst;
                } else if (selectedIndex > src && selectedIndex <= dst) {
                    selectedIndex--;
                }
            }
        }
    }

    /**
     * Persists the result of a drag. When the manager's current selection differs from the passed
     * selectedIndex, the Info now at the manager's index has its id saved again.
     */
    public void saveMovedInfo(int src, int dst, int selectedIndex) {
        if (this.selectedIndex != selectedIndex) {
            changeSelectedIndex(this.selectedIndex);
        }
        // The bounds are ordered so the loop runs upward. Example: src 4 and dst 2 rewrite
        // positions 2, 3 and 4 with num 3, 4 and 5.
        if (src > dst) {
            int tmp = src;
            src = dst;
            dst = tmp;
        }
        for (int i = src; i <= dst; i++) {
            Info info = infos.get(i);
            info.num = i + 1;
            infoDbManager.updateNum(info);
        }

        // Announces the new order. There is no index broadcast, even when the selection was
        // re-saved above.
        sendInfoBroadcast();
    }

    public Info getInfo(long id) {
        return infoMap.get(id);
    }

    /**
     * Returns the result of cloneData on the stored Info, or null for an unknown id.
     */
    public Info getCloneInfo(long id) {
        Info info = getInfo(id);
        return info == null ? null : info.cloneData();
    }

    public int getInfoIndex(Info info) {
        // indexOf compares with Info.equals and returns -1 when the Info is absent.
        return infos.indexOf(info);
    }

    public int getInfoIndex(long id) {
        Info info = getInfo(id);
        // Unknown ids give -1 without scanning the list.
        return info == null ? -1 : getInfoIndex(info);
    }

    public List<Info> getInfos() {
        // Returns the live list. A caller that changes it bypasses infoMap, the database and the
        // broadcasts.
        return infos;
    }

    public int getInfoCount() {
        return infos.size();
    }

    /**
     * Static so that code running before or without init can use it. Once the manager is
     * initialised it returns the selected city; otherwise it reads the saved id from the database
     * through a separate InfoDbManager and leaves the singleton untouched.
     */
    public static Info getCurrentInfo() {
        if (weatherManager != null && weatherManager.isInit()) {
            return weatherManager.getSelectedInfo();
        }

        return new InfoDbManager().getInfo(ConfigManager.getInfoId());
    }

    public Info getInfo(int index) {
        // An index out of range, including the -1 used before a selection exists, gives null
        // instead of throwing.
        return index < 0 || index >= infos.size() ? null : infos.get(index);
    }

    public Info getSelectedInfo() {
        return getInfo(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Does no bounds check, so callers must pass an index within infos. Saving the id lets the
     * next InfoTask restore the same selection.
     */
    private void changeSelectedIndex(int index) {
        selectedIndex = index;
        ConfigManager.setInfoId(infos.get(index).id);
    }

    public boolean setSelectedIndex(int index) {
        // Rejects an unchanged index, so re-selecting the current city sends no broadcast and does
        // not reschedule.
        if (isInit && index >= 0 && index < infos.size() && index != selectedIndex) {
            changeSelectedIndex(index);
            sendIndexBroadcast();
            return true;
        }

        return false;
    }

    private void sendInfoBroadcast() {
        Intent infoBroadcastIntent = new Intent(WeatherManager.INFO_CHANGED_ACTION);
        // setPackage limits delivery to receivers in this app.
        infoBroadcastIntent.setPackage(application.getPackageName());
        application.sendBroadcast(infoBroadcastIntent);
    }

    private void sendIndexBroadcast() {
        Intent indexBroadcastIntent = new Intent(WeatherManager.INFO_INDEX_CHANGED_ACTION);
        indexBroadcastIntent.setPackage(application.getPackageName());
        application.sendBroadcast(indexBroadcastIntent);
        // Each selection change restarts the periodic update, with a fresh initial delay of one
        // full interval.
        startAlarm(application);
    }

    /**
     * hasAction false sends the broadcast without rescheduling.
     */
    private void sendRefreshBroadcast(long id, boolean hasAction) {
        Intent refreshIntent = new Intent(WeatherManager.WEATHER_REFRESH_ACTION);
        refreshIntent.setPackage(application.getPackageName());
        refreshIntent.putExtra("id", id);
        application.sendBroadcast(refreshIntent);

        if (hasAction) {
            startAlarm(application);
        }
    }

    /**
     * Runs three independent checks (rain, alarms and air quality), each gated by its own setting,
     * and posts custom-layout notifications. lastWeather is the previously stored weather and is
     * used to skip alarms and AQI readings already notified. Nothing happens when info has no
     * weather.
     */
    public void showWeatherNotification(Info info, Weather lastWeather) {
        if (info.weather != null) {
            // Rain is notified only when the setting is on, radar is not shielded, radar exists,
            // the first rain value is below 0.031 and a later value reaches 0.031.
            if (ConfigManager.getRain() && !AppManager.getInstance().isShieldRadarRect() && info.weather.radar != null && info.weather.radar.rains.get(0).rain < 0.031) {
                for (int j = 1; j < info.weather.radar.rains.size(); j++) {
                    if (info.weather.radar.rains.get(j).rain >= 0.031) {
                        // On Android O and above the channel is created on every call. Re-creating
                        // an existing channel id keeps the importance and other settings the user
                        // has changed.
                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(application);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String channelId = "Rain";
                            CharSequence name = MainApplication.getResString(R.string.weather);
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
                            notificationChannel.enableVibration(true);
                            notificationChannel.enableLights(true);
                            notificationChannel.setBypassDnd(true);
                            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                            notificationManagerCompat.createNotificationChannel(notificationChannel);
                        }

                        // A radar summary containing 雪 picks d15, otherwise d8; both are also used
                        // by getWeatherIcon for codes 21/24 and 9/10.
                        int smallIconId = info.weather.radar.summary.contains("雪") ? R.drawable.d15 : R.drawable.d8;
                        String packageName = application.getPackageName();
                        RemoteViews remoteViews = new RemoteViews(packageName, R.layout.notification_rain);

                        NotificationSetting notificationSetting = NotificationSetting.getInstance(application);
                        if (notificationSetting.padding != null) {
                            remoteViews.setViewPadding(R.id.layout, notificationSetting.padding, notificationSetting.padding, notificationSetting.padding, notificationSetting.padding);
                        }

                        Resources res = application.getResources();
                        int tmp_padding = res.getDimensionPixelSize(R.dimen.padding5);
                        // The custom icon size wins over the default dimension, and padding is
                        // subtracted on both sides. Example: 48 px with 5 px padding gives a 38 px
                        // bitmap.
                        int tmp_iconSize = notificationSetting.iconSize == null ? res.getDimensionPixelSize(R.dimen.fixed_icon_size2) : notificationSetting.iconSize;
                        tmp_iconSize -= tmp_padding * 2;
                        remoteViews.setViewPadding(R.id.icon, tmp_padding, tmp_padding, tmp_padding, tmp_padding);
                        remoteViews.setImageViewBitmap(R.id.icon, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, smallIconId), tmp_iconSize, tmp_iconSize, true));
                        if (notificationSetting.titleColor != null) {
                            remoteViews.setTextColor(R.id.title, notificationSetting.titleColor);
                        }

                        if (notificationSetting.contentColor != null) {
                            remoteViews.setTextColor(R.id.city, notificationSetting.contentColor);
                            remoteViews.setTextColor(R.id.time, notificationSetting.contentColor);
                            remoteViews.setTextColor(R.id.desc, notificationSetting.contentColor);
                        }

                        if (notificationSetting.contentTextSize != null) {
                            remoteViews.setTextViewTextSize(R.id.title, TypedValue.COMPLEX_UNIT_PX, notificationSetting.contentTextSize);
                            remoteViews.setTextViewTextSize(R.id.desc, TypedValue.COMPLEX_UNIT_PX, notificationSetting.contentTextSize);
                        }

                        if (notificationSetting.infoTextSize != null) {
                            remoteViews.setTextViewTextSize(R.id.city, TypedValue.COMPLEX_UNIT_PX, notificationSetting.infoTextSize);
                            remoteViews.setTextViewTextSize(R.id.time, TypedValue.COMPLEX_UNIT_PX, notificationSetting.infoTextSize);
                        }

                        // The location marker is shown only for the location city, sized to match
                        // the city and time text.
                        if (isLocation(info)) {
                            remoteViews.setViewVisibility(R.id.is_location, View.VISIBLE);
                            int is_location_height;
                            // Without a custom info text size, a fixed dimension sets the height.
                            if (notificationSetting.infoTextSize == null) {
                                is_location_height = res.getDimensionPixelSize(R.dimen.fixed_icon_size1);
                            } else {
                                // 定位图标高度与信息文字的行高一致
                                Paint paint = new Paint();
                                // Reduced by a fixed amount; when that leaves zero or less, the
                                // full size is used so that the Paint never gets a non-positive
                                // text size.
                                float textSize = notificationSetting.infoTextSize - res.getDimensionPixelSize(R.dimen.fixed_subtract_font1);
                                if (textSize > 0) {
                                    paint.setTextSize(textSize);
                                } else {
                                    paint.setTextSize(notificationSetting.infoTextSize);
                                }
                                Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                                is_location_height = fontMetricsInt.descent - fontMetricsInt.ascent;
                            }
                            Size size = ConfigManager.getResSize(application, R.drawable.islocation_black);
                            // Width keeps the drawable's aspect ratio with integer division.
                            // Example: a 30 x 40 drawable at height 20 becomes 15 x 20.
                            remoteViews.setImageViewBitmap(R.id.is_location, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.islocation_black), size.getWidth() * is_location_height / size.getHeight(), is_location_height, true));
                        } else {
                            remoteViews.setViewVisibility(R.id.is_location, View.GONE);
                        }
                        remoteViews.setTextViewText(R.id.city, info.city_name_cn);
                        // Shows the radar time as month-day plus the hour text from getSystemHour,
                        // so it follows the 12/24-hour choice.
                        remoteViews.setTextViewText(R.id.time, DataConvert.convertToMonthDay(info.weather.radar.time) + " " + getSystemHour(info.weather.radar.time));
                        remoteViews.setTextViewText(R.id.desc, info.weather.radar.summary);

                        Intent intent = new Intent(application, SplashActivity.class);
                        intent.setPackage(packageName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Request code 0 and notification id 2 are fixed, so each new rain
                        // notification replaces the previous one.
                        PendingIntent pendingIntent = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        Notification notification = new NotificationCompat.Builder(application, "Rain").setSmallIcon(smallIconId).setCustomContentView(remoteViews).setContentIntent(pendingIntent).setAutoCancel(true).setWhen(System.currentTimeMillis()).build();
                        notificationManagerCompat.notify(2, notification);
                        // Only the first value reaching the threshold posts a notification; the
                        // rest of the radar list is not examined.
                        break;
                    }
                }
            }

            // An alarm is new when its pub_time, formatted to the second, is not among the
            // previous weather's alarm times.
            if (ConfigManager.getAlarm() && info.weather.alarms != null && !info.weather.alarms.isEmpty()) {
                // Used as a set: only the keys matter and every value is empty.
                Map<String, String> map = new HashMap<>();
                if (lastWeather != null && lastWeather.alarms != null && !lastWeather.alarms.isEmpty()) {
                    for (int i = 0; i < lastWeather.alarms.size(); i++) {
                        map.put(DataConvert.convertToYearSecond(lastWeather.alarms.get(i).pub_time), "");
                    }
                }

                AlarmIntent alarmIntent = null;
                for (int i = 0; i < info.weather.alarms.size(); i++) {
                    Alarm alarm = info.weather.alarms.get(i);
                    // With no previous weather or no previous alarms the map is empty, so every
                    // current alarm is posted. Two alarms with the same pub_time count as one
                    // time.
                    if (!map.containsKey(DataConvert.convertToYearSecond(alarm.pub_time))) {
                        // Built once on the first new alarm and shared by all of its
                        // notifications; the index extra tells AlarmActivity which alarm was
                        // tapped.
                        if (alarmIntent == null) {
                            alarmIntent = AlarmIntent.fromInfo(info);
                        }

                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(application);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String channelId = "Alarm";
                            CharSequence name = MainApplication.getResString(R.string.alarm);
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
                            notificationChannel.enableVibration(true);
                            notificationChannel.enableLights(true);
                            notificationChannel.setBypassDnd(true);
                            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                            notificationManagerCompat.createNotificationChannel(notificationChannel);
                        }

                        int largeIconId = getAlarmLargeIcon(alarm.type);
                        String packageName = application.getPackageName();
                        RemoteViews remoteViews = new RemoteViews(packageName, R.layout.notification_alarm);

                        NotificationSetting notificationSetting = NotificationSetting.getInstance(application);
                        if (notificationSetting.padding != null) {
                            remoteViews.setViewPadding(R.id.layout, notificationSetting.padding, notificationSetting.padding, notificationSetting.padding, notificationSetting.padding);
                        }

                        Resources res = application.getResources();
                        int tmp_padding = res.getDimensionPixelSize(R.dimen.padding5);
                        int tmp_iconSize = notificationSetting.iconSize == null ? res.getDimensionPixelSize(R.dimen.fixed_icon_size2) : notificationSetting.iconSize;
                        tmp_iconSize -= tmp_padding * 2;
                        remoteViews.setViewPadding(R.id.icon, tmp_padding, tmp_padding, tmp_padding, tmp_padding);
                        // The icon background follows the alarm degree while the bitmap follows
                        // the alarm type.
                        remoteViews.setInt(R.id.icon, "setBackgroundResource", getAlarmLargeBg(alarm.degree));
                        remoteViews.setImageViewBitmap(R.id.icon, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, largeIconId), tmp_iconSize, tmp_iconSize, true));
                        if (notificationSetting.titleColor != null) {
                            remoteViews.setTextColor(R.id.alarm, notificationSetting.titleColor);
                        }

                        if (notificationSetting.contentColor != null) {
                            remoteViews.setTextColor(R.id.city, notificationSetting.contentColor);
                            remoteViews.setTextColor(R.id.time, notificationSetting.contentColor);
                            remoteViews.setTextColor(R.id.desc, notificationSetting.contentColor);
                        }

                        if (notificationSetting.contentTextSize != null) {
                            remoteViews.setTextViewTextSize(R.id.alarm, TypedValue.COMPLEX_UNIT_PX, notificationSetting.contentTextSize);
                            remoteViews.setTextViewTextSize(R.id.desc, TypedValue.COMPLEX_UNIT_PX, notificationSetting.contentTextSize);
                        }

                        if (notificationSetting.infoTextSize != null) {
                            remoteViews.setTextViewTextSize(R.id.city, TypedValue.COMPLEX_UNIT_PX, notificationSetting.infoTextSize);
                            remoteViews.setTextViewTextSize(R.id.time, TypedValue.COMPLEX_UNIT_PX, notificationSetting.infoTextSize);
                        }

                        // The title joins type, degree and the alarm string with no separators.
                        remoteViews.setTextViewText(R.id.alarm, alarm.type + alarm.degree + MainApplication.getResString(R.string.alarm));
                        if (isLocation(info)) {
                            remoteViews.setViewVisibility(R.id.is_location, View.VISIBLE);
                            int is_location_height;
                            if (notificationSetting.infoTextSize == null) {
                                is_location_height = res.getDimensionPixelSize(R.dimen.fixed_icon_size1);
                            } else {
                                // 定位图标高度与信息文字的行高一致
                                Paint paint = new Paint();
                                float textSize = notificationSetting.infoTextSize - res.getDimensionPixelSize(R.dimen.fixed_subtract_font1);
                                if (textSize > 0) {
                                    paint.setTextSize(textSize);
                                } else {
                                    paint.setTextSize(notificationSetting.infoTextSize);
                                }
                                Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                                is_location_height = fontMetricsInt.descent - fontMetricsInt.ascent;
                            }
                            Size size = ConfigManager.getResSize(application, R.drawable.islocation_black);
                            remoteViews.setImageViewBitmap(R.id.is_location, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.islocation_black), size.getWidth() * is_location_height / size.getHeight(), is_location_height, true));
                        } else {
                            remoteViews.setViewVisibility(R.id.is_location, View.GONE);
                        }
                        remoteViews.setTextViewText(R.id.city, info.city_name_cn);
                        remoteViews.setTextViewText(R.id.time, DataConvert.convertToMonthDay(alarm.pub_time) + " " + getSystemHour(alarm.pub_time));
                        remoteViews.setTextViewText(R.id.desc, alarm.desc);

                        Intent intent = new Intent(application, AlarmActivity.class);
                        intent.setPackage(packageName);
                        intent.putExtra("alarm", alarmIntent);
                        // i indexes the current alarms list, not only the new alarms, so it stays
                        // valid against the full list held by the AlarmIntent.
                        intent.putExtra("index", i);
                        intent.putExtra("reStart", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A fresh id for each alarm is also used as the PendingIntent request
                        // code. With FLAG_UPDATE_CURRENT, a shared request code would make earlier
                        // notifications open with the last alarm's extras.
                        int notificationId = NotificationUnits.getNotificationId();
                        PendingIntent pendingIntent = PendingIntent.getActivity(application, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        Notification notification = new NotificationCompat.Builder(application, "Alarm").setSmallIcon(largeIconId).setCustomContentView(remoteViews).setContentIntent(pendingIntent).setAutoCancel(true).setWhen(System.currentTimeMillis()).build();
                        notificationManagerCompat.notify(notificationId, notification);
                    }
                }
            }

            // Only AQI above 200, grades 4 and 5 of getAqiGrade, triggers a notification.
            if (ConfigManager.getAqi() && info.weather.evn != null && info.weather.evn.aqi != null && info.weather.evn.aqi > 200) {
                String last_time = null;
                // The previous reading suppresses a repeat only if it was also above 200; both
                // hour dates are formatted to the second for the comparison.
                if (lastWeather != null && lastWeather.evn != null && lastWeather.evn.aqi != null && lastWeather.evn.aqi > 200) {
                    last_time = DataConvert.convertToYearSecond(lastWeather.evn.getHourDate(info));
                }

                Date hourDate = info.weather.evn.getHourDate(info);
                // Example: the previous reading was 230 at the same hour and the new one is 250,
                // so nothing is posted. If the previous reading was 180, a notification is posted.
                if (last_time == null || !last_time.equals(DataConvert.convertToYearSecond(hourDate))) {
                    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(application);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String channelId = "Aqi";
                        CharSequence name = MainApplication.getResString(R.string.aqi);
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
                        notificationChannel.enableVibration(true);
                        notificationChannel.enableLights(true);
                        notificationChannel.setBypassDnd(true);
                        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        notificationManagerCompat.createNotificationChannel(notificationChannel);
                    }

                    int largeIconId = getAqiLargeIcon(info.weather.evn.aqi);
                    String packageName = application.getPackageName();
                    RemoteViews remoteViews = new RemoteViews(packageName, R.layout.notification_aqi);

                    NotificationSetting notificationSetting = NotificationSetting.getInstance(application);
                    if (notificationSetting.padding != null) {
                        remoteViews.setViewPadding(R.id.layout, notificationSetting.padding, notificationSetting.padding, notificationSetting.padding, notificationSetting.padding);
                    }

                    Resources res = application.getResources();
                    int tmp_padding = res.getDimensionPixelSize(R.dimen.padding5);
                    int tmp_iconSize = notificationSetting.iconSize == null ? res.getDimensionPixelSize(R.dimen.fixed_icon_size2) : notificationSetting.iconSize;
                    tmp_iconSize -= tmp_padding * 2;
                    remoteViews.setViewPadding(R.id.icon, tmp_padding, tmp_padding, tmp_padding, tmp_padding);
                    int aqiIconType = getAqiGrade(info.weather.evn.aqi);
                    remoteViews.setInt(R.id.icon, "setBackgroundResource", getAqiGradeIconBackground(aqiIconType));
                    remoteViews.setImageViewBitmap(R.id.icon, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, largeIconId), tmp_iconSize, tmp_iconSize, true));
                    if (notificationSetting.contentColor != null) {
                        remoteViews.setTextColor(R.id.city, notificationSetting.contentColor);
                        remoteViews.setTextColor(R.id.time, notificationSetting.contentColor);
                        remoteViews.setTextColor(R.id.desc, notificationSetting.contentColor);
                    }

                    // Read once and reused for the AQI label and for the location marker text size
                    // below.
                    int fixed_size = res.getDimensionPixelSize(R.dimen.fixed_subtract_font1);
                    if (notificationSetting.contentTextSize != null) {
                        // The AQI label is drawn smaller than the content text by a fixed amount,
                        // falling back to the full size when the difference is not positive.
                        float my_size = notificationSetting.contentTextSize - fixed_size;
                        if (my_size > 0) {
                            remoteViews.setTextViewTextSize(R.id.aqi, TypedValue.COMPLEX_UNIT_PX, my_size);
                        } else {
                            remoteViews.setTextViewTextSize(R.id.aqi, TypedValue.COMPLEX_UNIT_PX, notificationSetting.contentTextSize);
                        }

                        remoteViews.setTextViewTextSize(R.id.desc, TypedValue.COMPLEX_UNIT_PX, notificationSetting.contentTextSize);
                    }

                    if (notificationSetting.infoTextSize != null) {
                        remoteViews.setTextViewTextSize(R.id.city, TypedValue.COMPLEX_UNIT_PX, notificationSetting.infoTextSize);
                        remoteViews.setTextViewTextSize(R.id.time, TypedValue.COMPLEX_UNIT_PX, notificationSetting.infoTextSize);
                    }

                    // Shows the number, a space and the grade text, for example "250 重度污染".
                    remoteViews.setTextViewText(R.id.aqi, info.weather.evn.aqi + " " + getAqiGradeText(aqiIconType));
                    remoteViews.setInt(R.id.aqi, "setBackgroundResource", getAqiGradeBackground(aqiIconType));
                    if (isLocation(info)) {
                        remoteViews.setViewVisibility(R.id.is_location, View.VISIBLE);
                        int is_location_height;
                        if (notificationSetting.infoTextSize == null) {
                            is_location_height = res.getDimensionPixelSize(R.dimen.fixed_icon_size1);
                        } else {
                            // 定位图标高度与信息文字的行高一致
                            Paint paint = new Paint();
                            float textSize = notificationSetting.infoTextSize - fixed_size;
                            if (textSize > 0) {
                                paint.setTextSize(textSize);
                            } else {
                                paint.setTextSize(notificationSetting.infoTextSize);
                            }
                            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                            is_location_height = fontMetricsInt.descent - fontMetricsInt.ascent;
                        }
                        Size size = ConfigManager.getResSize(application, R.drawable.islocation_black);
                        remoteViews.setImageViewBitmap(R.id.is_location, Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.islocation_black), size.getWidth() * is_location_height / size.getHeight(), is_location_height, true));
                    } else {
                        remoteViews.setViewVisibility(R.id.is_location, View.GONE);
                    }
                    remoteViews.setTextViewText(R.id.city, info.city_name_cn);
                    remoteViews.setTextViewText(R.id.time, DataConvert.convertToMonthDay(hourDate) + " " + getSystemHour(hourDate));
                    remoteViews.setTextViewText(R.id.desc, getAqiGradeSuggest(aqiIconType));

                    Intent intent = new Intent(application, AqiActivity.class);
                    intent.setPackage(packageName);
                    intent.putExtra("infoId", info.id);
                    intent.putExtra("reStart", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A per-city id: a later AQI notification for the same city replaces the
                    // earlier one. The long sum is cast to int.
                    int notificationId = (int) (NotificationUnits.aqiNotificationId + info.id);
                    PendingIntent pendingIntent = PendingIntent.getActivity(application, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Notification notification = new NotificationCompat.Builder(application, "Aqi").setSmallIcon(largeIconId).setCustomContentView(remoteViews).setContentIntent(pendingIntent).setAutoCancel(true).setWhen(System.currentTimeMillis()).build();
                    notificationManagerCompat.notify(notificationId, notification);
                }
            }
        }
    }

    /**
     * Cancels the periodic refresh by its unique name; any failure is swallowed.
     */
    public static void cancelAlarm(Context context) {
        try {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reschedules the periodic refresh when auto update is enabled. When it is disabled it does
     * nothing and does not cancel an existing job. All failures are swallowed.
     */
    public static void startAlarm(Context context) {
        try {
            if (ConfigManager.getAutoUpdate()) {
                // Interval in milliseconds. WorkManager raises periods below its 15-minute minimum
                // to that minimum.
                long interval = ConfigManager.getInterval();
                Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                // The initial delay equals the interval, so the first run comes one interval after
                // scheduling; runs also wait for a connected network.
                PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(WeatherUpdateWorker.class, interval, TimeUnit.MILLISECONDS).setInitialDelay(interval, TimeUnit.MILLISECONDS).setConstraints(constraints).build();
                // REPLACE cancels any job under the same name and restarts its timing, so each
                // call pushes the next run one full interval away.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
            }
        } catch (Throwable ignored) {
        }
    }

    public static boolean isLocation(Info info) {
        // Compares the Info id only; the city data is not examined.
        return isLocation(info.id);
    }

    public boolean hasLocation() {
        // True only when the fixed location entry (id 0) is present.
        return infoMap.containsKey(locationCityId);
    }

    public WeatherCity getLocationCity() {
        // Returns the location entry's city, or null when there is no location entry.
        Info info = infoMap.get(locationCityId);
        return info == null ? null : info.city;
    }

    /**
     * Compares year, month and day in the device's default time zone, so times on the same
     * calendar day count as today whatever the hour.
     */
    public static boolean isToday(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar weather = Calendar.getInstance();
        weather.setTime(date);
        return today.get(Calendar.YEAR) == weather.get(Calendar.YEAR) && today.get(Calendar.MONTH) == weather.get(Calendar.MONTH) && today.get(Calendar.DATE) == weather.get(Calendar.DATE);
    }

    public static String getDayWeather(SimpleForecast simpleForecast) {
        // When day and night weather text are equal, it is shown once; otherwise they are joined
        // with the "to" string, for example day text + to + night text.
        return simpleForecast.day.wthr.equals(simpleForecast.night.wthr) ? simpleForecast.day.wthr : simpleForecast.day.wthr + MainApplication.getResString(R.string.to) + simpleForecast.night.wthr;
    }

    public static String getDayTemp(SimpleForecast simpleForecast) {
        // Example: low 18 and high 25 give "18~25°".
        return simpleForecast.low + "~" + simpleForecast.high + "°";
    }

    public static boolean isHasRain(Radar radar) {
        // True when any radar rain value is at or above 0.031, the same threshold used by the rain
        // notification. A null radar gives false.
        if (radar != null) {
            for (int i = 0; i < radar.rains.size(); i++) {
                if (radar.rains.get(i).rain >= 0.031) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Marquee scrolling in a TextView runs only when the view is single-line and selected;
     * focusability lets it keep scrolling. A null view is ignored.
     */
    public static void setTextMarquee(TextView textView) {
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setMarqueeRepeatLimit(-1);//-1表示不限次数，非-1表示循环次数
            textView.setSingleLine(true);
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }

    public static int getMoonRes(int day) {
        // Days are paired: day 1 or 2 gives index 0, and day 15 gives 14 / 2 = 7, which is
        // moon_15_16. Day 0 becomes abs(-1) = 1, which is also index 0, and the modulo wraps
        // values past 30.
        return moonRes[(Math.abs(day - 1) / 2) % moonRes.length];
    }

    public static int getMoonBlackRes(int day) {
        // One image per day: day 30 gives index 29, day 31 wraps to 0, and day 0 maps to index 1
        // through abs.
        return moonBlackRes[Math.abs(day - 1) % moonBlackRes.length];
    }

    /**
     * 将空气质量aqi等级转换成文字
     *
     * @param aqiGrade 空气质量等级
     * @return 返回文字
     */
    public static String getAqiGradeShortText(int aqiGrade) {
        // The grade must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
        return aqiGradeShortTexts[aqiGrade];
    }

    public static String getAqiShortText(int aqi) {
        // Example: AQI 180 gives grade 3, whose short text is "中".
        return getAqiGradeShortText(getAqiGrade(aqi));
    }

    /**
     * 将空气质量aqi等级转换成文字
     *
     * @param aqiGrade 空气质量等级
     * @return 返回文字
     */
    public static String getAqiGradeText(int aqiGrade) {
        return aqiGradeTexts[aqiGrade];
    }

    public static String getAqiText(int aqi) {
        // Same path as getAqiShortText but returns the full grade text, for example AQI 320 gives
        // grade 5 and "严重污染".
        return getAqiGradeText(getAqiGrade(aqi));
    }

    /**
     * 获取aqi等级的建议内容
     *
     * @param aqiGrade 空气质量等级
     * @return 返回文字
     */
    public static String getAqiGradeSuggest(int aqiGrade) {
        // Provides the advice text used as the description of the AQI notification.
        return aqiGradeSuggests[aqiGrade];
    }

    /**
     * 获取aqi等级的颜色
     *
     * @param aqiGrade 空气质量等级
     * @return 返回颜色值
     */
    public static int getAqiGradeColor(int aqiGrade) {
        return aqiGradeColors[aqiGrade];
    }

    /**
     * 获取aqi等级的气泡背景
     *
     * @param aqiGrade 空气质量等级
     * @return 返回背景资源
     */
    public static int getAqiGradeBackground(int aqiGrade) {
        return aqiGradeBackgrounds[aqiGrade];
    }

    /**
     * 获取aqi等级icon的背景
     *
     * @param aqiGrade 空气质量等级
     * @return 返回背景资源
     */
    public static int getAqiGradeIconBackground(int aqiGrade) {
        return aqiGradeIconBackgrounds[aqiGrade];
    }

    /**
     * 获取气象指数图标
     *
     * @param index 指数名称
     * @return 返回气象指数对应的图标
     */
    public static int getIndexIcon(String index) {
        // Matches the full index name exactly; null or an unlisted name gets the unknown icon.
        if (index == null) {
            return R.drawable.zs_ic_unknow;
        }

        switch (index) {
            case "中暑指数":
                return R.drawable.zs_ic_zhongshu;
            case "心情指数":
                return R.drawable.zs_ic_xinqing;
            case "感冒指数":
                return R.drawable.zs_ic_ganmao;
            case "户外指数":
                return R.drawable.zs_ic_huwai;
            case "护肤指数":
                return R.drawable.zs_ic_huazhuang;
            case "旅游指数":
                return R.drawable.zs_ic_lvyou;
            case "晾晒指数":
                return R.drawable.zs_ic_liangshai;
            case "晨练指数":
                return R.drawable.zs_ic_chenglian;
            case "污染指数":
                return R.drawable.zs_ic_wuran;
            case "洗车指数":
                return R.drawable.zs_ic_xiche;
            case "穿衣指数":
                return R.drawable.zs_ic_chuanyi;
            case "约会指数":
                return R.drawable.zs_ic_yuehui;
            case "路况指数":
                return R.drawable.zs_ic_lukuang;
            case "赏月指数":
                return R.drawable.zs_ic_shangyue;
            case "运动指数":
                return R.drawable.zs_ic_yundong;
            case "过敏指数":
                return R.drawable.zs_ic_guomin;
            case "雨具指数":
                return R.drawable.zs_ic_yusan;
            case "钓鱼指数":
                return R.drawable.zs_ic_diaoyu;
            case "骑行指数":
                return R.drawable.zs_ic_qixing;
            case "舒适度指数":
                return R.drawable.zs_ic_shushi;
            case "紫外线强度指数":
                return R.drawable.zs_ic_ziwaixian;
            default:
                return R.drawable.zs_ic_unknow;
        }
    }

    /**
     * 获取气象指数名称文字
     *
     * @param index 指数名称
     * @return 返回气象指数对应的名称文字
     */
    public static String getIndexText(String index) {
        if (index == null) {
            // A null name gives an empty string instead of throwing in the switch.
            return "";
        }

        switch (index) {
            case "中暑指数":
                return "中暑指数";
            case "心情指数":
                return "心情指数";
            case "感冒指数":
                return "感冒指数";
            case "户外指数":
                return "户外";
            case "护肤指数":
                return "护肤";
            case "旅游指数":
                return "旅游";
            case "晾晒指数":
                return "晾晒";
            case "晨练指数":
                return "晨练";
            case "污染指数":
                return "污染指数";
            case "洗车指数":
                return "洗车";
            case "穿衣指数":
                return "穿衣";
            case "约会指数":
                return "约会指数";
            case "路况指数":
                return "路况";
            case "赏月指数":
                return "赏月";
            case "运动指数":
                return "运动";
            case "过敏指数":
                return "过敏指数";
            case "雨具指数":
                return "雨具";
            case "钓鱼指数":
                return "钓鱼";
            case "骑行指数":
                return "骑行指数";
            case "舒适度指数":
                return "舒适度";
            case "紫外线强度指数":
                return "紫外线";
            default:
                // For unlisted names, a non-blank title from OperatorInfo's weather index data
                // wins. Otherwise the suffix 指数 is removed, so "X指数" becomes "X".
                WeatherIndexes weatherIndexes = OperatorInfo.getInstance().getWeatherIndexes(index);
                return weatherIndexes == null || Validation.isBlank(weatherIndexes.IndexesTitle) ? index.replace("指数", "") : weatherIndexes.IndexesTitle;
        }
    }

    /**
     * 获取当前星座图片
     *
     * @param constellationName 当前星座的名称
     * @return 返回当前星座的图片，默认是白羊座图片
     */
    public static int getConstellationIcon(String constellationName) {
        // A null or unmatched name falls to the 白羊座 image, which has no case of its own.
        if (constellationName == null) {
            return R.drawable.aries;
        }

        switch (constellationName) {
            case "金牛座":
                return R.drawable.taurus;
            case "双子座":
                return R.drawable.gemini;
            case "巨蟹座":
                return R.drawable.cancer;
            case "狮子座":
                return R.drawable.leo;
            case "处女座":
                return R.drawable.virgo;
            case "天秤座":
                return R.drawable.libra;
            case "天蝎座":
                return R.drawable.scorpio;
            case "射手座":
                return R.drawable.sagittarius;
            case "摩羯座":
                return R.drawable.capricorn;
            case "水瓶座":
                return R.drawable.aquarius;
            case "双鱼座":
                return R.drawable.pisces;
            default:
                return R.drawable.aries;
        }
    }

    /**
     * 获取预警颜色值
     *
     * @param degree 预警等级
     * @return 颜色值
     */
    public static int getAlarmColor(String degree) {
        if (degree == null) {
            return Color.parseColor("#333333");
        }

        // This switch has no case for 黑色, which getAlarmLargeBg handles, so that degree gets the
        // default colour here.
        switch (degree) {
            case "绿色":
                return Color.parseColor("#3ec06c");
            case "蓝色":
                return Color.parseColor("#2b74a9");
            case "黄色":
                return Color.parseColor("#d7af0c");
            case "橙色":
                return Color.parseColor("#f39900");
            case "红色":
                return Color.parseColor("#ed6c5e");
            case "紫色":
                return Color.parseColor("#9c3a72");
            default:
                return Color.parseColor("#333333");
        }
    }

    /**
     * 获取预警对应的大背景
     *
     * @param degree 预警等级
     * @return 图片资源Id
     */
    public static int getAlarmLargeBg(String degree) {
        if (degree == null) {
            return R.drawable.alert_bg_normal;
        }

        // Covers one more degree (黑色) than getAlarmColor; null and unknown degrees use the normal
        // background.
        switch (degree) {
            case "绿色":
                return R.drawable.alert_bg_green;
            case "蓝色":
                return R.drawable.alert_bg_blue;
            case "黄色":
                return R.drawable.alert_bg_yellow;
            case "橙色":
                return R.drawable.alert_bg_orange;
            case "红色":
                return R.drawable.alert_bg_red;
            case "黑色":
                return R.drawable.alert_bg_black;
            case "紫色":
                return R.drawable.alert_bg_purple;
            default:
                return R.drawable.alert_bg_normal;
        }
    }

    /**
     * 获取预警小图标
     *
     * @param type 预警类型
     * @return 图片资源Id
     */
    public static int getAlarmIcon(String type) {
        if (type == null) {
            return R.drawable.dw00;
        }

        // Several alarm types share one icon, for example the two wind types and the three cold
        // types.
        switch (type) {
            case "大风":
            case "海上大风":
                return R.drawable.dw51;
            case "台风":
                return R.drawable.dw11;
            case "暴雨":
                return R.drawable.dw21;
            case "大雪":
            case "暴雪":
                return R.drawable.dw31;
            case "大雾":
                return R.drawable.dw121;
            case "雷雨大风":
            case "强对流":
                return R.drawable.dw161;
            case "沙尘暴":
                return R.drawable.dw61;
            case "高温":
                return R.drawable.dw71;
            case "干旱":
                return R.drawable.dw81;
            case "雷电":
                return R.drawable.dw91;
            case "冰雹":
                return R.drawable.dw101;
            case "霜冻":
                return R.drawable.dw111;
            case "道路结冰":
            case "道路冰雪":
                return R.drawable.dw141;
            case "森林火险":
                return R.drawable.dw151;
            case "低温":
            case "寒冷":
            case "寒潮":
                return R.drawable.dw41;
            case "霾":
                return R.drawable.dw131;
            default:
                return R.drawable.dw00;
        }
    }

    /**
     * 获取预警大图标
     *
     * @param type 预警类型
     * @return 图片资源Id
     */
    public static int getAlarmLargeIcon(String type) {
        if (type == null) {
            return R.drawable.dw_large00;
        }

        // Uses the same type grouping as getAlarmIcon but returns the large drawables; it supplies
        // the alarm notification's bitmap and small icon.
        switch (type) {
            case "大风":
            case "海上大风":
                return R.drawable.dw_large51;
            case "台风":
                return R.drawable.dw_large11;
            case "暴雨":
                return R.drawable.dw_large21;
            case "大雪":
            case "暴雪":
                return R.drawable.dw_large31;
            case "大雾":
                return R.drawable.dw_large121;
            case "雷雨大风":
            case "强对流":
                return R.drawable.dw_large161;
            case "沙尘暴":
                return R.drawable.dw_large61;
            case "高温":
                return R.drawable.dw_large71;
            case "干旱":
                return R.drawable.dw_large81;
            case "雷电":
                return R.drawable.dw_large91;
            case "冰雹":
                return R.drawable.dw_large101;
            case "霜冻":
                return R.drawable.dw_large111;
            case "道路结冰":
            case "道路冰雪":
                return R.drawable.dw_large141;
            case "森林火险":
                return R.drawable.dw_large151;
            case "低温":
            case "寒冷":
            case "寒潮":
                return R.drawable.dw_large41;
            case "霾":
                return R.drawable.dw_large131;
            default:
                return R.drawable.dw_large00;
        }
    }

    /**
     * 将空气质量aqi转换成空气质量等级
     *
     * @param aqi 空气质量值
     * @return 空气质量等级
     */
    public static int getAqiGrade(int aqi) {
        // Upper bounds are inclusive. Example: 150 is grade 2, 151 is grade 3 and 301 is grade 5.
        // Values of 0 or below are grade 0.
        if (aqi <= 50) {
            return 0;
        } else if (aqi <= 100) {
            return 1;
        } else if (aqi <= 150) {
            return 2;
        } else if (aqi <= 200) {
            return 3;
        } else if (aqi <= 300) {
            return 4;
        } else {
            return 5;
        }
    }

    /**
     * 获取aqi对应的图标
     *
     * @param aqi 空气质量
     * @return 返回图标图片资源
     */
    public static int getAqiIcon(int aqi) {
        // Coarser than getAqiGrade: grades 0 and 1 share the first icon, grades 2 and 3 the
        // second, grade 4 the third and grade 5 the last.
        if (aqi <= 100) {
            return R.drawable.aqi1;
        } else if (aqi <= 200) {
            return R.drawable.aqi2;
        } else if (aqi <= 300) {
            return R.drawable.aqi3;
        } else {
            return R.drawable.aqi4;
        }
    }

    /**
     * 获取aqi对应的图标
     *
     * @param aqi 空气质量
     * @return 返回图标图片资源
     */
    public static int getAqiLargeIcon(int aqi) {
        // Uses the same four bands as getAqiIcon. The AQI notification only calls it above 200, so
        // it receives the third or fourth drawable.
        if (aqi <= 100) {
            return R.drawable.aqi_large1;
        } else if (aqi <= 200) {
            return R.drawable.aqi_large2;
        } else if (aqi <= 300) {
            return R.drawable.aqi_large3;
        } else {
            return R.drawable.aqi_large4;
        }
    }

    /**
     * 获取穿衣描述
     *
     * @param tmp 温度
     * @return 穿衣建议
     */
    public static String getChuanYiDes(int tmp) {
        // Lower bounds are inclusive and tested from warm to cold. Example: 20 is below 21 but at
        // least 18, so it gets the fourth description.
        if (tmp >= 28) {
            return "短衣、短裙、短裤";
        } else if (tmp >= 24) {
            return "衬衫、薄长裙、薄T恤";
        } else if (tmp >= 21) {
            return "短套装、T恤衫、薄牛仔衫裤、休闲服、职业套装";
        } else if (tmp >= 18) {
            return "套装、夹衣、风衣、休闲装、夹克衫、西装、薄毛衣";
        } else if (tmp >= 11) {
            return "风衣、大衣、夹大衣、外套、毛衣、毛套装、西装、防寒服";
        } else if (tmp >= 6) {
            return "棉衣、冬大衣、皮夹克、外罩大衣、厚毛衣、皮帽皮手套、皮袄";
        } else {
            return "棉衣、冬大衣、皮夹克、厚呢外套、呢帽、手套、羽绒服、皮袄";
        }
    }

    /**
     * 通过天气代码(id)转文字，默认返回值是未知
     *
     * @param id 天气代码
     * @return 天气对应的文字
     */
    public static String getWeatherText(int id) {
        // Codes with no case, such as 7 or 35, return the default text.
        switch (id) {
            case 1:
                return "晴";
            case 2:
                return "多云";
            case 3:
                return "阵雨";
            case 4:
                return "雷阵雨";
            case 5:
                return "雷阵雨伴有冰雹";
            case 6:
                return "雨夹雪";
            case 8:
                return "小雨";
            case 9:
                return "小到中雨";
            case 10:
                return "中雨";
            case 11:
                return "大雨";
            case 12:
                return "暴雨";
            case 13:
                return "大暴雨";
            case 14:
                return "特大暴雨";
            case 15:
                return "中到大雨";
            case 16:
                return "大到暴雨";
            case 17:
                return "暴雨到大暴雨";
            case 18:
                return "大暴雨到特大暴雨";
            case 19:
                return "阵雪";
            case 20:
                return "小雪";
            case 21:
                return "中雪";
            case 22:
                return "大雪";
            case 23:
                return "暴雪";
            case 24:
                return "小到中雪";
            case 25:
                return "中到大雪";
            case 26:
                return "大到暴雪";
            case 27:
                return "雾";
            case 28:
                return "冻雨";
            case 29:
                return "浮尘";
            case 30:
                return "扬沙";
            case 31:
                return "沙尘暴";
            case 32:
                return "强沙尘暴";
            case 33:
                return "霾";
            case 34:
                return "阴";
            case 36:
                return "大风";
            default:
                return "未知";
        }
    }

    /**
     * 获取天气背景
     *
     * @param isDay 是否白天，1代表白天
     * @param id    天气代码
     * @return 天气背景图片资源
     */
    public static int getWeatherBg(int isDay, int id) {
        // Only codes 1 and 2 have day and night backgrounds. Code 28 uses the rain background here
        // even though isRain treats it as not rain.
        switch (id) {
            case 1:
                // Only isDay equal to day picks the day image; every other value picks night.
                return day == isDay ? R.drawable.bg_sunny_day : R.drawable.bg_sunny_night;
            case 2:
                return day == isDay ? R.drawable.bg_cloudy : R.drawable.bg_cloudy_night;
            case 3:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 28:
                return R.drawable.bg_rain;
            case 4:
            case 5:
                return R.drawable.bg_thunder_storm;
            case 6:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                return R.drawable.bg_snow;
            case 27:
            case 29:
            case 33:
                return R.drawable.bg_fog_and_haze;
            case 30:
            case 31:
            case 32:
                return R.drawable.bg_sand_storm;
            case 34:
                return R.drawable.bg_overcast;
            case 36:
                return R.drawable.bg_wind;
            default:
                return R.drawable.bg_na;
        }
    }

    /**
     * 获取天气黑色小图标
     *
     * @param isDay 是否白天，1代表白天
     * @param id    天气代码
     * @return 天气黑色小图标
     */
    public static int getWeatherBlackIcon(int isDay, int id) {
        // Same code grouping as getWeatherIcon but returns the black drawables; unlisted codes get
        // black_d99.
        switch (id) {
            case 1:
                return day == isDay ? R.drawable.black_d0 : R.drawable.black_n0;
            case 2:
                return day == isDay ? R.drawable.black_d1 : R.drawable.black_n1;
            case 3:
                return day == isDay ? R.drawable.black_d3 : R.drawable.black_n3;
            case 4:
                return R.drawable.black_d4;
            case 5:
                return R.drawable.black_d5;
            case 6:
                return R.drawable.black_d6;
            case 8:
                return R.drawable.black_d7;
            case 9:
            case 10:
                return R.drawable.black_d8;
            case 11:
            case 15:
                return R.drawable.black_d9;
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
            case 18:
                return R.drawable.black_d10;
            case 19:
                return day == isDay ? R.drawable.black_d13 : R.drawable.black_n13;
            case 20:
                return R.drawable.black_d14;
            case 21:
            case 24:
                return R.drawable.black_d15;
            case 22:
            case 25:
                return R.drawable.black_d16;
            case 23:
            case 26:
                return R.drawable.black_d17;
            case 27:
                return day == isDay ? R.drawable.black_d18 : R.drawable.black_n18;
            case 28:
                return R.drawable.black_d19;
            case 29:
            case 33:
            case 30:
                return R.drawable.black_d20;
            case 31:
            case 32:
                return R.drawable.black_d30;
            case 34:
                return R.drawable.black_d2;
            case 36:
                return R.drawable.black_d36;

            default:
                return R.drawable.black_d99;
        }
    }

    /**
     * 获取天气小图标
     *
     * @param isDay 是否白天，1代表白天
     * @param id    天气代码
     * @return 天气小图标
     */
    public static int getWeatherIcon(int isDay, int id) {
        // Codes 1, 2, 3, 19 and 27 have day and night variants; the others always use the day
        // drawable. Unlisted codes get d99.
        switch (id) {
            case 1:
                return day == isDay ? R.drawable.d0 : R.drawable.n0;
            case 2:
                return day == isDay ? R.drawable.d1 : R.drawable.n1;
            case 3:
                return day == isDay ? R.drawable.d3 : R.drawable.n3;
            case 4:
                return R.drawable.d4;
            case 5:
                return R.drawable.d5;
            case 6:
                return R.drawable.d6;
            case 8:
                return R.drawable.d7;
            case 9:
            case 10:
                return R.drawable.d8;
            case 11:
            case 15:
                return R.drawable.d9;
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
            case 18:
                return R.drawable.d10;
            case 19:
                return day == isDay ? R.drawable.d13 : R.drawable.n13;
            case 20:
                return R.drawable.d14;
            case 21:
            case 24:
                return R.drawable.d15;
            case 22:
            case 25:
                return R.drawable.d16;
            case 23:
            case 26:
                return R.drawable.d17;
            case 27:
                return day == isDay ? R.drawable.d18 : R.drawable.n18;
            case 28:
                return R.drawable.d19;
            case 29:
            case 33:
            case 30:
                return R.drawable.d20;
            case 31:
            case 32:
                return R.drawable.d30;
            case 34:
                return R.drawable.d2;
            case 36:
                return R.drawable.d36;

            default:
                return R.drawable.d99;
        }
    }

    //是否有雨
    public static boolean isRain(int id) {
        // The range covers the thunder codes 4 and 5, sleet code 6 and code 7, but not 28.
        return id >= 3 && id <= 18;
    }

    //是否有雪
    public static boolean isSnow(int id) {
        // Code 6 satisfies both this and isRain.
        return id == 6 || (id >= 19 && id <= 26);
    }

    /**
     * 判断是否是定位城市
     *
     * @param id 城市信息id
     * @return 是否是定位城市
     */
    public static boolean isLocation(long id) {
        // The location city is recognised by its fixed Info id alone.
        return id == locationCityId;
    }

    /**
     * The single loader started by init. done() fetches every stored Info, and onComplete fills
     * the manager's state and releases waiting listeners.
     */
    class InfoTask extends ThreadTask<List<Info>> {
        @Override
        protected List<Info> done() {
            // Reads the full stored list in database order, which becomes the display order.
            return infoDbManager.getAllInfo();
        }

        @Override
        protected void onComplete(boolean isForeground, List<Info> result) {
            // Replaces the list; infoMap is filled from it in the loop below.
            infos = result;
            long infoId = ConfigManager.getInfoId();
            for (int i = 0; i < infos.size(); i++) {
                Info info = infos.get(i);
                infoMap.put(info.id, info);
                // When the saved id matches no entry, selectedIndex keeps its earlier value, which
                // is -1 on first load.
                if (infoId == info.id) {
                    selectedIndex = i;
                }

                if (isLocation(info)) {
                    OperatorInfo operatorInfo = OperatorInfo.getInstance();
                    // Seeds OperatorInfo with the stored location city's coordinates only when it
                    // has no location yet. The provider is "Network" and the time is the last
                    // refresh time, or now when the city was never refreshed.
                    if (operatorInfo.getLocationInfo() == null && info.city != null) {
                        LocationInfo locationInfo = new LocationInfo();
                        locationInfo.provider = "Network";
                        locationInfo.latitude = info.city.latitude;
                        locationInfo.longitude = info.city.longitude;
                        locationInfo.time = info.rf_time == null ? System.currentTimeMillis() : info.rf_time.getTime();
                        operatorInfo.setLocationInfo(locationInfo);
                    }
                    // Loads the location city's sunrise and sunset into the shared values used by
                    // getTimeName and getGreet.
                    initSunTime(info);
                }
            }

            // Set before the listeners run, so a listener that calls init or reads state sees the
            // loaded data and runs at once instead of being queued again.
            isInit = true;
            // Each listener is removed before it is called, so a listener that removes itself or
            // others during its callback cannot disturb the loop.
            while (!onInitListeners.isEmpty()) {
                OnActionListener onActionListener = onInitListeners.get(0);
                onInitListeners.remove(onActionListener);
                onActionListener.onAction();
            }

            // Cleared last; isInit is already true, so a later init call returns through the first
            // branch and starts no new task.
            isIniting = false;
        }

    }
}
