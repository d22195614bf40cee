/*
 * Collects the request host and the relative endpoint paths used by the user and miscellaneous API
 * callers, grouped by caller. Every path is a string constant with no leading slash. BASE_URL is
 * the only value computed at run time: it is read from the string resource host when the class is
 * initialized, through the application singleton, so that singleton must already exist. The path
 * fields are compile-time constants, which Java inlines where they are used, so reading only them
 * does not initialize the class.
 */
package com.privomex.form.net.config;

import com.privomex.form.MyApplication;
import com.privomex.form.R;

/**
 * 接口相对路径（MiscApi、UserApi2）。常量名沿用调用处，路径按调用方的实际用途取
 */
public class ApiUrls {
    /**
     * Evaluated once per process at class initialization, so a later change to the host resource
     * is not picked up while the process lives.
     */
    public static final String BASE_URL = MyApplication.getInstance().getString(R.string.host);
    public static final String HOME_PATH = "index.html";

    // UserApi2
    public static final String LOGIN = "user/login";
    public static final String ACCOUNT_SETTINGS = "captcha/setting";
    public static final String REGISTER_BY_PHONE = "code/check";
    public static final String SEND_PHONE_CODE = "sms/send";
    public static final String SEND_EMAIL_CODE = "email/send";
    public static final String BIND_THIRD_PARTY = "user/register";
    public static final String CHECK_USERNAME = "user/check_name";
    public static final String CHANGE_PHONE = "user/phone/bind";
    public static final String CHANGE_EMAIL = "user/email/bind";
    public static final String QUERY_THIRD_PARTY_BIND = "user/third/login";
    public static final String THIRD_PARTY_REGISTER = "user/third/bind_account";
    public static final String VERIFY_PHONE_CODE = "sms/login/send";
    public static final String CHECK_PHONE_CODE = "user/login/sms";
    public static final String COUNTRIES = "user/countries";
    public static final String RESET_PASSWORD_BY_PHONE = "user/password/reset_by_phone";
    public static final String RESET_PASSWORD_BY_EMAIL = "user/password/reset_by_email";
    public static final String USER_INFO = "user/info";

    // MiscApi
    public static final String REPORT_SHARE = "share/report";
    public static final String REPORT_COMMENT = "report/comment";
    public static final String REPORT_DANMAKU = "report/danmaku";
    public static final String REPORT_DETAIL = "report/detail";
    public static final String REPORT_OTHER = "report/other";
    public static final String APP_CONFIG = "app/config";
    public static final String CHANNEL_INFO = "app/channel";
    public static final String CHECK_VERSION = "app/version";
    public static final String CATEGORY_BY_NAME = "weather/city/search";
    public static final String TAG_BY_NAME = "tag/by_name";
    public static final String SERIES_BY_NAME = "weather/forecast15";
    public static final String UPLOAD_STATISTICS = "statistics/upload";
    public static final String SEARCH_WORD = "share/word/check";
}
