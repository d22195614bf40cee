/*
 * Validates an account typed into a login form as either an email or a phone number, using
 * AccountTypeUtil's current account type and the country prefix. getMaxLength gives input limits
 * that match the phone patterns.
 */
package com.privomex.form.util;

import java.util.regex.Pattern;

/**
 * 账号（手机号或邮箱，见 AccountTypeUtil）的格式校验
 */
public class PhoneUtil {
    /** 未开启国家列表时的号码前缀（中国大陆） */
    public static final String DEFAULT_PREFIX = "+86";

    /**
     * Eleven digits starting with 1, e.g. 13812345678.
     */
    private static final Pattern MAINLAND = Pattern.compile("^1\\d{10}$");
    private static final Pattern OTHER = Pattern.compile("^\\d{5,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * @param prefix  国家号码前缀，如 +86
     * @param account 手机号（不含前缀）或邮箱
     */
    public static boolean isValid(String prefix, String account) {
        if (account == null) {
            return false;
        }
        // Trimmed first, so surrounding spaces never fail a match.
        account = account.trim();
        // Account type 1 means email: the prefix is ignored.
        if (AccountTypeUtil.getAccountType() == 1) {
            return EMAIL.matcher(account).matches();
        }
        if (isMainland(prefix)) {
            return MAINLAND.matcher(account).matches();
        }
        return OTHER.matcher(account).matches();
    }

    /** 前缀带不带 "+" 都可（如 86 或 +86） */
    private static boolean isMainland(String prefix) {
        // Strips one leading + and adds it back, so "86", "+86" and " +86 " all count as mainland.
        // "++86" does not, and a null prefix falls through to the 5 to 15 digit rule.
        return prefix != null && DEFAULT_PREFIX.equals("+" + prefix.trim().replaceFirst("^\\+", ""));
    }

    public static boolean isPhoneValid(String prefix, String account) {
        return isValid(prefix, account);
    }

    /** 输入框允许的最大长度 */
    public static int getMaxLength(String prefix) {
        if (AccountTypeUtil.getAccountType() == 1) {
            return 64;
        }
        // 11 and 15 equal the longest values MAINLAND and OTHER accept.
        return isMainland(prefix) ? 11 : 15;
    }

    public static int getPhoneLength(String prefix) {
        return getMaxLength(prefix);
    }
}
