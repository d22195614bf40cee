/*
 * Keeps a content text and two buttons. showTexts labels them, falls back to the OK and Cancel
 * strings for empty labels, and shows the dialog. The two-argument showInfo passes null for
 * cancel, which hides the second button, while "" keeps it visible with the default label. Callers
 * wire clicks through getConfirmButton and getCancelButton.
 */
package com.privomex.form.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privomex.form.R;

/**
 * 登录 / 注册页的提示对话框：showInfo(内容, 确定[, 取消]) 填好文字并显示。
 */
public class ConfirmDialog3 extends Dialog {
    private final TextView contentText, confirmButton, cancelButton;

    public ConfirmDialog3(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm3);
        contentText = (TextView) findViewById(R.id.tv_dialog_content);
        confirmButton = (TextView) findViewById(R.id.btn_dialog_first);
        cancelButton = (TextView) findViewById(R.id.btn_dialog_second);
    }

    private void showTexts(String content, String confirm, String cancel) {
        contentText.setText(content);
        confirmButton.setText(TextUtils.isEmpty(confirm) ? getContext().getString(R.string.wd_ok) : confirm);
        cancelButton.setText(TextUtils.isEmpty(cancel) ? getContext().getString(R.string.wd_cancel) : cancel);
        // Visibility depends only on null and is set after the label, so a hidden button still
        // carries the default text.
        cancelButton.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
        show();
    }

    public void showInfo(String content, String confirm) {
        showTexts(content, confirm, null);
    }

    public void showInfo(String content, String confirm, String cancel) {
        showTexts(content, confirm, cancel);
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }
}
