/*
 * A dialog with a title, a message and one confirm button, inflated from dialog_tip; setContent
 * fills the three texts and shows it, and callers attach actions through the confirm button
 * getter.
 */
package com.privomex.form.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.privomex.form.R;

/**
 * 标题、内容和一个确认按钮的提示框；setContent 设置文字并显示
 */
public class TipDialog extends Dialog {
    private final TextView titleView, contentView;
    private final Button confirmButton;

    /**
     * The views are looked up right after setContentView, so the layout must contain tv_title,
     * tv_content and btn_confirm.
     */
    public TipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
    }

    /**
     * show() runs last, so calling this on an open dialog just replaces the texts while it stays
     * up.
     */
    public void setContent(String title, String content, String buttonText) {
        titleView.setText(title);
        contentView.setText(content);
        confirmButton.setText(buttonText);
        show();
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
