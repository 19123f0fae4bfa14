/*
 * Evaluates targeting rules read from ad configuration. A rule list is an OR of AND groups:
 * isValid returns true when any group has every condition met. Each condition is dispatched by
 * Name to a check against a ConditionalInfo snapshot, the new-user flag or an SDK version, using
 * an integer, string or version comparison. The isInValid helpers return true when a condition
 * fails, and an operator a helper does not handle counts as failing.
 */
package com.fenvatix.model.ad.api;

import com.fenvatix.config.ConfigManager;

import java.util.List;

public class Conditional {

    public String Name;
    public String Compare;
    public String Value;

    // 返回true表示不满足条件
    public static boolean isInValid(Conditional conditional, int count) {
        // Example: Greater with Value "30" and count 30 gives 30 <= 30, so the rule fails. In and
        // NotIn reach the final true here. Value must parse as an int, or Integer.parseInt throws
        // NumberFormatException.
        if (CompareType.Greater.name().equals(conditional.Compare)) {
            return count <= Integer.parseInt(conditional.Value);
        }
        else if (CompareType.Less.name().equals(conditional.Compare)) {
            return count >= Integer.parseInt(conditional.Value);
        }
        else if (CompareType.Equal.name().equals(conditional.Compare)) {
            return count != Integer.parseInt(conditional.Value);
        }
        else if (CompareType.NotEqual.name().equals(conditional.Compare)) {
            return count == Integer.parseInt(conditional.Value);
        }
        return true;
    }

    public static boolean isInValid(Conditional conditional, String value) {
        // Only Equal, NotEqual, In and NotIn apply to strings; Greater and Less always fail here.
        // Matching is exact and case-sensitive, and a null value throws.
        if (CompareType.Equal.name().equals(conditional.Compare)) {
            return !value.equals(conditional.Value);
        } else if (CompareType.NotEqual.name().equals(conditional.Compare)) {
            return value.equals(conditional.Value);
        } else if (CompareType.In.name().equals(conditional.Compare)) {
            return !in(value, conditional.Value);
        } else if (CompareType.NotIn.name().equals(conditional.Compare)) {
            return in(value, conditional.Value);
        }
        return true;
    }
    public static boolean in(String value, String source) {
        // Splits on bare commas without trimming: in("b", "a,b") is true, but in("b", "a, b") is
        // false because the piece is " b".
        for (String str : source.split(",")) {
            if (value.equals(str)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInValidVersion(Conditional conditional, String version) {
        // Greater passes only on a positive compareVersion result and fails on zero or below; Less
        // fails on zero or above. In and NotIn always fail.
        if (CompareType.Greater.name().equals(conditional.Compare)) {
            return ConfigManager.compareVersion(version, conditional.Value) <= 0;
        }
        else if (CompareType.Less.name().equals(conditional.Compare)) {
            return ConfigManager.compareVersion(version, conditional.Value) >= 0;
        }
        else if (CompareType.Equal.name().equals(conditional.Compare)) {
            return ConfigManager.compareVersion(version, conditional.Value) != 0;
        }
        else if (CompareType.NotEqual.name().equals(conditional.Compare)) {
            return ConfigManager.compareVersion(version, conditional.Value) == 0;
        }
        return true;
    }

    // 任意一组条件全部满足即有效
    public static boolean isValid(List<List<Conditional>> conditionals, ConditionalInfo info, boolean isNewUser, String adVersion) {
        // A null or empty outer list imposes no rule, so everything passes.
        if (conditionals != null && !conditionals.isEmpty()) {
            for (List<Conditional> items : conditionals) {
                boolean valid = true;
                // Names other than those checked below are skipped, and an empty inner group
                // passes, making the whole list valid.
                for (Conditional conditional : items) {
                    if ("IsNewUser".equals(conditional.Name)) {
                        // parseBoolean gives true only for "true", ignoring case; any other Value,
                        // including null, means false.
                        valid = isNewUser == Boolean.parseBoolean(conditional.Value);
                        if (!valid) {
                            break;
                        }
                    } else if ("IsHms".equals(conditional.Name)) {
                        valid = info.isHms == Boolean.parseBoolean(conditional.Value);
                        if (!valid) {
                            break;
                        }
                    } else if ("AppStore".equals(conditional.Name)) {
                        if (Conditional.isInValid(conditional, info.appStore)) {
                            valid = false;
                            break;
                        }
                    } else if ("Manufacturer".equals(conditional.Name)) {
                        if (Conditional.isInValid(conditional, info.manufacturer)) {
                            valid = false;
                            break;
                        }
                    } else if ("AppVersion".equals(conditional.Name)) {
                        // appVersion and androidVersion are ints, so they use the integer
                        // overload. AppStore and Manufacturer use the string one, where Greater
                        // and Less never pass.
                        if (Conditional.isInValid(conditional, info.appVersion)) {
                            valid = false;
                            break;
                        }
                    } else if ("AndroidVersion".equals(conditional.Name)) {
                        if (Conditional.isInValid(conditional, info.androidVersion)) {
                            valid = false;
                            break;
                        }
                    } else if ("AdVersion".equals(conditional.Name)) {
                        if (Conditional.isInValidVersion(conditional, adVersion)) {
                            valid = false;
                            break;
                        }
                    }
                }
                if (valid) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
