/*
 * Lists saved accounts between a fixed tip row and a fixed add row. For n accounts, position 0 is
 * the tip, positions 1..n map to data index position - 1, and position n + 1 is the add row.
 * Tapping an account that is not current logs in through AccountManager. On success the adapter
 * sets its changed flag and redraws, so the current marker moves to the new account. Tapping the
 * add row opens LoginActivity with check_login set to false.
 */
package com.privomex.form.activity.Setting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.util.AccountManager;
import com.privomex.form.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理列表：首行提示，其后为已保存的账号（点击切换，左滑删除），末行添加账号
 */
public class ManagerAccountAdapter extends RecyclerView.Adapter<ManagerAccountAdapter.Holder> {
    private static final int TYPE_TIP = 0;
    private static final int TYPE_ACCOUNT = 1;
    private static final int TYPE_ADD = 2;

    private final Activity activity;
    /**
     * The adapter keeps the list it is given, not a copy, so getData hands back this same live
     * list.
     */
    private List<UserLoginEntity> data = new ArrayList<>();
    /**
     * Set only after a successful switch; nothing shown here resets it.
     */
    private boolean changed;

    public ManagerAccountAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<UserLoginEntity> getData() {
        return data;
    }

    public void setData(List<UserLoginEntity> data) {
        this.data = data == null ? new ArrayList<UserLoginEntity>() : data;
        notifyDataSetChanged();
    }

    /**
     * @return 当前登录账号所在行，没有时为 -1
     */
    public int getCurrentPosition() {
        // Returns an adapter position, not a data index, because of the tip row at 0. For example,
        // if the logged-in uid matches data index 2, this returns 3. A uid of 0 never matches, so
        // this returns -1 when no one is logged in.
        int uid = UserManager.getInstance().getUid();
        for (int i = 0; i < data.size(); i++) {
            if (uid != 0 && data.get(i).getUid() == uid) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * @return 是否切换过账号
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * The index is ignored; the whole list is redrawn.
     */
    public void refreshItem(int index) {
        notifyDataSetChanged();
    }

    public void updateItem(int index) {
        // Checks against the full row count, tip and add rows included, so any row from 0 to
        // data.size() + 1 can be updated.
        if (index >= 0 && index < getItemCount()) {
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        // Two rows are added for the tip and the add row, so an empty list still shows 2 rows.
        return data.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TIP;
        }
        // For 3 accounts, position 4 is the add row and positions 1 to 3 are accounts.
        return position == data.size() + 1 ? TYPE_ADD : TYPE_ACCOUNT;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_manager_account, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int type = getItemViewType(position);
        // Holders are recycled, so the current marker is hidden first and shown again only on the
        // current account row.
        holder.current.setVisibility(View.GONE);
        if (type == TYPE_TIP) {
            holder.name.setText(R.string.account_manage_tip);
            holder.detail.setText("");
            // Clears any click listener a recycled holder may still have from an account or add
            // row.
            holder.itemView.setOnClickListener(null);
        } else if (type == TYPE_ADD) {
            holder.name.setText(R.string.account_add);
            holder.detail.setText("");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("check_login", false));
                }
            });
        } else {
            final UserLoginEntity account = data.get(position - 1);
            // Worked out at bind time. A successful switch calls notifyDataSetChanged, which
            // rebinds every row, so each row's flag and click handler are refreshed.
            final boolean isCurrent = position == getCurrentPosition();
            holder.name.setText(account.getUserName());
            holder.detail.setText(TextUtils.isEmpty(account.getPhone()) ? "" : account.getPhone());
            holder.current.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current account does nothing, so it does not log in again as the
                    // same user.
                    if (!isCurrent) {
                        switchTo(account);
                    }
                }
            });
        }
    }

    private void switchTo(UserLoginEntity account) {
        AccountManager.loginByEntity(activity, account, new AccountManager.LoginListener() {
            @Override
            public void onLoginSuccess() {
                // Only success marks a change and redraws. The error and SMS callbacks leave the
                // list and the flag as they were.
                changed = true;
                notifyDataSetChanged();
            }

            @Override
            public void onLoginError(String message) {
                // 服务器拒绝的文字由请求的回调显示
            }

            @Override
            public void onSmsLoginRequired() {
            }
        });
    }

    /**
     * A single item layout serves the tip, account and add rows; only its text, marker and click
     * listener change per row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, detail, current;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_account_name);
            detail = (TextView) itemView.findViewById(R.id.tv_account_detail);
            current = (TextView) itemView.findViewById(R.id.tv_account_current);
        }
    }
}
