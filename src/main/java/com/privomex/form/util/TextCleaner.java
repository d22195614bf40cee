/*
 * Pulls the numeric user ids out of [@uid:name] mention markers in post text.
 */
package com.privomex.form.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发布内容里的 @ 用户（编辑器写成 [@uid:名字]）
 */
public class TextCleaner {
    private static final Pattern AT_USER = Pattern.compile("\\[@(\\d+):[^\\]]*\\]");

    public static List<String> getAtUserIds(String content) {
        List<String> ids = new ArrayList<>();
        if (content != null) {
            Matcher m = AT_USER.matcher(content);
            // Keeps the order of appearance and keeps duplicates: "hi [@12:Ann] [@7:Bo] [@12:Ann]"
            // gives 12, 7, 12. A name that contains ] breaks that marker.
            while (m.find()) {
                ids.add(m.group(1));
            }
        }
        return ids;
    }
}
