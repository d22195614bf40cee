/*
 * Lists certifications the user already holds, using the parent's rows, data list and instructions
 * row. Each action label shows whether the certification is shown or hidden, and tapping a row
 * reports its position to a listener instead of opening a direct link.
 */
package com.privomex.form.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.entity.my.AuthListEntity;

import java.util.List;

/**
 * 已获得的认证：每行名称和是否在资料中展示，点击切换展示
 */
public class AuthenticatedAdapter extends AuthApplyAdapter {

    public interface OnAuthItemClickListener {
        void onItemClick(int position);
    }

    private OnAuthItemClickListener listener;

    public AuthenticatedAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the live list, so a caller can read or change an entry's is_show and then notify the
     * adapter.
     */
    public List<AuthListEntity> getData() {
        return data;
    }

    public void setOnAuthItemClickListener(OnAuthItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindAction(TextView action, AuthListEntity item) {
        // Only is_show == 1 counts as shown; any other value shows the hidden label.
        action.setText(item.getIs_show() == 1 ? R.string.auth_shown : R.string.auth_hidden);
    }

    @Override
    protected void onItemClick(int position) {
        // With no listener set, taps do nothing.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
