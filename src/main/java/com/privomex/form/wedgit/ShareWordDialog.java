/*
 * A dialog for shared content. showShareWord fills the title and text from the entity's JSON data
 * and shows the dialog. Its open button views the data's direct link and its cancel button
 * dismisses. The cancel handler is set once in the constructor, while the open handler is replaced
 * on every showShareWord call.
 */
package com.privomex.form.wedgit;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.R;
import com.privomex.form.entity.CheckShareWordEntity;

/**
 * 剪贴板口令识别出的分享内容：显示 data 的 title / content，“立即查看”打开 data.direct 链接，“取消”关闭。
 */
public class ShareWordDialog extends Dialog {
    private final TextView titleText, contentText, openButton;

    public ShareWordDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_word);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        contentText = (TextView) findViewById(R.id.tv_dialog_content);
        openButton = (TextView) findViewById(R.id.btn_dialog_first);
        openButton.setText(R.string.wd_share_word_open);
        TextView cancelButton = (TextView) findViewById(R.id.btn_dialog_second);
        cancelButton.setText(R.string.wd_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showShareWord(CheckShareWordEntity entity) {
        JSONObject data = entity.getData();
        // With no data the dialog is not shown.
        if (data == null) return;
        String title = data.getString("title");
        // An empty title falls back to a default string.
        titleText.setText(TextUtils.isEmpty(title) ? getContext().getString(R.string.wd_share_word_title) : title);
        contentText.setText(data.getString("content"));
        final String direct = data.getString("direct");
        // With no link the open button is hidden, leaving only cancel.
        openButton.setVisibility(TextUtils.isEmpty(direct) ? View.GONE : View.VISIBLE);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(direct));
                // NEW_TASK lets the dialog's context start the activity even when that context is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no app to handle the link, the error is printed and nothing opens; the
                    // dialog is already dismissed.
                    e.printStackTrace();
                }
            }
        });
        show();
    }
}
