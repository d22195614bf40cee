/*
 * Singleton wrapper over a private SharedPreferences file named app_config, created lazily from
 * the application context on the first getInstance call. Typed getters pass a fixed default of
 * false, 0 or an empty string when a key was never written. Every write uses apply(), which
 * returns at once and stores the value asynchronously, while later reads in the same process
 * already see it. One flag, openAdRequested, lives only in the instance field and resets with each
 * process start; hideIcon is a plain static field outside the preferences.
 */
package com.privomex.form.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.privomex.form.MyApplication;

/**
 * 本地配置（SharedPreferences）
 */
public class AppConfig {
    public static boolean hideIcon = false;

    private static AppConfig instance;
    private final SharedPreferences sp;
    private boolean openAdRequested;

    private AppConfig(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads racing on first use cannot create two instances, each with
     * its own in-memory flag.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(MyApplication.getInstance());
        }
        return instance;
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Returns 0 for a missing key, with no caller-chosen default, so a stored 0 cannot be told
     * apart from an absent key.
     */
    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    /**
     * Private, so boolean keys are written only through the named setters below.
     */
    private void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getAudioPath() {
        // Empty string when no recording path has been saved.
        return sp.getString("audio_path", "");
    }

    public void setAudioPath(String path) {
        putString("audio_path", path);
    }

    public int getAudioTime() {
        // Zero when no time has been stored.
        return sp.getInt("audio_time", 0);
    }

    public void setAudioTime(int time) {
        sp.edit().putInt("audio_time", time).apply();
    }

    public boolean isNightMode() {
        return sp.getBoolean("night_mode", false);
    }

    public void setNightMode(boolean nightMode) {
        putBoolean("night_mode", nightMode);
    }

    public int getThemeMode() {
        return sp.getInt("theme_mode", 0);
    }

    public boolean isPaiRedPacketRead() {
        return sp.getBoolean("pai_red_packet_read", false);
    }

    public void setPaiRedPacketRead(boolean read) {
        putBoolean("pai_red_packet_read", read);
    }

    public boolean isPostRedPacketRead() {
        return sp.getBoolean("post_red_packet_read", false);
    }

    public void setPostRedPacketRead(boolean read) {
        putBoolean("post_red_packet_read", read);
    }

    public boolean isRedPacketTipShown() {
        return sp.getBoolean("red_packet_tip_shown", false);
    }

    public void setRedPacketTipShown(boolean shown) {
        putBoolean("red_packet_tip_shown", shown);
    }

    public boolean isApkDownloaded() {
        return sp.getBoolean("apk_downloaded", false);
    }

    public void setApkDownloaded(boolean downloaded) {
        putBoolean("apk_downloaded", downloaded);
    }

    public void setHappyDnsEnabled(boolean enabled) {
        putBoolean("happy_dns", enabled);
    }

    public void setUseX5Core(boolean use) {
        putBoolean("use_x5_core", use);
    }

    public boolean isSearchMode() {
        // Reads the same key that setHasSearch writes.
        return sp.getBoolean("has_search", false);
    }

    public void setHasSearch(boolean hasSearch) {
        putBoolean("has_search", hasSearch);
    }

    public String getLastOpenAdDate() {
        // Empty string until a date has been stored.
        return sp.getString("last_open_ad_date", "");
    }

    public void setLastOpenAdDate(String date) {
        putString("last_open_ad_date", date);
    }

    public boolean isOpenAdShown() {
        return sp.getBoolean("open_ad_shown", false);
    }

    public void setOpenAdShown(boolean shown) {
        putBoolean("open_ad_shown", shown);
    }

    /**
     * 本次启动是否已请求过开屏广告（只在内存里：没有广告的那次请求不能挡住以后的启动）
     */
    public boolean isOpenAdRequested() {
        // False at each process start, because the flag is never persisted.
        return openAdRequested;
    }

    public void setOpenAdRequested(boolean requested) {
        openAdRequested = requested;
    }

    public String getSessionKey() {
        // Empty string when no session key is stored; this class has no setter for the key.
        return sp.getString("session_key", "");
    }

    public void setPublishContent(String content) {
        putString("publish_content", content);
    }

    public void setRestartFlag(boolean restart) {
        putBoolean("restart_flag", restart);
    }

    public void setSelectedCity(String city) {
        putString("selected_city", city);
    }
}
