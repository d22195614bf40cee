/*
 * A dialog with two text options; callers set the texts with setOptions and attach click handling
 * through the two getters.
 */
package com.privomex.form.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.privomex.form.R;

/**
 * 两项选择（性别）：调用方给两个选项文字并设置各自的点击
 */
public class SexSelectDialog extends Dialog {
    private final TextView firstOption, secondOption;

    public SexSelectDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_sex_select);
        firstOption = findViewById(R.id.tv_option_first);
        secondOption = findViewById(R.id.tv_option_second);
    }

    public void setOptions(String first, String second) {
        firstOption.setText(first);
        secondOption.setText(second);
    }

    public TextView getFirstOption() {
        // Returned so the caller can set its click listener, since the dialog sets none itself.
        return firstOption;
    }

    public TextView getSecondOption() {
        return secondOption;
    }
}
