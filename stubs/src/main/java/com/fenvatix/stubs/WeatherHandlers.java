// Part of the local stand-in for the app's remote servers (README, "The local services"), written from the app's calls.
package com.fenvatix.stubs;

import com.fenvatix.stubs.Cities.City;
import com.fenvatix.stubs.Climate.Day;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The weather sources, in the formats their parsers read: CaiYun v2.5, the eCalendar
 * weather with its 40-day list, CaiYun radar frames (with the frame pictures) and the
 * horoscope. Every value follows from the city (the nearest one of the table for coordinates), the
 * date and the hour through Climate.
 */
final class WeatherHandlers {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private static final DateTimeFormatter ISO_MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmxxx");
    /** CaiYun's warning types, codes 01–16, and levels, codes 01–04. */
    private static final String[] TYPES = {"台风", "暴雨", "暴雪", "寒潮", "大风", "沙尘暴", "高温", "干旱", "雷电", "冰雹", "霜冻", "大雾", "霾", "道路结冰", "森林火险", "雷雨大风"};
    private static final String[] DEGREES = {"蓝色", "黄色", "橙色", "红色"};
    /** Warnings issued through LocalServices.issueWarning: CaiYun codes by city name, in force until cleared. */
    static final Map<String, List<String>> ISSUED = new ConcurrentHashMap<>();

    private WeatherHandlers() {
    }

    static void register() {
        LocalServices.ROUTES.put("/v2.5/", WeatherHandlers::caiYun);
        LocalServices.ROUTES.put("/Ecalender/api/v2/weather", WeatherHandlers::eCalendar);
        LocalServices.ROUTES.put("/v1/radar/fine_images", WeatherHandlers::radar);
        LocalServices.ROUTES.put("/v1/radar/frame.png", WeatherHandlers::radarFrame);
        LocalServices.ROUTES.put("/dbServer/4.0/", WeatherHandlers::constellation);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String iso(LocalDateTime time) {
        return time.atZone(Climate.ZONE).format(ISO_MINUTE);
    }

    private static long epochSecond(LocalDateTime time) {
        return time.atZone(Climate.ZONE).toEpochSecond();
    }

    /** Pressure in Pa: lower with height, varying by day. */
    private static double pressure(City c, LocalDate date) {
        return 101325 - 12 * c.elevation - 800 * Climate.noise(c.id, date, "hPa");
    }

    /** Sunshine in W/m², none at night. */
    private static double dswrf(String sky, Day d) {
        return sky.endsWith("NIGHT") ? 0 : 600 * (1 - d.cloud * 0.7);
    }

    private static double apparentTemperature(double temperature, Day d) {
        return temperature - d.windSpeed / 20 + 2 * d.humidity - 1;
    }

    // ---- CaiYun v2.5, /v2.5/{token}/{lon},{lat}/weather?dailystart=&span=&hourlysteps=&alert= ----

    private static void caiYun(Exchange ex) {
        // The token in parts[2] is never read, so any token gets a forecast in this stub, unlike
        // CaiYun, which answers with a failed status for a token it does not accept.
        String[] parts = ex.path.split("/");
        City c;
        try {
            String[] lonLat = parts[3].split(",");
            c = Cities.nearest(Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0]));
        } catch (RuntimeException e) {
            ex.json(map("status", "failed", "error", "wrong location"));
            return;
        }
        LocalDateTime now = Climate.now(), hour = now.truncatedTo(ChronoUnit.HOURS);
        int hours = Integer.parseInt(ex.query("hourlysteps", "48")), days = Integer.parseInt(ex.query("span", "5"));
        LocalDate first = now.toLocalDate().plusDays(Integer.parseInt(ex.query("dailystart", "0")));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("realtime", realtime(c, now));
        result.put("minutely", minutely(c, now));
        result.put("hourly", hourly(c, hour, hours));
        result.put("daily", daily(c, first, days));
        if ("true".equals(ex.query.get("alert"))) result.put("alert", map("content", alerts(c, now, true)));
        ex.json(map("status", "ok", "lang", ex.query("lang", "zh_CN"), "server_time", epochSecond(now), "location", new double[]{c.latitude, c.longitude}, "result", result));
    }

    private static Map<String, Object> air(City c, Day d, LocalDateTime t) {
        double aqi = Math.max(10, d.aqi + 20 * (Climate.noise(c.id, t, "aqi") - 0.5));
        return map("pm25", round(aqi * 0.6), "pm10", round(aqi * 0.9), "o3", round(40 + 80 * Climate.noise(c.id, d.date, "o3")),
                "so2", round(3 + 10 * Climate.noise(c.id, d.date, "so2")), "no2", round(10 + 40 * Climate.noise(c.id, d.date, "no2")),
                "co", round(0.3 + 0.8 * Climate.noise(c.id, d.date, "co")), "aqi", map("chn", Math.round(aqi), "usa", Math.round(aqi * 1.2)));
    }

    private static Map<String, Object> realtime(City c, LocalDateTime now) {
        Day d = Climate.day(c, now.toLocalDate());
        String sky = Climate.sky(c, now);
        double temperature = Climate.temperature(c, now);
        return map("skycon", sky, "temperature", round(temperature), "apparent_temperature", round(apparentTemperature(temperature, d)),
                "humidity", round(d.humidity), "cloudrate", round(d.cloud), "pressure", round(pressure(c, now.toLocalDate())),
                "visibility", round(Climate.isWet(sky) || sky.equals("FOG") || sky.contains("HAZE") ? 2 + 3 * d.humidity : 8 + 12 * (1 - d.humidity)),
                "dswrf", round(dswrf(sky, d)),
                "wind", map("direction", d.windDirection, "speed", round(d.windSpeed)), "air_quality", air(c, d, now));
    }

    /** Two hours of rain intensity by minute and what the app's summary rule makes of it. */
    private static Map<String, Object> minutely(City c, LocalDateTime now) {
        double[] rain = new double[120];
        int start = -1;
        boolean snow = false;
        for (int i = 0; i < rain.length; i++) {
            String sky = Climate.sky(c, now.plusMinutes(i));
            rain[i] = round(Climate.intensity(sky) * (0.9 + 0.2 * Climate.noise(c.id, now.plusMinutes(i).truncatedTo(ChronoUnit.MINUTES))));
            if (rain[i] > 0 && start < 0) {
                start = i;
                snow = sky.endsWith("SNOW");
            }
        }
        String description = start < 0 ? "未来两小时不会下雨，放心出门吧"
                : "小彩云提示：" + (start == 0 ? "正在下" : start + "分钟后开始下") + (snow ? "雪" : "雨");
        if (Climate.day(c, now.toLocalDate()).windSpeed > 50) description = "有大风，出门请注意";
        return map("status", "ok", "description", description, "precipitation_2h", rain);
    }

    private static Map<String, Object> hourly(City c, LocalDateTime from, int hours) {
        List<Object> skycon = new ArrayList<>(), temperature = new ArrayList<>(), wind = new ArrayList<>(), humidity = new ArrayList<>(),
                precipitation = new ArrayList<>(), cloudrate = new ArrayList<>(), visibility = new ArrayList<>(), pressure = new ArrayList<>(),
                dswrf = new ArrayList<>(), aqi = new ArrayList<>();
        for (int i = 0; i < hours; i++) {
            LocalDateTime t = from.plusHours(i);
            String time = iso(t), sky = Climate.sky(c, t);
            Day d = Climate.day(c, t.toLocalDate());
            skycon.add(map("datetime", time, "value", sky));
            temperature.add(map("datetime", time, "value", round(Climate.temperature(c, t))));
            wind.add(map("datetime", time, "direction", d.windDirection, "speed", round(d.windSpeed * (0.7 + 0.6 * Climate.noise(c.id, t, "w")))));
            humidity.add(map("datetime", time, "value", round(d.humidity)));
            precipitation.add(map("datetime", time, "value", round(Climate.intensity(sky) * 4)));
            cloudrate.add(map("datetime", time, "value", round(d.cloud)));
            visibility.add(map("datetime", time, "value", round(Climate.isWet(sky) ? 3 + 2 * d.humidity : 8 + 12 * (1 - d.humidity))));
            pressure.add(map("datetime", time, "value", round(pressure(c, t.toLocalDate()))));
            dswrf.add(map("datetime", time, "value", round(dswrf(sky, d))));
            aqi.add(map("datetime", time, "value", ((Map<?, ?>) air(c, d, t).get("aqi"))));
        }
        String now = Climate.text(Climate.sky(c, from)), later = Climate.text(Climate.sky(c, from.plusHours(Math.min(hours, 24) - 1)));
        return map("status", "ok", "description", now.equals(later) ? "未来24小时" + now : now + "转" + later,
                "skycon", skycon, "temperature", temperature, "wind", wind, "humidity", humidity, "precipitation", precipitation,
                "cloudrate", cloudrate, "visibility", visibility, "pressure", pressure, "dswrf", dswrf, "air_quality", map("aqi", aqi));
    }

    private static Map<String, Object> range(String date, double max, double avg, double min) {
        return map("date", date, "max", round(max), "avg", round(avg), "min", round(min));
    }

    private static Map<String, Object> daily(City c, LocalDate first, int days) {
        List<Object> day = new ArrayList<>(), night = new ArrayList<>(), temperature = new ArrayList<>(), wind = new ArrayList<>(),
                humidity = new ArrayList<>(), precipitation = new ArrayList<>(), cloudrate = new ArrayList<>(), visibility = new ArrayList<>(),
                pressure = new ArrayList<>(), dswrf = new ArrayList<>(), astro = new ArrayList<>(), aqi = new ArrayList<>(), pm25 = new ArrayList<>(),
                ultraviolet = new ArrayList<>(), carWashing = new ArrayList<>(), dressing = new ArrayList<>(), comfort = new ArrayList<>(), coldRisk = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            LocalDate date = first.plusDays(i);
            Day d = Climate.day(c, date);
            String time = iso(date.atStartOfDay());
            double hPa = pressure(c, date);
            day.add(map("date", time, "value", d.sky));
            night.add(map("date", time, "value", d.nightSky));
            temperature.add(range(time, d.high, (d.high + d.low) / 2, d.low));
            Map<String, Object> strong = map("speed", round(d.windSpeed * 1.3), "direction", d.windDirection), weak = map("speed", round(d.windSpeed * 0.6), "direction", (d.windDirection + 30) % 360);
            wind.add(map("date", time, "max", strong, "avg", map("speed", round(d.windSpeed), "direction", d.windDirection), "min", weak));
            humidity.add(range(time, Math.min(1, d.humidity + 0.1), d.humidity, d.humidity - 0.1));
            precipitation.add(range(time, d.rain * 8, d.rain * 4, 0));
            cloudrate.add(range(time, Math.min(1, d.cloud + 0.1), d.cloud, Math.max(0, d.cloud - 0.2)));
            visibility.add(range(time, 25 - 10 * d.humidity, 20 - 10 * d.humidity, Climate.isWet(d.sky) ? 2 : 8));
            pressure.add(range(time, hPa + 200, hPa, hPa - 200));
            dswrf.add(range(time, 800 * (1 - d.cloud * 0.7), 300 * (1 - d.cloud * 0.7), 0));
            astro.add(map("date", time, "sunrise", map("time", Climate.sunrise(c, date)), "sunset", map("time", Climate.sunset(c, date))));
            aqi.add(map("date", time, "max", map("chn", d.aqi + 15, "usa", d.aqi + 25), "avg", map("chn", d.aqi, "usa", d.aqi + 10), "min", map("chn", Math.max(5, d.aqi - 15), "usa", d.aqi)));
            pm25.add(range(time, d.aqi * 0.8, d.aqi * 0.6, d.aqi * 0.4));
            Indexes x = new Indexes(c, d);
            ultraviolet.add(map("date", time, "index", Integer.toString(x.ultraviolet), "desc", x.ultravioletText()));
            carWashing.add(map("date", time, "index", Integer.toString(x.carWashing), "desc", x.carWashingText()));
            dressing.add(map("date", time, "index", Integer.toString(x.dressing), "desc", x.dressingText()));
            comfort.add(map("date", time, "index", Integer.toString(x.comfort), "desc", x.comfortText()));
            coldRisk.add(map("date", time, "index", Integer.toString(x.coldRisk), "desc", x.coldRiskText()));
        }
        return map("status", "ok", "astro", astro, "skycon_08h_20h", day, "skycon_20h_32h", night, "temperature", temperature, "wind", wind,
                "humidity", humidity, "precipitation", precipitation, "cloudrate", cloudrate, "visibility", visibility, "pressure", pressure,
                "dswrf", dswrf, "air_quality", map("aqi", aqi, "pm25", pm25),
                "life_index", map("ultraviolet", ultraviolet, "carWashing", carWashing, "dressing", dressing, "comfort", comfort, "coldRisk", coldRisk));
    }

    /** Life indexes of one day, each a level from a few rules and the text of that level. */
    private static final class Indexes {
        final int ultraviolet, carWashing, dressing, comfort, coldRisk;

        Indexes(City c, Day d) {
            double avg = (d.high + d.low) / 2;
            ultraviolet = Math.max(1, Math.min(5, (int) Math.round(1 + 4 * Climate.summer(d.date) * (1 - d.cloud) + (c.latitude < 25 ? 1 : 0))));
            boolean wetSoon = Climate.isWet(d.sky) || Climate.isWet(Climate.day(c, d.date.plusDays(1)).sky);
            carWashing = Climate.isWet(d.sky) ? 4 : wetSoon ? 3 : d.windSpeed > 28 ? 2 : 1;
            dressing = avg >= 28 ? 1 : avg >= 23 ? 2 : avg >= 18 ? 3 : avg >= 13 ? 4 : avg >= 6 ? 5 : avg >= -5 ? 6 : 7;
            comfort = Math.abs(avg - 21) < 4 && d.humidity < 0.8 ? 1 : Math.abs(avg - 21) < 8 ? 2 : Math.abs(avg - 21) < 14 ? 3 : 4;
            coldRisk = d.high - d.low > 11 || avg < 0 ? 4 : d.high - d.low > 9 || avg < 8 ? 3 : d.high - d.low > 7 ? 2 : 1;
        }

        String ultravioletText() {
            return new String[]{"最弱", "弱", "中等", "强", "很强"}[ultraviolet - 1];
        }

        String carWashingText() {
            return new String[]{"适宜", "较适宜", "较不宜", "不宜"}[carWashing - 1];
        }

        String dressingText() {
            return new String[]{"炎热", "热", "舒适", "较舒适", "较冷", "冷", "寒冷"}[dressing - 1];
        }

        String comfortText() {
            return new String[]{"舒适", "较舒适", "较不舒适", "很不舒适"}[comfort - 1];
        }

        String coldRiskText() {
            return new String[]{"少发", "较易发", "易发", "极易发"}[coldRisk - 1];
        }
    }

    /**
     * Warnings that follow from today's and tomorrow's weather: heat, rainstorm, snowstorm, gale, haze and
     * fog, with the CaiYun code (type 01–16, level 01–04) or the eCalendar fields.
     */
    private static List<Object> alerts(City c, LocalDateTime now, boolean caiYun) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Day d = Climate.day(c, now.toLocalDate().plusDays(i));
            String type = null, code = null;
            int level = 0;
            if (d.high >= 35) {
                type = "高温";
                code = "07";
                level = d.high >= 40 ? 4 : d.high >= 37 ? 3 : 2;
            } else if (d.sky.equals("STORM_RAIN") || d.sky.equals("HEAVY_RAIN")) {
                type = "暴雨";
                code = "02";
                level = d.sky.startsWith("STORM") ? 3 : 2;
            } else if (d.sky.equals("STORM_SNOW") || d.sky.equals("HEAVY_SNOW")) {
                type = "暴雪";
                code = "03";
                level = d.sky.startsWith("STORM") ? 3 : 2;
            } else if (d.windSpeed > 50) {
                type = "大风";
                code = "05";
                level = d.windSpeed > 70 ? 3 : 1;
            } else if (d.sky.contains("HAZE")) {
                type = "霾";
                code = "13";
                level = d.aqi > 200 ? 3 : 2;
            } else if (d.sky.equals("FOG")) {
                type = "大雾";
                code = "12";
                level = 2;
            }
            if (type == null) continue;
            alert(list, c, code + "0" + level, d.date.getMonthValue() + "月" + d.date.getDayOfMonth() + "日" + (i == 0 ? "今天" : "明天"),
                    d.date.minusDays(i).atTime(6, 0), caiYun);
        }
        for (String code : ISSUED.getOrDefault(c.name, List.of())) alert(list, c, code, "今天", now.truncatedTo(ChronoUnit.HOURS), caiYun);
        return list;
    }

    private static void alert(List<Object> list, City c, String code, String when, LocalDateTime published, boolean caiYun) {
        String type = TYPES[Integer.parseInt(code.substring(0, 2)) - 1], degree = DEGREES[Integer.parseInt(code.substring(2)) - 1];
        String place = c.city + (c.district.isEmpty() ? "" : c.district);
        String title = place + "气象台发布" + type + degree + "预警";
        String details = place + "气象台" + when + "将出现" + type + "天气，请注意防范。";
        if (caiYun) {
            list.add(map("code", code, "title", title, "description", details, "status", "预警中", "province", c.province,
                    "city", c.city, "location", place, "pubtimestamp", epochSecond(published), "source", "国家预警信息发布中心"));
        } else {
            list.add(map("type", type, "degree", degree, "city_range", c.city, "location", place, "desc", title, "details", details,
                    "suggestion", "关注天气变化，减少不必要的外出。", "pub_time", Exchange.format(published)));
        }
    }

    // ---- The eCalendar weather, ?citykey={city_id} ----

    private static Map<String, Object> dayInfo(String sky, Day d, boolean strong) {
        return map("type", Climate.type(sky), "wthr", Climate.text(sky), "wd", Climate.windDirection(d.windDirection),
                "wp", Climate.windGrade(strong ? d.windSpeed * 1.3 : d.windSpeed * 0.6) + "级");
    }

    private static void eCalendar(Exchange ex) {
        City c = Cities.byCityId(ex.query.get("citykey"));
        if (c == null) {
            ex.json(map("status", 1002, "desc", "citykey error"));
            return;
        }
        LocalDateTime now = Climate.now();
        LocalDate today = now.toLocalDate();
        Day d = Climate.day(c, today);
        String sky = Climate.sky(c, now);
        int temperature = (int) Math.round(Climate.temperature(c, now));
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("observe", map("type", Climate.type(sky), "temp", temperature, "wthr", Climate.text(sky), "wd", Climate.windDirection(d.windDirection),
                "wp", Climate.windGrade(d.windSpeed) + "级", "pressure", Math.round(1013 - c.elevation / 8.3) + "hPa",
                "shidu", Math.round(d.humidity * 100) + "%", "cloud", Long.toString(Math.round(d.cloud * 100)),
                "visibility", round(Climate.isWet(sky) ? 2 + 3 * d.humidity : 8 + 12 * (1 - d.humidity)) + "KM",
                "tigan", Long.toString(Math.round(apparentTemperature(temperature, d)))));
        // mp, the main pollutant: PM2.5's sub-index leads at these ratios; none while the air is excellent
        w.put("evn", map("aqi", d.aqi, "pm25", d.aqi * 6 / 10, "pm10", d.aqi * 9 / 10, "co", 1, "no2", 10 + d.aqi / 5, "so2", 3 + d.aqi / 30,
                "o3", 40 + d.aqi / 4, "mp", d.aqi > 50 ? "PM2.5" : "", "time", String.format("%02d:00:00", now.getHour())));
        w.put("alarms", alerts(c, now, false));
        List<Object> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            LocalDateTime t = now.truncatedTo(ChronoUnit.HOURS).plusHours(i);
            Day h = Climate.day(c, t.toLocalDate());
            String s = Climate.sky(c, t);
            hours.add(map("time", t.format(MINUTE), "type", Climate.type(s), "type_desc", Climate.text(s), "wthr", Long.toString(Math.round(Climate.temperature(c, t))),
                    "wd", Climate.windDirection(h.windDirection), "wp", Climate.windGrade(h.windSpeed) + "级", "shidu", Math.round(h.humidity * 100) + "%", "aqi", h.aqi));
        }
        w.put("hourfc", hours);
        List<Object> days15 = new ArrayList<>(), days40 = new ArrayList<>();
        for (int i = -1; i < 14; i++) {
            LocalDate date = today.plusDays(i);
            Day f = Climate.day(c, date);
            Indexes x = new Indexes(c, f);
            Map<String, Object> m = simpleForecast(c, f);
            m.put("pm25", f.aqi * 6 / 10);
            m.put("rainIntensity", round(f.rain * 4) + "mm");
            m.put("precipitation", round(f.rain * 40) + "mm");
            m.put("humidity", Math.round(f.humidity * 100) + "%");
            m.put("visibility", round(20 - 10 * f.humidity) + "KM");
            m.put("uv_level", x.ultravioletText());
            m.put("comfort_level", x.comfortText());
            days15.add(m);
        }
        for (int i = 0; i < 40; i++) days40.add(simpleForecast(c, Climate.day(c, today.plusDays(i))));
        w.put("forecast15", days15);
        w.put("forecast40", days40);
        w.put("indexes", indexes(c, d, 0, 8));
        w.put("life_indexes", indexes(c, d, 8, BootstrapHandlers.INDEXES.length));
        w.put("xianhao", xianHao(c, today));
        List<Object> moon = new ArrayList<>();
        for (int i = -1; i < 29; i++) moon.add(moonPhase(c, today.plusDays(i)));
        w.put("moon_phases", moon);
        ex.json(w);
    }

    private static Map<String, Object> simpleForecast(City c, Day f) {
        return map("date", f.date.format(DAY), "high", (int) Math.round(f.high), "low", (int) Math.round(f.low), "aqi", f.aqi,
                "day", dayInfo(f.sky, f, true), "night", dayInfo(f.nightSky, f, false),
                "sunrise", Climate.sunrise(c, f.date), "sunset", Climate.sunset(c, f.date));
    }

    /** The life indexes from..to of the index table (BootstrapHandlers.INDEXES), valued for the day. */
    private static List<Object> indexes(City c, Day d, int from, int to) {
        Indexes x = new Indexes(c, d);
        boolean wet = Climate.isWet(d.sky), fine = !wet && d.windSpeed < 28;
        double avg = (d.high + d.low) / 2;
        List<Object> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
            String name = BootstrapHandlers.INDEXES[i][0], value;
            switch (name) {
                case "穿衣指数": value = x.dressingText(); break;
                case "感冒指数": value = x.coldRiskText(); break;
                case "紫外线强度指数": value = x.ultravioletText(); break;
                case "洗车指数": value = x.carWashingText(); break;
                case "舒适度指数": value = x.comfortText(); break;
                case "雨具指数": value = wet ? "带伞" : "无需带伞"; break;
                case "晾晒指数": value = fine && d.humidity < 0.7 ? "适宜" : "不宜"; break;
                case "空调开启指数": value = avg > 26 ? "开启制冷" : avg < 5 ? "开启制热" : "较少开启"; break;
                case "过敏指数": value = Climate.summer(d.date) > 0.3 && Climate.summer(d.date) < 0.7 && !wet ? "易发" : "不易发"; break;
                case "交通指数": value = wet || d.sky.equals("FOG") ? "较差" : "良好"; break;
                default: value = fine && avg > 5 && avg < 30 ? "适宜" : "较不宜"; break;
            }
            list.add(map("name", name, "value", value, "desc", BootstrapHandlers.INDEXES[i][1] + value + "：" + "今天" + Climate.text(d.sky)
                    + "，" + Math.round(d.low) + "~" + Math.round(d.high) + "℃。"));
        }
        return list;
    }

    /**
     * Licence-plate rules of the cities that have them (flag X): on working days two last digits,
     * Monday 1 and 6 … Friday 5 and 0, moved on by one every 13 weeks.
     */
    static List<Object> xianHao(City c, LocalDate from) {
        List<Object> list = new ArrayList<>();
        if (!c.is('X')) return list;
        for (int i = -1; i < 14; i++) {
            LocalDate date = from.plusDays(i);
            String numbers = numbers(date);
            if (numbers != null) list.add(map("f_date", date.format(DAY), "f_number", numbers, "title", "限行尾号"));
        }
        return list;
    }

    /** The two restricted last digits of a working day, e.g. "1,6", or null at weekends. */
    static String numbers(LocalDate date) {
        int weekday = date.getDayOfWeek().getValue();
        if (weekday > 5) return null;
        int shift = (int) Math.floorMod(ChronoUnit.WEEKS.between(LocalDate.of(2024, 1, 1), date) / 13, 5);
        int first = (weekday - 1 + shift) % 5 + 1;
        return first + "," + (first + 5) % 10;
    }

    private static Map<String, Object> moonPhase(City c, LocalDate date) {
        double age = Climate.moonAge(date);
        int rise = (int) ((Integer.parseInt(Climate.sunrise(c, date).substring(0, 2)) * 60 + age * 48.8) % 1440), set = (rise + 745) % 1440;
        String name = Climate.moonName(age);
        return map("date", date.format(DAY), "name", name, "moon_icon", Integer.toString(Math.min(30, (int) age + 1)),
                "notice", name.equals("满月") ? "今晚适合赏月" : name.equals("新月") ? "今晚几乎看不到月亮" : "今晚可见" + name,
                "rise_time", String.format("%02d:%02d", rise / 60, rise % 60), "fall_time", String.format("%02d:%02d", set / 60, set % 60));
    }

    // ---- CaiYun radar, ?lon=&lat=&level=&token= and the frame pictures ----

    private static void radar(Exchange ex) {
        // The token and level parameters are ignored in this stub, unlike CaiYun, which checks the
        // token before it answers radar images.
        double lon, lat;
        try {
            lon = Double.parseDouble(ex.query.get("lon"));
            lat = Double.parseDouble(ex.query.get("lat"));
        } catch (RuntimeException e) {
            ex.json(map("status", "failed", "error", "wrong location"));
            return;
        }
        LocalDateTime now = Climate.now().truncatedTo(ChronoUnit.MINUTES);
        now = now.minusMinutes(now.getMinute() % 6);
        List<Object> images = new ArrayList<>(), forecast = new ArrayList<>();
        double[] bounds = {round(lat + 1.5), round(lon - 2), round(lat - 1.5), round(lon + 2)};
        for (int i = -9; i <= 10; i++) {
            LocalDateTime t = now.plusMinutes(6L * i);
            String url = "https://api.caiyunapp.com/v1/radar/frame.png?lon=" + lon + "&lat=" + lat + "&time=" + epochSecond(t);
            (i <= 0 ? images : forecast).add(new Object[]{url, epochSecond(t), bounds});
        }
        ex.json(map("status", "ok", "images", images, "forecast_images", forecast));
    }

    /** A frame: rain cells around the city where its sky rains at that time, drifting east with time. */
    private static void radarFrame(Exchange ex) {
        City c = Cities.nearest(Double.parseDouble(ex.query("lat", "0")), Double.parseDouble(ex.query("lon", "0")));
        long time = Long.parseLong(ex.query("time", "0"));
        LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochSecond(time), Climate.ZONE);
        double strength = Math.max(0.1, Climate.intensity(Climate.sky(c, t)));
        int count = Climate.isWet(Climate.sky(c, t)) ? 6 : 2;
        double[][] cells = new double[count][];
        for (int i = 0; i < count; i++) {
            double drift = (time % 7200) / 7200.0 * 0.3;
            cells[i] = new double[]{(Climate.noise(c.id, i, "x") * 0.8 + drift) % 1, 0.1 + 0.8 * Climate.noise(c.id, i, "y"),
                    0.05 + 0.1 * Climate.noise(c.id, i, "r"), strength * (0.6 + 0.8 * Climate.noise(c.id, i, "s"))};
        }
        ex.send(200, "image/png", Images.radar(cells, 256));
    }

    // ---- The horoscope, ?code={sign}&procCode=3052 ----

    private static void constellation(Exchange ex) {
        String code = ex.query("code", "");
        LocalDate today = Climate.now().toLocalDate();
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        List<Object> data = new ArrayList<>();
        data.add(horoscope(code, "day", today.format(DAY)));
        data.add(horoscope(code, "tomorrow", today.plusDays(1).format(DAY)));
        data.add(horoscope(code, "week", monday.format(DAY) + "-" + monday.plusDays(6).format(DAY)));
        data.add(horoscope(code, "month", today.format(DateTimeFormatter.ofPattern("yyyyMM"))));
        data.add(horoscope(code, "year", Integer.toString(today.getYear())));
        ex.json(map("code", 200, "msg", "success", "data", data));
    }

    private static Map<String, Object> horoscope(String code, String period, String time) {
        String[] colors = {"红色", "橙色", "黄色", "绿色", "蓝色", "紫色", "白色", "金色"};
        String[] directions = {"东方", "南方", "西方", "北方", "东南方", "西北方"};
        String[] moods = {"运势平稳，按部就班即可。", "状态不错，适合推进计划。", "略有波动，凡事多留余地。", "好运当头，把握机会。", "需要耐心，避免冲动决定。"};
        Map<String, Object> m = map("time", time, "xingZuoTime", period);
        String[][] aspects = {{"general", "整体"}, {"love", "感情"}, {"work", "工作"}, {"money", "财运"}};
        for (String[] names : aspects) {
            String aspect = names[0];
            int stars = 1 + (int) (5 * Climate.noise(code, time, aspect));
            m.put(aspect + "_txt", names[1] + "：" + moods[stars - 1]);
            m.put(aspect + "_index", (40 + stars * 12) + "%");
            m.put((aspect.equals("general") ? "summary" : aspect) + "_star", Integer.toString(stars));
        }
        m.put("grxz", moods[(int) (5 * Climate.noise(code, time, "grxz"))]);
        m.put("lucky_num", Integer.toString((int) (10 * Climate.noise(code, time, "num"))));
        m.put("lucky_color", colors[(int) (colors.length * Climate.noise(code, time, "color"))]);
        m.put("lucky_direction", directions[(int) (directions.length * Climate.noise(code, time, "direction"))]);
        int hour = 7 + (int) (12 * Climate.noise(code, time, "hour"));
        m.put("lucky_time", String.format("%02d:00-%02d:00", hour, hour + 2));
        m.put("lucky_day", Integer.toString(1 + (int) (28 * Climate.noise(code, time, "day"))));
        return m;
    }
}
