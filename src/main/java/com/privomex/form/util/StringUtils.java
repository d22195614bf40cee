/*
 * Null-safe string checks for empty input, usernames and password length.
 */
package com.privomex.form.util;

/**
 * 字符串校验
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        // Whitespace-only counts as empty, so "  " gives true.
        return s == null || s.trim().length() == 0;
    }

    /**
     * @return 是否为空（a = isEmpty）
     */
    public static boolean a(String s) {
        return isEmpty(s);
    }

    /**
     * 用户名：字母、数字、下划线或汉字，2-15 位
     */
    public static boolean isValidUsername(String name) {
        // matches needs the whole string to fit. Each Han character counts as one, so a
        // two-character Chinese name passes and a 16-character name fails.
        return name != null && name.matches("[A-Za-z0-9_\\u4e00-\\u9fa5]{2,15}");
    }

    public static boolean isPasswordLengthValid(String password) {
        // Counts UTF-16 characters only and puts no rule on which characters are used; 6 and 16
        // are both allowed.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /**
     * 密码：6-16 位
     */
    public static boolean isValidPassword(String password) {
        return isPasswordLengthValid(password);
    }
}
