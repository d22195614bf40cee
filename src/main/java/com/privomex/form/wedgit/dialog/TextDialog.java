package com.privomex.form.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.form.R;

/**
 * 显示一段文字，可复制
 */
public class TextDialog extends Dialog {

    public TextDialog(final Context context, final String content) {
        super(context);
        setContentView(R.layout.dialog_text);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("content", content));
                Toast.makeText(context, R.string.text_dialog_copied, Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }
}
