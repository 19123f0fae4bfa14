package com.fenvatix.info;

import com.fenvatix.convert.DataConvert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One city's weather as the app keeps it: built by WeatherRefreshTask from the two sources and
 * stored as JSON in the info column of the weather table. Every part may be null.
 */
public class Weather implements Serializable {
    /**
     * Default sunrise and sunset in minutes since midnight, used when the data has none.
     */
    private static final int defaultSunrise = 6 * 60;
    private static final int defaultSunset = 18 * 60;

    public Date updateDate;
    public Observe observe;
    public Evn evn;
    public Radar radar;
    public List<Alarm> alarms;
    public List<Hourfc> hourfc;
    public List<Forecast> forecast15;
    public List<SimpleForecast> forecast40;
    public ForecastTip forecastTip;
    public List<XianHao> xianhao;
    public List<Indexes> indexes;
    public List<MoonPhase> moon_phases;

    /**
     * The alarm the home page ticker shows. Not stored.
     */
    private transient int alarmIndex;

    /**
     * WeatherManager.day while now lies between today's sunrise and sunset, else WeatherManager.night.
     */
    public int getDayType() {
        return getDayType(new Date());
    }

    /**
     * Day or night at the given time, judged by the sunrise and sunset of that date's forecast,
     * else of today's, else 06:00 and 18:00.
     */
    public int getDayType(Date time) {
        if (time == null) {
            return getDayType();
        }
        Forecast forecast = getForecast(DataConvert.convertToDate(time));
        if (forecast == null) {
            forecast = getTodayForecast();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return minute >= getMinutes(forecast == null ? null : forecast.sunrise, defaultSunrise)
                && minute < getMinutes(forecast == null ? null : forecast.sunset, defaultSunset) ? WeatherManager.day : WeatherManager.night;
    }

    /**
     * Today's sunrise in minutes since midnight.
     */
    public long getSunrise() {
        Forecast forecast = getTodayForecast();
        return getMinutes(forecast == null ? null : forecast.sunrise, defaultSunrise);
    }

    /**
     * Today's sunset in minutes since midnight.
     */
    public long getSunset() {
        Forecast forecast = getTodayForecast();
        return getMinutes(forecast == null ? null : forecast.sunset, defaultSunset);
    }

    /**
     * Reads "HH:mm"; anything else gives the default.
     */
    private static int getMinutes(String time, int defaultMinutes) {
        try {
            String[] parts = time.trim().split(":");
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (Throwable t) {
            return defaultMinutes;
        }
    }

    /**
     * The forecast of the day the data was updated, or null.
     */
    public Forecast getStartForecast(Info info) {
        Date date = info.getUpdateTime();
        return date == null ? null : getForecast(DataConvert.convertToDate(date));
    }

    public Forecast getTodayForecast() {
        return getForecast(getTodayForecastIndex());
    }

    public Forecast getTomorrowForecast() {
        return getForecast(getTomorrowForecastIndex());
    }

    public int getTodayForecastIndex() {
        return getForecastIndex(getDate(0));
    }

    public int getTomorrowForecastIndex() {
        return getForecastIndex(getDate(1));
    }

    /**
     * The forecast of the day given as yyyyMMdd, or null.
     */
    public Forecast getForecast(String date) {
        return getForecast(getForecastIndex(date));
    }

    private Forecast getForecast(int index) {
        return index < 0 ? null : forecast15.get(index);
    }

    private int getForecastIndex(String date) {
        if (forecast15 != null && date != null) {
            for (int i = 0; i < forecast15.size(); i++) {
                if (date.equals(forecast15.get(i).date)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getTodayMoonIndex() {
        if (moon_phases != null) {
            String today = getDate(0);
            for (int i = 0; i < moon_phases.size(); i++) {
                if (today.equals(moon_phases.get(i).date)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getTodayXianHaoIndex() {
        if (xianhao != null) {
            String today = getDate(0);
            for (int i = 0; i < xianhao.size(); i++) {
                if (today.equals(xianhao.get(i).f_date)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The next 24 hours starting at the hour of the update, so a stale page still opens on the
     * hours it was loaded for. Null without hourly data.
     */
    public List<Hourfc> getFutureHourfcs(Info info) {
        if (hourfc == null) {
            return null;
        }
        Date date = info.getUpdateTime();
        Calendar start = Calendar.getInstance();
        if (date != null) {
            start.setTime(date);
        }
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        List<Hourfc> list = new ArrayList<>();
        for (int i = 0; i < hourfc.size() && list.size() < 24; i++) {
            Hourfc item = hourfc.get(i);
            Date hour = item.getHourDate();
            if (hour != null && hour.getTime() >= start.getTimeInMillis()) {
                list.add(item);
            }
        }
        return list;
    }

    public Alarm getCurrentAlarm() {
        return alarms == null || alarms.isEmpty() ? null : alarms.get(getAlarmIndex());
    }

    public int getAlarmIndex() {
        return alarms == null || alarmIndex >= alarms.size() ? 0 : alarmIndex;
    }

    /**
     * Steps the ticker to the next alarm, wrapping after the last. False when there is nothing to
     * switch to.
     */
    public boolean moveToNextAlarm() {
        if (!canAnimAlarm()) {
            return false;
        }
        alarmIndex = (getAlarmIndex() + 1) % alarms.size();
        return true;
    }

    /**
     * The ticker cycles only with more than one alarm.
     */
    public boolean canAnimAlarm() {
        return alarms != null && alarms.size() > 1;
    }

    /**
     * Today plus the given days as yyyyMMdd.
     */
    private static String getDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return DataConvert.convertToDate(calendar.getTime());
    }
}
