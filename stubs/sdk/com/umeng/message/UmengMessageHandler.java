/** Stand-in for Umeng push: the app's handler of arriving messages (the real one also shows the notification). */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage message) {
    }
}
