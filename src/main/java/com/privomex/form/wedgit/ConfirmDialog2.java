/*
 * Fills a title, content and two buttons through showTexts, which also shows the dialog. The
 * public show methods differ only in name, or in passing null for the title and second button.
 * Until a show method runs, the views keep whatever the layout defines, because the constructor
 * sets no text.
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
 * 带标题的两按钮对话框。showInfo / setContent(标题, 内容, 按钮1, 按钮2) 填好文字并显示，
 * showMessage(内容, 按钮) 只留一个按钮；按钮文字为空时用“确定”/“取消”。
 * 按钮1 = confirm / ok / negative，按钮2 = cancel / positive。
 */
public class ConfirmDialog2 extends Dialog {
    private final TextView titleText, contentText, firstButton, secondButton;

    public ConfirmDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm2);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        contentText = (TextView) findViewById(R.id.tv_dialog_content);
        firstButton = (TextView) findViewById(R.id.btn_dialog_first);
        secondButton = (TextView) findViewById(R.id.btn_dialog_second);
    }

    private void showTexts(String title, String content, String first, String second) {
        titleText.setText(title);
        // A null or empty title hides the title view.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentText.setText(content);
        firstButton.setText(TextUtils.isEmpty(first) ? getContext().getString(R.string.wd_ok) : first);
        // Null and empty both fall back to the cancel label, but only null hides the button, so ""
        // gives a visible Cancel button.
        secondButton.setText(TextUtils.isEmpty(second) ? getContext().getString(R.string.wd_cancel) : second);
        secondButton.setVisibility(second == null ? View.GONE : View.VISIBLE);
        show();
    }

    public void showInfo(String title, String content, String first, String second) {
        showTexts(title, content, first, second);
    }

    public void setContent(String title, String content, String first, String second) {
        showTexts(title, content, first, second);
    }

    public void showMessage(String content, String button) {
        // Null title and null second leave just the content and one button.
        showTexts(null, content, button, null);
    }

    /**
     * Exposes the content view so callers can restyle it around showing.
     */
    public TextView getContentText() {
        return contentText;
    }

    public TextView getConfirmButton() {
        return firstButton;
    }

    public TextView getOkButton() {
        return firstButton;
    }

    public TextView getNegativeButton() {
        return firstButton;
    }

    public TextView getCancelButton() {
        return secondButton;
    }

    public TextView getPositiveButton() {
        return secondButton;
    }
}
