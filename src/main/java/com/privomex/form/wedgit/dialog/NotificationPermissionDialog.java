/*
 * Prompt that closes on either button. For the open button only, it then sends the user to this
 * app's system settings: the notification page on Android 8.0 and later, and the general app
 * details page before that. One click handler serves both buttons and tells them apart by view id.
 */
package com.privomex.form.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.privomex.form.R;

/**
 * 系统通知未打开时的提示：“去开启”打开本应用的通知设置页，“取消”关闭。
 */
public class NotificationPermissionDialog extends Dialog implements View.OnClickListener {

    public NotificationPermissionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification_permission);
        findViewById(R.id.tv_notification_open).setOnClickListener(this);
        findViewById(R.id.tv_notification_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() != R.id.tv_notification_open) return;
        Context context = getContext();
        Intent intent;
        // The app notification settings action and its package extra exist only from API 26, so
        // older releases fall back to the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // NEW_TASK lets the start work even when the dialog was built on a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
