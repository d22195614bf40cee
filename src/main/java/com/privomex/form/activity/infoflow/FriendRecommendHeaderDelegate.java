/*
 * Adds one fixed title row for the friend recommendation module to a vlayout DelegateAdapter,
 * using a linear layout. The TextView is created and filled in onCreateViewHolder, so binding has
 * nothing to do.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.privomex.form.R;

/**
 * 好友推荐（122）模块前的标题行
 */
public class FriendRecommendHeaderDelegate extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private final Context context;

    public FriendRecommendHeaderDelegate(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(context);
        title.setText(R.string.friend_recommend_title);
        // Padding values are raw pixels.
        title.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(title) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        // 1221 keeps this row's view type apart from 122, which the module itself uses, so the
        // holders of the two are not mixed.
        return 1221;
    }

    @Override
    public int getItemCount() {
        // Always exactly one title row.
        return 1;
    }
}
