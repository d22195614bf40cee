/*
 * Fills one tall row with a LoadingView that shows a spinner until showError switches it to a
 * failure message with a click handler. state starts at 1. showError sets it to 2, stores the
 * message and listener, and notifies the list so bindLoading redraws the row in its failed form.
 * None of this code sets state back to 1, so once failed the row stays failed for this adapter
 * instance.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.common.AppConstants;
import com.privomex.form.base.holder.BaseViewHolder;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.util.AppUtils;
import com.privomex.form.wedgit.LoadingView;

public class InfoFlowLoadingAdapter extends BaseAdapter {
    private Context context;
    /**
     * A value of 1 shows the spinner; any other value shows the failure view with messageRes and
     * errorClick.
     */
    private int state = 1;
    private int messageRes;
    private View.OnClickListener errorClick;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int itemViewType) {
        bindLoading((BaseViewHolder) holder, position, itemViewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public InfoFlowLoadingAdapter(Context context) {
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

    public void bindLoading(BaseViewHolder holder, int position, int itemViewType) {
        final LoadingView loadingView = (LoadingView) holder.getConvertView();
        // Uses the same height rule as the empty row: screenHeight minus 95dp converted to pixels.
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConstants.screenHeight - AppUtils.dp2px(context, 95.0F)));
        if (state == 1) {
            loadingView.showLoading(false);
        } else {
            loadingView.showFailed(false, messageRes);
            // The listener is attached only in the failed branch; the loading branch leaves the
            // view's failed-click listener as it was.
            loadingView.setOnFailedClickListener(errorClick);
        }
    }

    /**
     * notifyDataSetChanged rebinds the single row, and that rebind is where the stored message and
     * listener are applied.
     */
    public void showError(int res, View.OnClickListener errorClick) {
        state = 2;
        messageRes = res;
        this.errorClick = errorClick;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Object getItem() {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 1014;
    }

}
