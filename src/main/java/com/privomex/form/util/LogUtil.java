/*
 * Writes debug log lines through Logger.d under the caller's tag.
 */
package com.privomex.form.util;

/**
 * 调试日志
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
