/**
 * Stand-in for Umeng's Meizu push channel: the intent's "body" is the Umeng message JSON
 * ({"title":..,"text":..,"extra":{..}}); it is handed to PushAgent's message handler, as Umeng does.
 */
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class UmengMeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String body = intent.getStringExtra("body");
        if (body == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            UMessage message = new UMessage();
            message.title = json.optString("title");
            message.text = json.optString("text");
            JSONObject extra = json.optJSONObject("extra");
            if (extra != null) {
                for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    message.extra.put(key, extra.getString(key));
                }
            }
            PushAgent.getInstance(context).getMessageHandler().dealWithNotificationMessage(context, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
