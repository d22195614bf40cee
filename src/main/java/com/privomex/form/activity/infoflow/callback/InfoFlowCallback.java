/*
 * Gives an info flow item access to the lists of adapters, so it can remove itself by editing them
 * and then call notifyAdaptersChanged to redraw.
 */
package com.privomex.form.activity.infoflow.callback;

import com.privomex.form.base.adapter.BaseAdapter;

import java.util.List;

/**
 * 信息流列表的持有者：条目要移除自己（屏蔽用户、删帖）时改这些列表再通知刷新；
 * 由信息流自己的 RecyclerView.Adapter 实现（赞、评论后用它刷新）
 */
public interface InfoFlowCallback {
    List<BaseAdapter> getAdapterList();

    List<BaseAdapter> getPositiveAdapterList();

    List<BaseAdapter> getNegativeAdapterList();

    void notifyAdaptersChanged();
}
