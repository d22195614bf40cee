package com.privomex.form.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.form.R;
import com.privomex.form.entity.webview.LocalShareEntity;
import com.privomex.form.entity.webview.ShareEntity;

/**
 * 分享面板（最小版）：显示分享标题，可复制分享链接。
 * type 1 = 动态；管理员、作者、可举报的标志由 Builder 设定
 */
public class ShareDialog extends Dialog {
    private final int type;
    private boolean admin;
    private boolean owner;
    private boolean reportable;
    private ShareEntity shareEntity;

    private ShareDialog(Context context, int type) {
        super(context);
        this.type = type;
        setContentView(R.layout.dialog_share);
        findViewById(R.id.tv_copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("link", shareEntity.getLink()));
                Toast.makeText(getContext(), R.string.text_dialog_copied, Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(ShareEntity shareEntity, LocalShareEntity localShareEntity, Object extra) {
        this.shareEntity = shareEntity;
        ((TextView) findViewById(R.id.tv_share_title)).setText(shareEntity.getTitle());
        show();
    }

    public static class Builder {
        private final ShareDialog dialog;

        public Builder(Context context, int type) {
            dialog = new ShareDialog(context, type);
        }

        public Builder setAdmin(String isAdmin) {
            dialog.admin = "1".equals(isAdmin);
            return this;
        }

        public Builder setOwner(boolean owner) {
            dialog.owner = owner;
            return this;
        }

        public Builder setReportable(boolean reportable) {
            dialog.reportable = reportable;
            return this;
        }

        public ShareDialog build() {
            return dialog;
        }
    }
}
