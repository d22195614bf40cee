/*
 * Checks a password using StringUtils' 6 to 16 character length rule.
 */
package com.privomex.form.util;

/**
 * 输入校验
 */
public class InputCheckUtil {

    public static boolean isPasswordValid(String password) {
        return StringUtils.isPasswordLengthValid(password);
    }
}
