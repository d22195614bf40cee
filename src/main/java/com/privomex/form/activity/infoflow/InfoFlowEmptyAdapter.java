/*
 * Shows one full-width placeholder row saying there is nothing to display, and sends a tap on it
 * to the login screen. The VirtualLayout hooks route to newViewHolder and bindEmpty, which build
 * and fill one LoadingView. The item count is fixed at one, and there is no backing item.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.common.AppConstants;
import com.privomex.form.base.holder.BaseViewHolder;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.util.AppUtils;
import com.privomex.form.wedgit.LoadingView;

public class InfoFlowEmptyAdapter extends BaseAdapter {
    /**
     * Used both to build the LoadingView and to start the login activity from the click handler,
     * so it has to be a context that can launch activities.
     */
    private Context context;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int itemViewType) {
        bindEmpty((BaseViewHolder) holder, position, itemViewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public InfoFlowEmptyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }


    public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        LoadingView contentView = new LoadingView(context);
        return new BaseViewHolder(contentView);
    }

    public void bindEmpty(BaseViewHolder holder, int position, int itemViewType) {
        LoadingView loadingView = (LoadingView) holder.getConvertView();
        // The height is screenHeight minus 95dp in pixels. For example, if dp2px returns 190, a
        // screenHeight of 1920 gives a row 1730 pixels tall.
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConstants.screenHeight - AppUtils.dp2px(context, 95.0F)));
        loadingView.showEmpty(R.mipmap.draft_empty, context.getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the data.
        return 1;
    }

    @Override
    public Object getItem() {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The loading adapter returns the same type, and both build a LoadingView holder, so a
        // holder recycled from either can be bound here.
        return 1014;
    }

}
