/*
 * Turns post content into plain text by deleting every <...> tag, so @ mentions read as plain
 * text.
 */
package com.privomex.form.util;

import java.util.regex.Pattern;

/**
 * 内容里的 @ 标记（&lt;a ...&gt;@昵称&lt;/a&gt; 之类的标签）转成纯文本
 */
public class AtParser {
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    public static String parse(String content) {
        // Null gives an empty string. For example, <a href=x>@name</a> hi becomes @name hi.
        return content == null ? "" : TAG.matcher(content).replaceAll("");
    }
}
