/*
 * Holds one laid-out dialog whose title, content and three buttons are filled by setTexts, the one
 * place that decides visibility and default labels. Every show variant goes through showTexts,
 * which refills all five texts before showing, so earlier chained settings are overwritten. The
 * chained and click setters change single views, and the getters hand out the first or second
 * button. This class never dismisses itself on a button click, so listeners decide whether to
 * close.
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
 * 确认对话框：标题（可无）、内容和至多三个按钮。show / showInfo / showMessage / showConfirm / setContent
 * 填好文字并显示；按钮文字为空时用“确定”/“取消”。第一个按钮 = confirm / ok / positive，
 * 第二个 = cancel / negative。create(context) 链式设置单按钮的提示框。
 */
public class ConfirmDialog extends Dialog {
    private final TextView titleText, contentText, firstButton, secondButton, thirdButton;

    public ConfirmDialog(Context context) {
        // Theme 0 selects the default dialog theme.
        this(context, 0);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        contentText = (TextView) findViewById(R.id.tv_dialog_content);
        firstButton = (TextView) findViewById(R.id.btn_dialog_first);
        secondButton = (TextView) findViewById(R.id.btn_dialog_second);
        thirdButton = (TextView) findViewById(R.id.btn_dialog_third);
        // Starting from all nulls leaves only the first button, with the default OK text, and no
        // title, second or third button. create(context) relies on this single-button state.
        setTexts(null, null, null, null, null);
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    private void setTexts(String title, String content, String first, String second, String third) {
        titleText.setText(title);
        // A null or empty title hides the title view entirely.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentText.setText(content);
        firstButton.setText(TextUtils.isEmpty(first) ? getContext().getString(R.string.wd_ok) : first);
        // The second button treats null and empty differently. Null hides it, while "" shows it
        // with the default cancel text, so show(text, null, "") gives OK and Cancel.
        if (second == null) {
            secondButton.setVisibility(View.GONE);
        } else {
            secondButton.setText(second.isEmpty() ? getContext().getString(R.string.wd_cancel) : second);
            secondButton.setVisibility(View.VISIBLE);
        }
        thirdButton.setText(third);
        // The third button has no default text: any non-null value, even "", makes it visible.
        thirdButton.setVisibility(third == null ? View.GONE : View.VISIBLE);
    }

    private void showTexts(String title, String content, String first, String second, String third) {
        setTexts(title, content, first, second, third);
        show();
    }

    // ---- 内容 + 确定 / 取消 ----

    public void show(String content, String confirm, String cancel) {
        // The three-string show, showInfo, showMessage, showConfirm and setContent all behave the
        // same, and each of them, setContent included, shows the dialog.
        showTexts(null, content, confirm, cancel, null);
    }

    public void showInfo(String content, String confirm, String cancel) {
        showTexts(null, content, confirm, cancel, null);
    }

    public void showMessage(String content, String confirm, String cancel) {
        showTexts(null, content, confirm, cancel, null);
    }

    public void showConfirm(String content, String confirm, String cancel) {
        showTexts(null, content, confirm, cancel, null);
    }

    public void setContent(String content, String confirm, String cancel) {
        showTexts(null, content, confirm, cancel, null);
    }

    /**
     * 只有一个按钮
     */
    public void showInfo(String content, String confirm) {
        // A null second label hides the cancel button.
        showTexts(null, content, confirm, null, null);
    }

    /**
     * 标题、内容和两个 / 三个按钮
     */
    public void showInfo(String title, String content, String first, String second) {
        showTexts(title, content, first, second, null);
    }

    public void showInfo(String title, String content, String first, String second, String third) {
        showTexts(title, content, first, second, third);
    }

    // ---- create(context) 的链式设置（单按钮） ----

    public ConfirmDialog setTitleText(String title) {
        titleText.setText(title);
        // Applies the same hiding rule as setTexts, without touching the other views.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setContentText(String content) {
        contentText.setText(content);
        return this;
    }

    public ConfirmDialog setContentColor(int color) {
        contentText.setTextColor(color);
        return this;
    }

    public ConfirmDialog setButtonText(String text) {
        // Only the first button is relabelled; chaining never shows the second or third button.
        firstButton.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.wd_ok) : text);
        return this;
    }

    public ConfirmDialog setButtonColor(int color) {
        firstButton.setTextColor(color);
        return this;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        // Has the same effect as setFirstButtonClickListener.
        firstButton.setOnClickListener(listener);
    }

    public void setFirstButtonClickListener(View.OnClickListener listener) {
        firstButton.setOnClickListener(listener);
    }

    public void setSecondButtonClickListener(View.OnClickListener listener) {
        secondButton.setOnClickListener(listener);
    }

    public void setThirdButtonClickListener(View.OnClickListener listener) {
        thirdButton.setOnClickListener(listener);
    }

    // ---- 按钮 ----

    public TextView getConfirmButton() {
        // The confirm, OK, positive and confirm-view getters all return the first button; the
        // cancel and negative getters return the second.
        return firstButton;
    }

    public TextView getOkButton() {
        return firstButton;
    }

    public TextView getPositiveButton() {
        return firstButton;
    }

    public TextView getConfirmView() {
        return firstButton;
    }

    public TextView getCancelButton() {
        return secondButton;
    }

    public TextView getNegativeButton() {
        return secondButton;
    }

    public TextView getCancelView() {
        return secondButton;
    }
}
