/*
 * Joins the host string resource and a relative path by plain concatenation, so the path must
 * supply any separator it needs; buildUrl is an alias.
 */
package com.privomex.form.http.url;

import com.privomex.form.MyApplication;
import com.privomex.form.R;

/**
 * 由相对路径拼出站点上的完整地址（图形验证码、网页链接）
 */
public class UrlBuilder {

    public static String build(String path) {
        return MyApplication.getInstance().getString(R.string.host) + path;
    }

    public static String buildUrl(String path) {
        return build(path);
    }
}
