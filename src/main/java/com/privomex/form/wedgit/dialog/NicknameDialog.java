/*
 * Nickname dialog whose cancel button dismisses, while the input field and the confirm button are
 * handed to the caller, who reads the text and decides when to close.
 */
package com.privomex.form.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.privomex.form.R;

/**
 * 修改昵称：输入框、确定（调用方处理）、取消
 */
public class NicknameDialog extends Dialog {
    private final EditText editText;
    private final Button confirmButton;

    public NicknameDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_nickname);
        editText = findViewById(R.id.et_nickname);
        confirmButton = findViewById(R.id.btn_nickname_confirm);
        // Cancel is the only button wired here; confirm does nothing until the caller adds a
        // listener, and it never dismisses by itself.
        findViewById(R.id.btn_nickname_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
