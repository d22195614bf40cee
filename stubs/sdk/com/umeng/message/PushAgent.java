/**
 * Stand-in for Umeng push: no push server; alias changes succeed at once. A message that a channel receiver
 * ({@link com.umeng.message.meizu.UmengMeizuPushReceiver}) gets goes to the handler the app set.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    private UmengMessageHandler messageHandler = new UmengMessageHandler();

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void onAppStart() {
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        callback.onMessage(true, null);
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        callback.onMessage(true, null);
    }
}
