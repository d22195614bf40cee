/*
 * Message dialog with a title, a body and two buttons. setContent fills the text and shows or
 * hides the title row. setButtons sets the labels, with default fallbacks, and wires the clicks.
 * Each click dismisses first and then calls the matching listener method if a listener was given.
 * Neither method calls show(), so the caller shows the dialog after configuring it.
 */
package com.privomex.form.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privomex.form.R;

/**
 * 应用在前台时收到的推送消息：标题、内容，“查看”/“忽略”两个按钮，点了先关闭再通知监听。
 */
public class UmengDialog extends Dialog {
    private final TextView titleText, contentText, confirmButton, cancelButton;

    public interface OnButtonClickListener {
        void onConfirm(View v);

        void onCancel(View v);
    }

    public UmengDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_umeng);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        contentText = (TextView) findViewById(R.id.tv_dialog_content);
        confirmButton = (TextView) findViewById(R.id.btn_dialog_first);
        cancelButton = (TextView) findViewById(R.id.btn_dialog_second);
    }

    public void setContent(String title, String content) {
        titleText.setText(title);
        // A null or empty title collapses the title row instead of leaving a blank line.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentText.setText(content);
    }

    public void setButtons(String confirm, String cancel, final OnButtonClickListener listener) {
        // Empty labels fall back to the default confirm and cancel strings. Calling setButtons
        // again replaces both click handlers.
        confirmButton.setText(TextUtils.isEmpty(confirm) ? getContext().getString(R.string.wd_umeng_confirm) : confirm);
        cancelButton.setText(TextUtils.isEmpty(cancel) ? getContext().getString(R.string.wd_umeng_cancel) : cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when the listener runs, and it closes even when no
                // listener was given.
                dismiss();
                if (listener != null) listener.onConfirm(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onCancel(v);
            }
        });
    }
}
