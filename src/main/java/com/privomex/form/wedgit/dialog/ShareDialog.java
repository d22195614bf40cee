/*
 * Bottom share sheet with a row of platform buttons and a five-column grid of action entries. A
 * Builder fixes the type and the admin, owner and reportable flags. show() then stores the
 * entities and the optional bitmap, rebuilds the action id list from the flags and the entity,
 * refreshes the adapter and displays the sheet. A platform click dismisses the sheet and hands the
 * share data to ShareHelper. The adapter reports back through the main-looper handler: message 7
 * updates the collect state in place, and any other message closes the sheet.
 */
package com.privomex.form.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.privomex.form.R;
import com.privomex.form.entity.webview.LocalShareEntity;
import com.privomex.form.entity.webview.ShareEntity;
import com.privomex.form.util.ShareHelper;
import com.privomex.form.wedgit.share.ShareDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板：上排分享到各平台（ShareHelper），下排是对内容的操作（ShareDetailAdapter）。
 * type：0 帖子，1 动态，2 用户
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private final int type;
    private final boolean admin, owner, reportable;
    /**
     * Shared with the adapter by reference, so clearing and refilling it in show() is what changes
     * the grid.
     */
    private final List<Integer> actions = new ArrayList<>();
    private final ShareDetailAdapter adapter;
    private ShareEntity shareEntity;
    private LocalShareEntity localShareEntity;
    private Bitmap bitmap;

    /**
     * Passed to ShareDetailAdapter as its channel back to this dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 7) {
                // arg1 carries the new collect value; localShareEntity must already have been set
                // by show().
                localShareEntity.setIsCollect(msg.arg1);
                adapter.notifyDataSetChanged();
            } else if (isShowing()) {
                dismiss();
            }
            return true;
        }
    });

    /**
     * Collects the type and flags; flags that are never set stay false.
     */
    public static class Builder {
        private final Context context;
        private final int type;
        private boolean admin, owner, reportable;

        public Builder(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        /** @param isAdmin 基础配置的 is_admin，"1" 为管理员 */
        public Builder setAdmin(String isAdmin) {
            // Only the exact string "1" counts; null, "0" or any other value means not admin.
            admin = "1".equals(isAdmin);
            return this;
        }

        public Builder setOwner(boolean owner) {
            this.owner = owner;
            return this;
        }

        public Builder setReportable(boolean reportable) {
            this.reportable = reportable;
            return this;
        }

        public ShareDialog build() {
            return new ShareDialog(this);
        }
    }

    /**
     * Private, so dialogs only come from Builder.build(). The flags are copied once and never
     * change, so every show() uses the same permissions.
     */
    private ShareDialog(Builder builder) {
        super(builder.context);
        type = builder.type;
        admin = builder.admin;
        owner = builder.owner;
        reportable = builder.reportable;
        // Must run before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All five platform buttons and cancel share this dialog's onClick.
        for (int id : new int[]{R.id.tv_share_wechat, R.id.tv_share_moments, R.id.tv_share_qq, R.id.tv_share_qzone,
                R.id.tv_share_weibo, R.id.tv_share_cancel}) {
            findViewById(id).setOnClickListener(this);
        }
        adapter = new ShareDetailAdapter(builder.context, handler, actions);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_share_actions);
        // Five entries per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(builder.context, 5));
        recyclerView.setAdapter(adapter);
    }

    /**
     * @param bitmap 分享的图片（没有网络图片时），可为 null
     */
    public void show(ShareEntity shareEntity, LocalShareEntity localShareEntity, Bitmap bitmap) {
        this.shareEntity = shareEntity;
        this.localShareEntity = localShareEntity;
        this.bitmap = bitmap;
        actions.clear();
        // Type 2 gets a single entry. Every other type always gets 2 and 7, then extras by flag in
        // a fixed order. For example, an owner who is not admin, with no red packet, edit URL or
        // video URL, gets 2, 7, 5, 4.
        if (type == 2) {
            actions.add(8);
        } else {
            actions.add(2);
            actions.add(7);
            if (owner) actions.add(5);
            // For types other than 2, localShareEntity is read here and must not be null.
            if (localShareEntity.getRedPacketStatus() == 1) actions.add(6);
            if (admin) actions.add(3);
            if (!TextUtils.isEmpty(localShareEntity.getAllowEditUrl())) actions.add(15);
            if (!TextUtils.isEmpty(localShareEntity.getVideoUrl())) actions.add(16);
            if (owner || admin) actions.add(4);
        }
        // Reporting is offered for every type, but never to the owner.
        if (reportable && !owner) actions.add(9);
        adapter.setShareEntity(localShareEntity);
        adapter.notifyDataSetChanged();
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_share_cancel) {
            return;
        }
        // Built only after the cancel check, so shareEntity must not be null for any platform
        // click; the last two constructor arguments are passed as null.
        ShareHelper helper = new ShareHelper(getContext(), shareEntity.getTid(), shareEntity.getTitle(), shareEntity.getLink(),
                shareEntity.getContent(), shareEntity.getImageUrl(), shareEntity.getFrom(), shareEntity.getShareType(), null, null);
        // Passes along the bitmap given to show(), which may be null.
        helper.setBitmap(bitmap);
        if (v.getId() == R.id.tv_share_wechat) {
            helper.shareToWechat();
        } else if (v.getId() == R.id.tv_share_moments) {
            helper.shareToWechatMoments();
        } else if (v.getId() == R.id.tv_share_qq) {
            helper.shareToQQ();
        } else if (v.getId() == R.id.tv_share_qzone) {
            helper.shareToQZone();
        } else if (v.getId() == R.id.tv_share_weibo) {
            helper.shareToSinaWeibo();
        }
    }
}
