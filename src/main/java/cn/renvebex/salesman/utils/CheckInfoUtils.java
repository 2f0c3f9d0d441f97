/*
 * Checks that a string is exactly 11 digits starting with 1 and a second digit from 3 to 9, so
 * "12…" fails and null gives false.
 */
package cn.renvebex.salesman.utils;

public class CheckInfoUtils {

    /**
     * 是否为大陆手机号
     */
    public static boolean IsMobileNo(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
