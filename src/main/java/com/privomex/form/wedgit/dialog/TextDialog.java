/*
 * Dialog that shows a full text with a copy button. Copying puts the text on the clipboard under
 * the label text, shows a confirmation toast and closes the dialog.
 */
package com.privomex.form.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.form.R;
import com.privomex.form.util.LogUtils;

/**
 * 长按内容弹出的文本框：显示全文，可复制
 */
public class TextDialog extends Dialog {

    public TextDialog(Context context, final String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text);
        ((TextView) findViewById(R.id.tv_text)).setText(text);
        findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor's text is captured as final, so the click copies exactly what is
                // displayed.
                LogUtils.copyToClipboard("text", text);
                Toast.makeText(getContext(), R.string.text_copied, Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }
}
