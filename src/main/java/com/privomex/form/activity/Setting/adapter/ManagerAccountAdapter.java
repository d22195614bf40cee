package com.privomex.form.activity.Setting.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 已保存的账号：第 0 行是当前账号说明，其后每行一个账号（当前账号可侧滑退出）
 */
public class ManagerAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private List<UserLoginEntity> data = new ArrayList<>();
    private boolean changed;

    public ManagerAccountAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<UserLoginEntity> getData() {
        return data;
    }

    public void setData(List<UserLoginEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUid() == UserManager.getInstance().getUid()) {
                return i + 1;
            }
        }
        return -1;
    }

    public boolean isChanged() {
        return changed;
    }

    public void refreshItem(int index) {
        changed = true;
        notifyItemChanged(index + 1);
    }

    public void updateItem(int index) {
        notifyItemChanged(index + 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        view.setPadding(32, 32, 32, 32);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(position == 0 ? "" : data.get(position - 1).getUserName());
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }
}
