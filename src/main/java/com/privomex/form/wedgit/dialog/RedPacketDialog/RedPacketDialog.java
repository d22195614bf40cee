/*
 * Confirm-style dialog built on a shared three-button layout. setContent fills the title, body and
 * two button labels and then shows the dialog. Callers attach button actions through the listener
 * setters; until they do, the buttons don't react, not even to dismiss.
 */
package com.privomex.form.wedgit.dialog.RedPacketDialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privomex.form.R;

/**
 * 首次发布成功后的红包说明
 */
public class RedPacketDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView confirmView;
    private final TextView cancelView;

    public RedPacketDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_confirm);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        contentView = (TextView) findViewById(R.id.tv_dialog_content);
        confirmView = (TextView) findViewById(R.id.btn_dialog_first);
        cancelView = (TextView) findViewById(R.id.btn_dialog_second);
        // The shared layout's third button is never used here.
        findViewById(R.id.btn_dialog_third).setVisibility(View.GONE);
    }

    /** 设置文字并显示；空标题不显示 */
    public void setContent(String title, String content, String confirm, String cancel) {
        // The title is hidden when it is null or empty. An empty confirm or cancel text falls back
        // to the default label; for example, a null cancel shows the red_packet_tip_cancel string.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        contentView.setText(content);
        confirmView.setText(TextUtils.isEmpty(confirm) ? getContext().getString(R.string.red_packet_tip_confirm) : confirm);
        cancelView.setText(TextUtils.isEmpty(cancel) ? getContext().getString(R.string.red_packet_tip_cancel) : cancel);
        show();
    }

    /**
     * Lets callers change the confirm label or its state after setContent.
     */
    public TextView getConfirmView() {
        return confirmView;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
}
