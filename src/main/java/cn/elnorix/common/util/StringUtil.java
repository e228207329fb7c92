/*
 * isBlank is true for null, for an empty string and for a string of whitespace only.
 */
package cn.elnorix.common.util;

public class StringUtil {

    public static boolean isBlank(String str) {
        return str == null || str.isBlank();
    }
}
