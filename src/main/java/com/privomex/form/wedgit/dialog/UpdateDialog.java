/*
 * Update prompt with a fixed title and a fixed later label. It offers two setups, and each one
 * fills the notes, rewires both buttons and shows the dialog. Both setups overwrite the same two
 * click listeners, so whichever was called last decides what the buttons do. Every external screen
 * is launched through open(), which adds NEW_TASK and catches a missing handler.
 */
package com.privomex.form.wedgit.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.event.UpdateDialogEvent;

import java.io.File;

/**
 * 新版本提示：显示更新说明。
 * showDownload：“立即更新”打开应用市场的本应用页，“以后再说”发出 UpdateDialogEvent（不重查），首页随之停掉后台下载；
 * showInstall：安装包已下载，“立即安装”打开系统安装界面。
 */
public class UpdateDialog extends Dialog {
    private final TextView contentText, confirmButton, laterButton;

    public UpdateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.wd_update_title);
        contentText = (TextView) findViewById(R.id.tv_dialog_content);
        confirmButton = (TextView) findViewById(R.id.btn_dialog_first);
        laterButton = (TextView) findViewById(R.id.btn_dialog_second);
        laterButton.setText(R.string.wd_update_later);
    }

    public void showDownload(String content, String apkPath) {
        contentText.setText(content);
        confirmButton.setText(R.string.wd_update_download);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The market: scheme with this app's package name; if no app handles it, open()
                // catches the failure and nothing opens.
                open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                UpdateDialogEvent event = new UpdateDialogEvent();
                event.setRecheck(false);
                // Posted after dismiss on the application's shared bus, with recheck set to false.
                MyApplication.getBus().post(event);
            }
        });
        show();
    }

    public void showInstall(String content, final String apkPath) {
        contentText.setText(content);
        confirmButton.setText(R.string.wd_update_install);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A file URI plus the package-archive MIME type selects the installer, and read
                // permission on that URI is granted to the receiving app.
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                open(intent);
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the install setup, the later button only closes the dialog and posts no
                // event.
                dismiss();
            }
        });
        show();
    }

    /**
     * NEW_TASK lets the start work from any kind of context. A missing handler has its stack trace
     * printed instead of crashing the app.
     */
    private void open(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
