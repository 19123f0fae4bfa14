/*
 * Static string checks built on precompiled regular expressions. Every pattern check goes through
 * matches(), which needs the whole value to match and returns false for null. isBlank, isEmpty and
 * isInvalidId do the opposite and answer true for null.
 */
package com.fenvatix.validation;

import java.util.regex.Pattern;

/**
 * 数据校验
 */
public class Validation {
    /**
     * Accepts "3", "3.", "-.5" and "+1.25"; rejects a lone "." and exponents such as "1e5".
     */
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
    private static final Pattern NUMBER_SIGN = Pattern.compile("[-+]?\\d+");
    /**
     * Unlike the two patterns with DOTALL, this one fails when a line break comes before the last
     * digit.
     */
    private static final Pattern NUMBER_END = Pattern.compile(".*\\d");
    private static final Pattern NUMBER_OR_CHAR = Pattern.compile("[0-9a-zA-Z]+");
    private static final Pattern NUMBER_OR_CHAR_START = Pattern.compile("[0-9a-zA-Z].*", Pattern.DOTALL);
    private static final Pattern NUMBER_OR_CHAR_END = Pattern.compile(".*[0-9a-zA-Z]", Pattern.DOTALL);
    /**
     * Matches "12", "12-3-4", "12A", "12号" and "12A号", and also the full-width dash, as in "12－3";
     * rejects "12号A".
     */
    private static final Pattern STREET_NUMBER = Pattern.compile("\\d+([-－]\\d+)*[a-zA-Z]?号?");
    private static final Pattern URL = Pattern.compile("(https?|ftp)://\\S+", Pattern.CASE_INSENSITIVE);
    /**
     * Separator-only zero strings such as "0-0-0" count as invalid, as do "unknown" and "NULL" in
     * any case.
     */
    private static final Pattern INVALID_ID = Pattern.compile("[0\\-:.]*|unknown|null", Pattern.CASE_INSENSITIVE);
    /**
     * Exactly 11 digits, starting with 1 and then 3 to 9; a country code, spaces or dashes make it
     * fail.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+");
    private static final Pattern RGB_COLOR = Pattern.compile("[0-9a-fA-F]{6}");
    private static final Pattern ARGB_COLOR = Pattern.compile("[0-9a-fA-F]{8}");

    /**
     * null、空串或只含空白字符
     */
    public static boolean isBlank(CharSequence value) {
        if (value == null) {
            return true;
        }
        for (int i = 0; i < value.length(); i++) {
            // Character.isWhitespace does not count the non-breaking space U+00A0, so a string of
            // only those is not blank.
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * null 或空串
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isDouble(CharSequence value) {
        return matches(DOUBLE, value);
    }

    /**
     * 带可选符号的整数
     */
    public static boolean isNumberSign(CharSequence value) {
        return matches(NUMBER_SIGN, value);
    }

    /**
     * 以数字结尾
     */
    public static boolean isNumberEnd(CharSequence value) {
        return matches(NUMBER_END, value);
    }

    /**
     * 只含数字或英文字母
     */
    public static boolean isNumberOrChar(CharSequence value) {
        return matches(NUMBER_OR_CHAR, value);
    }

    public static boolean isNumberOrCharStart(CharSequence value) {
        return matches(NUMBER_OR_CHAR_START, value);
    }

    public static boolean isNumberOrCharEnd(CharSequence value) {
        return matches(NUMBER_OR_CHAR_END, value);
    }

    /**
     * 门牌号，如 12、12-3、12号
     */
    public static boolean isStreetNumber(CharSequence value) {
        return matches(STREET_NUMBER, value);
    }

    public static boolean isUrl(CharSequence value) {
        return matches(URL, value);
    }

    /**
     * 设备标识无效：全 0（可含分隔符）、unknown 或 null
     */
    public static boolean isInvalidId(CharSequence value) {
        // The matcher is used directly here because null must give true, which matches() would
        // turn into false.
        return value == null || INVALID_ID.matcher(value).matches();
    }

    public static boolean isPhone(CharSequence value) {
        return matches(PHONE, value);
    }

    public static boolean isEmail(CharSequence value) {
        return matches(EMAIL, value);
    }

    /**
     * 6 位十六进制颜色（不含 #）
     */
    public static boolean isRgbColor(CharSequence value) {
        return matches(RGB_COLOR, value);
    }

    /**
     * 8 位十六进制颜色（不含 #）
     */
    public static boolean isArgbColor(CharSequence value) {
        return matches(ARGB_COLOR, value);
    }

    private static boolean matches(Pattern pattern, CharSequence value) {
        // Whole-input matching means "a12" fails isNumberSign, even though it ends in an integer.
        return value != null && pattern.matcher(value).matches();
    }
}
