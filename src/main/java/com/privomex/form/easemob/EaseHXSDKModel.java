/*
 * Stores chat sound, vibration and speaker settings in a private SharedPreferences file named
 * ease_model. Writes use apply, so they reach disk asynchronously but later reads see them at
 * once.
 */
package com.privomex.form.easemob;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 环信聊天的本地设置：新消息声音、振动，语音消息用扬声器播放
 */
public class EaseHXSDKModel {
    private final SharedPreferences sp;

    public EaseHXSDKModel(Context context) {
        sp = context.getSharedPreferences("ease_model", Context.MODE_PRIVATE);
    }

    public void setSound(boolean on) {
        sp.edit().putBoolean("sound", on).apply();
    }

    public void setVibrate(boolean on) {
        sp.edit().putBoolean("vibrate", on).apply();
    }

    public boolean isSpeakerOn() {
        // Defaults to true when the speaker key has never been written.
        return sp.getBoolean("speaker", true);
    }

    public void setSpeakerOn(boolean on) {
        sp.edit().putBoolean("speaker", on).apply();
    }
}
