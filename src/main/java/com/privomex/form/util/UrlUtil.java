/*
 * Extracts the host part of a URL string, and returns an empty string instead of null.
 */
package com.privomex.form.util;

import android.net.Uri;

/**
 * 链接工具
 */
public class UrlUtil {

    /**
     * @return 链接的主机名，取不到时为 ""
     */
    public static String getHost(String url) {
        // A null URL, or a string without a scheme and authority such as a bare path, has no host
        // and ends up as "".
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
