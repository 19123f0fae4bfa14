package com.fenvatix.convert;

import com.fenvatix.info.LunarCalendar;
import com.fenvatix.info.constellation.Constellation;
import com.fenvatix.model.weather.WeatherCalendar;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 农历. The Chinese calendar is computed from its rules: a month starts on the day (Beijing time) of
 * a new moon, the month holding the winter solstice is the eleventh, and in a span of 13 months
 * from one eleventh month to the next the first month without a principal solar term is the leap
 * month. New moons and the sun's longitude come from the standard series of positional astronomy.
 */
public class LunarDate {
    private static final String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] gan = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] zhi = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] animals = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] monthNames = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] dayNames = {"初", "十", "廿", "三"};
    private static final String[] numbers = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Solar terms by the sun's longitude in steps of 15°, starting at 0°.
     */
    private static final String[] solarTerms = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露",
            "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"};
    private static final Map<String, String> lunarFestivals = new HashMap<>();
    private static final Map<String, String> solarFestivals = new HashMap<>();
    /**
     * The twelve day officers (建除) in order, with what each day suits and avoids.
     */
    private static final String[][] officers = {
            {"出行 上任 会友 祈福", "动土 开仓 嫁娶"},
            {"沐浴 扫舍 求医 祭祀", "嫁娶 出行 赴任"},
            {"祈福 开市 纳财 祭祀", "栽种 安葬 上任"},
            {"修饰垣墙 平治道涂", "嫁娶 开市 栽种"},
            {"祭祀 祈福 嫁娶 纳畜", "诉讼 出行 移徙"},
            {"捕捉 祭祀 栽种", "开市 出行 移徙"},
            {"求医 破屋坏垣", "嫁娶 开市 出行 动土"},
            {"祭祀 安床 祈福", "登山 乘船 出行"},
            {"嫁娶 开市 入学 出行", "诉讼 争执"},
            {"纳财 收割 入学", "出行 安葬 求医"},
            {"开市 入学 求医 出行", "安葬 动土"},
            {"筑堤 补垣 安葬", "开市 出行 求医"}};
    private static final String[][] constellations = {
            {"capricorn", "摩羯座", "12.22-1.19"}, {"aquarius", "水瓶座", "1.20-2.18"}, {"pisces", "双鱼座", "2.19-3.20"},
            {"aries", "白羊座", "3.21-4.19"}, {"taurus", "金牛座", "4.20-5.20"}, {"gemini", "双子座", "5.21-6.21"},
            {"cancer", "巨蟹座", "6.22-7.22"}, {"leo", "狮子座", "7.23-8.22"}, {"virgo", "处女座", "8.23-9.22"},
            {"libra", "天秤座", "9.23-10.23"}, {"scorpio", "天蝎座", "10.24-11.22"}, {"sagittarius", "射手座", "11.23-12.21"}};
    /**
     * First day of each sign, by month: the sign changes on that day of the month.
     */
    private static final int[] constellationDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
     * Day numbers of the months from the eleventh month of a year to the one of the next year, with
     * their month numbers (negative for a leap month), by year.
     */
    private static final Map<Integer, int[][]> years = new HashMap<>();
    /**
     * Official days off (date yyyyMMdd to the holiday's name, "" when unnamed) and make-up workdays.
     */
    private static Map<String, String> holidays = new HashMap<>();
    private static Set<String> workdays = new HashSet<>();

    static {
        lunarFestivals.put("1-1", "春节");
        lunarFestivals.put("1-15", "元宵节");
        lunarFestivals.put("2-2", "龙抬头");
        lunarFestivals.put("5-5", "端午节");
        lunarFestivals.put("7-7", "七夕");
        lunarFestivals.put("7-15", "中元节");
        lunarFestivals.put("8-15", "中秋节");
        lunarFestivals.put("9-9", "重阳节");
        lunarFestivals.put("12-8", "腊八节");
        lunarFestivals.put("12-23", "小年");
        solarFestivals.put("1-1", "元旦");
        solarFestivals.put("2-14", "情人节");
        solarFestivals.put("3-8", "妇女节");
        solarFestivals.put("3-12", "植树节");
        solarFestivals.put("5-1", "劳动节");
        solarFestivals.put("5-4", "青年节");
        solarFestivals.put("6-1", "儿童节");
        solarFestivals.put("7-1", "建党节");
        solarFestivals.put("8-1", "建军节");
        solarFestivals.put("9-10", "教师节");
        solarFestivals.put("10-1", "国庆节");
        solarFestivals.put("12-25", "圣诞节");
    }

    /**
     * Two digits, zero padded: 5 gives "05".
     */
    public static String getTwoString(int value) {
        return value < 10 ? "0" + value : Integer.toString(value);
    }

    /**
     * @param dayOfWeek 0 for Sunday to 6 for Saturday
     */
    public static String getWeek(int dayOfWeek) {
        return weeks[dayOfWeek];
    }

    public static String getWeek(Calendar calendar) {
        return getWeek(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /**
     * All twelve signs, Capricorn first, as new objects.
     */
    public static Constellation[] getConstellations() {
        Constellation[] list = new Constellation[constellations.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = new Constellation();
            list[i].code = constellations[i][0];
            list[i].name = constellations[i][1];
            list[i].period = constellations[i][2];
        }
        return list;
    }

    public static Constellation getConstellation(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        // Before the change day the sign is still the one that started last month.
        int index = calendar.get(Calendar.DAY_OF_MONTH) >= constellationDays[month] ? month + 1 : month;
        return getConstellations()[index % 12];
    }

    /**
     * Holidays lists the days off as "yyyyMMdd:name" (the name may be left out) and WorkDays the
     * make-up workdays as "yyyyMMdd", both comma-separated. They replace the dates given before.
     */
    public static void addHolidays(WeatherCalendar weatherCalendar) {
        Map<String, String> days = new HashMap<>();
        Set<String> works = new HashSet<>();
        if (weatherCalendar != null && weatherCalendar.Holidays != null) {
            for (String item : weatherCalendar.Holidays.split(",")) {
                String[] parts = item.trim().split(":", 2);
                days.put(parts[0], parts.length > 1 ? parts[1].trim() : "");
            }
        }
        if (weatherCalendar != null && weatherCalendar.WorkDays != null) {
            for (String item : weatherCalendar.WorkDays.split(",")) {
                works.add(item.trim());
            }
        }
        holidays = days;
        workdays = works;
    }

    public static LunarCalendar getLunarCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH) + 1, day = calendar.get(Calendar.DAY_OF_MONTH);
        int jdn = getDayNumber(year, month, day);

        // The months from the eleventh month before this day up to the next eleventh month.
        int[][] months = getMonths(year);
        if (jdn < months[0][0]) {
            months = getMonths(year - 1);
        } else if (jdn >= months[months.length - 1][0]) {
            months = getMonths(year + 1);
        }
        int index = 0;
        while (jdn >= months[index + 1][0]) {
            index++;
        }
        int lunarMonth = Math.abs(months[index][1]);

        LunarCalendar lunar = new LunarCalendar();
        lunar.date = date;
        lunar.isLeap = months[index][1] < 0;
        lunar.chineseMonth = lunarMonth;
        lunar.chineseDay = jdn - months[index][0] + 1;
        // The table starts in the eleventh month of the year before its key, and the eleventh and
        // twelfth months before the first month belong to that year.
        int key = months[months.length - 1][2];
        lunar.chineseYear = lunarMonth >= 11 && index < getFirstMonthIndex(months) ? key - 1 : key;
        lunar.lunarMonth = (lunar.isLeap ? "闰" : "") + monthNames[lunarMonth - 1] + "月";
        lunar.lunarDay = getDayName(lunar.chineseDay);

        int yearIndex = ((lunar.chineseYear - 4) % 60 + 60) % 60;
        lunar.ganZhi = gan[yearIndex % 10] + zhi[yearIndex % 12];
        lunar.zodiac = animals[yearIndex % 12];
        lunar.constellation = getConstellation(date);
        lunar.week = getWeek(calendar);

        // The day officer counts from the day whose branch equals the branch of the solar month,
        // which begins at 立春 (315°) with 寅.
        double longitude = getSunLongitude(getDayStart(jdn + 1));
        int monthBranch = ((int) (((longitude - 315 + 360) % 360) / 30) + 2) % 12;
        int dayBranch = ((jdn + 49) % 60) % 12;
        String[] officer = officers[((dayBranch - monthBranch) % 12 + 12) % 12];
        lunar.suit = officer[0];
        lunar.avoid = officer[1];

        // A solar term falls on this day when the sun crosses a multiple of 15° before midnight.
        String term = null;
        int termIndex = (int) (longitude / 15);
        if (termIndex != (int) (getSunLongitude(getDayStart(jdn)) / 15)) {
            term = solarTerms[termIndex % 24];
        }
        String lunarFestival = lunar.isLeap ? null : lunarFestivals.get(lunarMonth + "-" + lunar.chineseDay);
        // 除夕 is the last day of the twelfth month, whether it has 29 or 30 days.
        if (!lunar.isLeap && lunarMonth == 12 && index + 1 < months.length && jdn + 1 == months[index + 1][0]) {
            lunarFestival = "除夕";
        }
        String solarFestival = solarFestivals.get(month + "-" + day);
        lunar.festival = lunarFestival != null ? lunarFestival : solarFestival != null ? solarFestival : term;
        String key8 = year + getTwoString(month) + getTwoString(day);
        String holidayName = holidays.get(key8);
        lunar.isHoliday = holidayName != null;
        lunar.isWorkday = workdays.contains(key8);
        StringBuilder builder = new StringBuilder();
        for (String name : new String[]{lunarFestival, solarFestival, term, holidayName}) {
            // A day off named like the festival on the same day is named once.
            if (name != null && !name.isEmpty() && builder.indexOf(name) < 0) {
                builder.append(builder.length() == 0 ? "" : " ").append(name);
            }
        }
        lunar.holiday = builder.toString();

        int week = calendar.get(Calendar.DAY_OF_WEEK);
        lunar.isWeekHoliday = (week == Calendar.SATURDAY || week == Calendar.SUNDAY) && !lunar.isWorkday;
        return lunar;
    }

    private static String getDayName(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        return dayNames[day / 10] + numbers[day % 10];
    }

    private static int getFirstMonthIndex(int[][] months) {
        for (int i = 0; i < months.length; i++) {
            if (months[i][1] == 1) {
                return i;
            }
        }
        return months.length;
    }

    /**
     * For the given year: rows of {first day number, month number (negative when leap), year}, from
     * the eleventh month that holds the winter solstice of the year before up to and including the
     * eleventh month that holds the winter solstice of this year.
     */
    private static synchronized int[][] getMonths(int year) {
        int[][] months = years.get(year);
        if (months != null) {
            return months;
        }
        int start = getEleventhMonth(year - 1), end = getEleventhMonth(year);
        // k counts lunations from the new moon of 2000-01-06.
        int k = (int) Math.round((start - 2451550.1) / 29.530588861);
        while (getNewMoonDay(k) > start) {
            k--;
        }
        while (getNewMoonDay(k + 1) <= start) {
            k++;
        }
        int count = (int) Math.round((end - start) / 29.530588861);
        months = new int[count + 1][3];
        boolean leapFound = count == 12;
        int number = 11;
        for (int i = 0; i <= count; i++) {
            months[i][0] = getNewMoonDay(k + i);
            months[i][2] = year;
        }
        months[0][1] = 11;
        for (int i = 1; i <= count; i++) {
            // A leap month repeats the number of the month before it.
            if (!leapFound && i < count && !hasPrincipalTerm(months[i][0], months[i + 1][0])) {
                leapFound = true;
                months[i][1] = -number;
            } else {
                number = number % 12 + 1;
                months[i][1] = number;
            }
        }
        years.put(year, months);
        return months;
    }

    /**
     * True when the sun passes a multiple of 30° between the starts of the two days.
     */
    private static boolean hasPrincipalTerm(int startDay, int endDay) {
        return (int) (getSunLongitude(getDayStart(startDay)) / 30) != (int) (getSunLongitude(getDayStart(endDay)) / 30);
    }

    /**
     * Day number of the new moon on or before the winter solstice of the year.
     */
    private static int getEleventhMonth(int year) {
        int solstice = getDayNumber(year, 12, 18);
        while (getSunLongitude(getDayStart(solstice + 1)) < 270) {
            solstice++;
        }
        int k = (int) Math.round((solstice - 2451550.1) / 29.530588861);
        while (getNewMoonDay(k) > solstice) {
            k--;
        }
        while (getNewMoonDay(k + 1) <= solstice) {
            k++;
        }
        return getNewMoonDay(k);
    }

    /**
     * Julian day number of a Gregorian date.
     */
    private static int getDayNumber(int year, int month, int day) {
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    /**
     * Julian ephemeris day of 00:00 Beijing time (UTC+8) on the given day number.
     */
    private static double getDayStart(int dayNumber) {
        double jd = dayNumber - 0.5 - 8 / 24.0;
        return jd + getDeltaT(jd) / 86400;
    }

    /**
     * Seconds between terrestrial and universal time, a fit good to a minute near the present.
     */
    private static double getDeltaT(double jd) {
        double t = (jd - 2451545) / 365.25;
        return 62.92 + 0.32217 * t + 0.005589 * t * t;
    }

    /**
     * Day number (Beijing time) of lunation k.
     */
    private static int getNewMoonDay(int k) {
        double jde = getNewMoon(k);
        return (int) Math.floor(jde - getDeltaT(jde) / 86400 + 8 / 24.0 + 0.5);
    }

    /**
     * Julian ephemeris day of the mean new moon corrected by the periodic terms of the sun, moon and
     * planets.
     */
    private static double getNewMoon(int k) {
        double t = k / 1236.85, t2 = t * t, t3 = t2 * t, t4 = t3 * t;
        double jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * t2 - 0.000000150 * t3 + 0.00000000073 * t4;
        double e = 1 - 0.002516 * t - 0.0000074 * t2;
        double m = Math.toRadians(2.5534 + 29.10535670 * k - 0.0000014 * t2 - 0.00000011 * t3);
        double mm = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t2 + 0.00001238 * t3 - 0.000000058 * t4);
        double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t2 - 0.00000227 * t3 + 0.000000011 * t4);
        double o = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t2 + 0.00000215 * t3);
        jde += -0.40720 * Math.sin(mm) + 0.17241 * e * Math.sin(m) + 0.01608 * Math.sin(2 * mm) + 0.01039 * Math.sin(2 * f)
                + 0.00739 * e * Math.sin(mm - m) - 0.00514 * e * Math.sin(mm + m) + 0.00208 * e * e * Math.sin(2 * m)
                - 0.00111 * Math.sin(mm - 2 * f) - 0.00057 * Math.sin(mm + 2 * f) + 0.00056 * e * Math.sin(2 * mm + m)
                - 0.00042 * Math.sin(3 * mm) + 0.00042 * e * Math.sin(m + 2 * f) + 0.00038 * e * Math.sin(m - 2 * f)
                - 0.00024 * e * Math.sin(2 * mm - m) - 0.00017 * Math.sin(o) - 0.00007 * Math.sin(mm + 2 * m)
                + 0.00004 * Math.sin(2 * mm - 2 * f) + 0.00004 * Math.sin(3 * m) + 0.00003 * Math.sin(mm + m - 2 * f)
                + 0.00003 * Math.sin(2 * mm + 2 * f) - 0.00003 * Math.sin(mm + m + 2 * f) + 0.00003 * Math.sin(mm - m + 2 * f)
                - 0.00002 * Math.sin(mm - m - 2 * f) - 0.00002 * Math.sin(3 * mm + m) + 0.00002 * Math.sin(4 * mm);
        double[][] planets = {{299.77, 0.107408, 0.000325}, {251.88, 0.016321, 0.000165}, {251.83, 26.651886, 0.000164},
                {349.42, 36.412478, 0.000126}, {84.66, 18.206239, 0.000110}, {141.74, 53.303771, 0.000062},
                {207.14, 2.453732, 0.000060}, {154.84, 7.306860, 0.000056}, {34.52, 27.261239, 0.000047},
                {207.19, 0.121824, 0.000042}, {291.34, 1.844379, 0.000040}, {161.72, 24.198154, 0.000037},
                {239.56, 25.513099, 0.000035}, {331.55, 3.592518, 0.000023}};
        for (int i = 0; i < planets.length; i++) {
            double a = planets[i][0] + planets[i][1] * k - (i == 0 ? 0.009173 * t2 : 0);
            jde += planets[i][2] * Math.sin(Math.toRadians(a));
        }
        return jde;
    }

    /**
     * The sun's apparent longitude in degrees, 0 to 360, at a Julian ephemeris day.
     */
    private static double getSunLongitude(double jde) {
        double t = (jde - 2451545) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m) + (0.019993 - 0.000101 * t) * Math.sin(2 * m)
                + 0.000289 * Math.sin(3 * m);
        double o = Math.toRadians(125.04 - 1934.136 * t);
        double longitude = (l0 + c - 0.00569 - 0.00478 * Math.sin(o)) % 360;
        return longitude < 0 ? longitude + 360 : longitude;
    }
}
