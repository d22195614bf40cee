/*
 * A dialog with one message and a left and a right button, inflated from dialog_two_button;
 * setContent fills the texts and shows it. The dialog sets no click listeners itself, so callers
 * reach the views through the getters to wire up actions.
 */
package com.privomex.form.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.privomex.form.R;

/**
 * 一段内容和左右两个按钮的对话框；setContent 设置文字并显示
 */
public class TwoButtonDialog extends Dialog {
    private final TextView contentView;
    private final Button leftButton, rightButton;

    /**
     * The views are found right after setContentView, so the layout must hold tv_content, btn_left
     * and btn_right.
     */
    public TwoButtonDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_two_button);
        contentView = (TextView) findViewById(R.id.tv_content);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
    }

    public void setContent(String content, String leftText, String rightText) {
        contentView.setText(content);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        show();
    }

    public TextView getContentView() {
        return contentView;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }
}
