package com.privomex.form;

import android.app.Application;

import de.greenrobot.event.EventBus;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
