/*
 * Builds a Context whose font scale comes from the user's saved setting.
 */
package com.privomex.form.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 按用户设置的字号缩放包装 Context
 */
public class ContextUtils {

    public static Context wrap(Context context) {
        // Reads the font value from the app_config preferences, using 1.0 when it is unset.
        float scale = context.getSharedPreferences("app_config", Context.MODE_PRIVATE).getFloat("font", 1.0f);
        // Copies the configuration so the original context's resources stay unchanged. The context
        // returned is a new one.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = scale;
        return context.createConfigurationContext(configuration);
    }
}
