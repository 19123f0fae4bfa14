// Part of the local stand-in for the app's remote servers (README, "The local services"), written from the app's calls.
package com.fenvatix.stubs;

import com.fenvatix.stubs.Cities.City;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;

/**
 * The weather the local services report: it follows from the city (latitude, longitude, elevation) and the
 * date and hour alone, so each city and each day differ and every answer is the same when asked again.
 * Temperatures follow season and latitude, sky and rain a few rules over numbers drawn from the city and
 * the day.
 */
final class Climate {

    /** Dates and hours are those of this machine's time zone, as the app reads them. */
    static final ZoneId ZONE = ZoneId.systemDefault();

    /** One day of one city; sky values are the CaiYun skycon names (day forms). */
    static final class Day {
        LocalDate date;
        double high, low, windSpeed, windDirection, humidity, cloud, rain;
        String sky, nightSky;
        int aqi;
    }

    private Climate() {
    }

    static LocalDateTime now() {
        return LocalDateTime.now(ZONE);
    }

    /** A number in [0, 1) that follows from the key alone. */
    static double noise(Object... key) {
        long h = Arrays.deepToString(key).hashCode() * 0x9E3779B97F4A7C15L;
        h ^= h >>> 31;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 29;
        return (h >>> 11) * 0x1.0p-53;
    }

    /** 0 in mid January, 1 in mid July. */
    static double summer(LocalDate date) {
        return (1 - Math.cos(2 * Math.PI * (date.getDayOfYear() - 15) / 365.25)) / 2;
    }

    static Day day(City c, LocalDate date) {
        Day d = new Day();
        d.date = date;
        double summer = summer(date);
        double mean = 22 - 0.6 * (c.latitude - 23) - 0.004 * c.elevation;
        double amplitude = Math.max(3, 0.6 * (c.latitude - 12));
        double base = mean + amplitude * (2 * summer - 1) + (noise(c.id, date, "t") - 0.5) * 6;
        double wet = 0.1 + 0.25 * summer * (c.latitude < 35 ? 1 : 0.6);
        d.aqi = (int) (20 + 90 * noise(c.id, date, "a") * (1 + (1 - summer) * (c.latitude > 30 ? 1.4 : 0.3)));
        d.windSpeed = 4 + 34 * Math.pow(noise(c.id, date, "w"), 2) + (noise(c.id, date, "g") > 0.95 ? 30 : 0);
        d.windDirection = Math.floor(360 * noise(c.id, date, "d"));
        d.sky = sky(c, date, "day", base + 3, wet, d);
        d.nightSky = sky(c, date, "night", base - 3, wet, d).replace("_DAY", "_NIGHT");
        boolean wetDay = isWet(d.sky);
        double range = (6 + 6 * noise(c.id, date, "r")) * (wetDay || d.sky.equals("CLOUDY") ? 0.6 : 1);
        d.high = base + range / 2 - (wetDay ? 2 : 0);
        d.low = base - range / 2;
        if (wetDay || isWet(d.nightSky)) d.aqi = d.aqi * 3 / 5;
        d.humidity = Math.min(0.98, 0.3 + 0.35 * noise(c.id, date, "h") + (wetDay ? 0.3 : 0) + (c.latitude < 32 ? 0.1 * summer : 0));
        d.cloud = wetDay ? 0.9 + 0.1 * noise(c.id, date, "c") : d.sky.startsWith("CLOUDY") ? 0.8 : d.sky.startsWith("PARTLY") ? 0.45 : 0.1;
        d.rain = wetDay ? intensity(d.sky) * (0.8 + 0.4 * noise(c.id, date, "p")) : 0;
        return d;
    }

    private static String sky(City c, LocalDate date, String part, double temperature, double wet, Day d) {
        double r = noise(c.id, date, part);
        if (r < wet) {
            double q = noise(c.id, date, part, "q");
            String kind = q < 0.55 ? "LIGHT" : q < 0.8 ? "MODERATE" : q < 0.93 ? "HEAVY" : "STORM";
            if (temperature < 1) return kind + "_SNOW";
            if (temperature > 26 && q > 0.7) return "THUNDER_SHOWER";
            return kind + "_RAIN";
        }
        if (d.windSpeed > 50) return "WIND";
        if (d.aqi > 150) return d.aqi > 200 ? "MODERATE_HAZE" : "LIGHT_HAZE";
        if (r < wet + 0.04 && summer(date) < 0.3) return "FOG";
        if (r < wet + 0.25) return "CLOUDY";
        if (r < wet + 0.55) return "PARTLY_CLOUDY_DAY";
        return "CLEAR_DAY";
    }

    static boolean isWet(String sky) {
        return sky.endsWith("_RAIN") || sky.endsWith("_SNOW") || sky.equals("THUNDER_SHOWER");
    }

    /** Rain or snow intensity of a sky, on the radar scale the app grades (0.25, 0.35, 0.48). */
    static double intensity(String sky) {
        if (!isWet(sky)) return 0;
        return sky.startsWith("LIGHT") ? 0.15 : sky.startsWith("MODERATE") ? 0.3 : sky.startsWith("HEAVY") ? 0.42 : 0.6;
    }

    static double temperature(City c, LocalDateTime t) {
        Day d = day(c, t.toLocalDate());
        return (d.high + d.low) / 2 + (d.high - d.low) / 2 * Math.cos(2 * Math.PI * (t.getHour() - 14) / 24) + (noise(c.id, t, "t") - 0.5);
    }

    /** The sky of an hour: the day sky from 8 to 20 h, else the night sky (20 h to 8 h next day). */
    static String sky(City c, LocalDateTime t) {
        int hour = t.getHour();
        String sky = hour >= 8 && hour < 20 ? day(c, t.toLocalDate()).sky
                : hour >= 20 ? day(c, t.toLocalDate()).nightSky : day(c, t.toLocalDate().minusDays(1)).nightSky;
        boolean light = hour * 60 + t.getMinute() >= minutes(sunrise(c, t.toLocalDate())) && hour * 60 + t.getMinute() < minutes(sunset(c, t.toLocalDate()));
        return light ? sky.replace("_NIGHT", "_DAY") : sky.replace("_DAY", "_NIGHT");
    }

    private static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
    }

    static String sunrise(City c, LocalDate date) {
        return sun(c, date, -1);
    }

    static String sunset(City c, LocalDate date) {
        return sun(c, date, 1);
    }

    /** Sunrise (-1) or sunset (1) in China's clock time (UTC+8), "HH:mm". */
    private static String sun(City c, LocalDate date, int sign) {
        int n = date.getDayOfYear();
        double declination = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + n) / 365);
        double b = 2 * Math.PI * (n - 81) / 364;
        double equation = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double noon = 12 - (c.longitude - 120) / 15 - equation / 60;
        double cos = -Math.tan(Math.toRadians(c.latitude)) * Math.tan(declination);
        double hours = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
        int minutes = (int) Math.round((noon + sign * hours) * 60);
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Days since the last new moon, 0 to 29.5. */
    static double moonAge(LocalDate date) {
        double days = date.toEpochDay() + 0.5 - LocalDate.of(2000, 1, 6).toEpochDay() - 0.76;
        return ((days % 29.530588853) + 29.530588853) % 29.530588853;
    }

    static String moonName(double age) {
        if (age < 1.5) return "新月";
        if (age < 6.5) return "蛾眉月";
        if (age < 8.5) return "上弦月";
        if (age < 13.5) return "盈凸月";
        if (age < 16) return "满月";
        if (age < 21.5) return "亏凸月";
        if (age < 23.5) return "下弦月";
        if (age < 28.5) return "残月";
        return "新月";
    }

    /** The app's weather type and text for a skycon (as its CaiYun mapper). */
    static int type(String sky) {
        switch (sky) {
            case "CLEAR_DAY": case "CLEAR_NIGHT": return 1;
            case "PARTLY_CLOUDY_DAY": case "PARTLY_CLOUDY_NIGHT": return 2;
            case "CLOUDY": return 34;
            case "LIGHT_RAIN": return 8;
            case "MODERATE_RAIN": return 10;
            case "HEAVY_RAIN": return 11;
            case "STORM_RAIN": return 12;
            case "LIGHT_SNOW": return 20;
            case "MODERATE_SNOW": return 21;
            case "HEAVY_SNOW": return 22;
            case "STORM_SNOW": return 23;
            case "FOG": return 27;
            case "THUNDER_SHOWER": return 4;
            case "WIND": return 36;
            default: return 33;
        }
    }

    static String text(String sky) {
        switch (type(sky)) {
            case 1: return "晴";
            case 2: return "多云";
            case 34: return "阴";
            case 8: return "小雨";
            case 10: return "中雨";
            case 11: return "大雨";
            case 12: return "暴雨";
            case 20: return "小雪";
            case 21: return "中雪";
            case 22: return "大雪";
            case 23: return "暴雪";
            case 27: return "雾";
            case 4: return "雷阵雨";
            case 36: return "大风";
            default: return "霾";
        }
    }

    static String windDirection(double degrees) {
        String[] names = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
        return names[(int) Math.floor(((degrees + 22.5) % 360) / 45)];
    }

    /** Beaufort grade of a speed in km/h. */
    static int windGrade(double speed) {
        double[] limits = {1, 5, 11, 19, 28, 38, 49, 61, 74, 88, 102, 117};
        int grade = 0;
        while (grade < limits.length && speed > limits[grade]) grade++;
        return grade;
    }
}
