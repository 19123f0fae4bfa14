package com.fenvatix.convert;

import com.fenvatix.validation.Validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 数据转换
 */
public class DataConvert {
    /**
     * All formats use the default locale and time zone. Parsing is lenient by default, so an
     * out-of-range field such as month 13 rolls into the next year instead of failing.
     */
    private static final SimpleDateFormat yearSecondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat yearMinuteSplitFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat yearMinuteFormat = new SimpleDateFormat("yyyyMMddHHmm");
    private static final SimpleDateFormat dateSplitFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat monthMinuteFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");
    private static final SimpleDateFormat monthHourChineseFormat = new SimpleDateFormat("MM月dd日 HH");
    private static final SimpleDateFormat monthDayChineseFormat = new SimpleDateFormat("MM月dd日");
    private static final SimpleDateFormat hour24Format = new SimpleDateFormat("HH:mm");
    /**
     * hh gives 01 to 12 with no AM/PM marker, so 13:05 and 01:05 both format as "01:05".
     */
    private static final SimpleDateFormat hour12Format = new SimpleDateFormat("hh:mm");
    private static final SimpleDateFormat hour24ChineseFormat = new SimpleDateFormat("HH小时mm分");
    private static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH");

    /**
     * 转换为年月日时分秒
     *
     * @param date 日期
     * @return 时间
     */
    public static synchronized String convertToYearSecond(Date date) {
        return yearSecondFormat.format(date);
    }

    /**
     * 转换为日期
     *
     * @param date 时间
     * @return 日期
     */
    public static synchronized Date convertToYearSecond(String date) throws ParseException {
        return yearSecondFormat.parse(date);
    }

    /**
     * 转换为拆分的年月日时分
     *
     * @param date 日期
     * @return 时间
     */
    public static synchronized String convertToSplitYearMinute(Date date) {
        return yearMinuteSplitFormat.format(date);
    }

    /**
     * 转换为拆分的年月日时分
     *
     * @param date 时间
     * @return 日期
     */
    public static synchronized Date convertToSplitYearMinute(String date) throws ParseException {
        return yearMinuteSplitFormat.parse(date);
    }

    /**
     * 转换为年月日时分
     *
     * @param date 时间
     * @return 日期
     */
    public static synchronized Date convertToYearMinute(String date) throws ParseException {
        // Expects the digits run together, for example "202401150930" for 09:30.
        return yearMinuteFormat.parse(date);
    }

    /**
     * 转换为拆分的日期格式
     *
     * @param date 日期
     * @return 时间
     */
    public static synchronized String convertToSplitDate(Date date) {
        return dateSplitFormat.format(date);
    }

    /**
     * 转换为拆分的日期格式
     *
     * @param date 时间
     * @return 日期
     */
    public static synchronized Date convertToSplitDate(String date) throws ParseException {
        return dateSplitFormat.parse(date);
    }

    /**
     * 转换为日期
     *
     * @param date 日期
     * @return 时间
     */
    public static synchronized String convertToDate(Date date) {
        return dateFormat.format(date);
    }

    /**
     * 转换为日期
     *
     * @param date 时间
     * @return 日期
     */
    public static synchronized Date convertToDate(String date) throws ParseException {
        return dateFormat.parse(date);
    }

    /**
     * 转换为月份日期
     *
     * @param date 时间
     * @return 日期
     */
    public static synchronized String convertToMonthDay(Date date) {
        return monthDayFormat.format(date);
    }

    /**
     * 转换为中文日期
     *
     * @param date 日期
     * @return 中文日期
     */
    public static synchronized String convertToChineseMonthDay(Date date) {
        return monthDayChineseFormat.format(date);
    }

    /**
     * 转换为中文月份日期及小时
     *
     * @param date 时间
     * @return 日期
     */
    public static synchronized String convertToChineseMonthHour(Date date) {
        return monthHourChineseFormat.format(date);
    }

    /**
     * 转换为24小时
     *
     * @param date 时间
     * @return 时间
     */
    public static synchronized String convertToHour24(Date date) {
        return hour24Format.format(date);
    }

    /**
     * 转换为12小时
     *
     * @param date 时间
     * @return 时间
     */
    public static synchronized String convertToHour12(Date date) {
        return hour12Format.format(date);
    }

    /**
     * 24小时的中文格式
     *
     * @param date 时间
     * @return 时间
     */
    public static synchronized String convertToChineseHour24(Date date) {
        return hour24ChineseFormat.format(date);
    }

    /**
     * 24小时
     *
     * @param date 时间
     * @return 时间小时
     */
    public static synchronized String convertToHour(Date date) {
        return hourFormat.format(date);
    }

    /**
     * 转换成为农历URL格式的日期
     *
     * @param date 日期
     * @return 格式化的农历URL
     */
    public static String convertToLunarUrlDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, hence the +1: a day in March gives month 03.
        return calendar.get(Calendar.YEAR) + "/" +
                LunarDate.getTwoString(calendar.get(Calendar.MONTH) + 1) + "/" +
                LunarDate.getTwoString(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 转换为数字
     *
     * @param data 信息
     * @return 数字
     */
    public static Integer convertToInt(String data) {
        try {
            // Returns null for empty or non-numeric input, and for numbers outside the int range,
            // whose parse failure is caught.
            if (!Validation.isEmpty(data) && Validation.isNumberSign(data)) {
                return Integer.parseInt(data);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 转换为格式化计数
     *
     * @param num 数量
     * @return 具体数量
     */
    public static String convertToCount(int num) {
        // Divisions truncate: 1500 gives "1千+", 25000 gives "2万+", 250000000 gives "2亿+". Negative
        // numbers fall into the first branch and print as plain digits.
        return num < 1000 ? Integer.toString(num) :
                num < 10000 ? num / 1000 + "千+" :
                        num < 100000000 ? num / 10000 + "万+" : num / 100000000 + "亿+";
    }

    /**
     * 指定时间转换字符串
     *
     * @param date 时间
     * @return 格式化的时间
     */
    public static synchronized String convertToTime(Date date) {
        Calendar instance = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Compared with the current time: the same day gives "今天 HH:mm", the same year gives
        // "MM-dd HH:mm", and anything else gives the full year and minute.
        if (instance.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                instance.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                instance.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
            return "今天 " + hour24Format.format(date);
        }
        if (instance.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return monthMinuteFormat.format(date);
        }
        return yearMinuteSplitFormat.format(date);
    }
}
