/*
 * initView reads type from the arguments (0 when they are absent), builds the adapter and the
 * scroll and refresh listeners, then starts the first load. loadData is the single entry for
 * refresh, scroll-to-end, any adapter handler message, and a tap on the failed view. The loading
 * flag drops overlapping calls until onAfter clears it. Rows are added only on success, and page
 * advances only when rows came back, so a failed request repeats the same page next time.
 */
package com.privomex.form.fragment.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.privomex.form.R;
import com.privomex.form.activity.My.adapter.LikeAdapter;
import com.privomex.form.api.ForumApi2;
import com.privomex.form.base.BaseFragment3;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.my.MyLikeEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢列表的一页：参数 type 0 喜欢我的，1 我喜欢的，2 互相喜欢；下拉刷新，滑到底加载下一页
 */
public class LikeListFragment extends BaseFragment3 {
    private final List<MyLikeEntity.MyLikeData> dataList = new ArrayList<>();
    private LikeAdapter likeAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ForumApi2<MyLikeEntity> loader;
    /**
     * page is the next page to request; it starts at 1 and pull-to-refresh resets it to 1.
     */
    private int type, page = 1;
    private boolean hasMore = true, loading;

    public static LikeListFragment newInstance(Bundle args) {
        LikeListFragment fragment = new LikeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_like_each_other;
    }

    @Override
    protected void initView() {
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        loader = new ForumApi2<>();
        // Any message the adapter sends to this handler triggers a load, whatever its what value.
        likeAdapter = new LikeAdapter(context, dataList, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                loadData();
                return true;
            }
        }));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(likeAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Loads only once scrolling stops with the final adapter row visible, that is,
                // when the last visible index plus one equals the item count.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == likeAdapter.getItemCount()) {
                    likeAdapter.setFooterState(1103);
                    loadData();
                }
            }
        });
        swipeRefreshLayout = getView().findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and the success path clears the old rows only when
                // that response arrives.
                page = 1;
                hasMore = true;
                loadData();
            }
        });
        loadingView.showLoading(false);
        loadData();
    }

    /**
     * Left empty because initView already starts the first load.
     */
    @Override
    protected void onLazyLoad() {
    }

    private void loadData() {
        // Calls made while a request is in flight are dropped, including a refresh, until onAfter
        // resets the flag.
        if (loading) {
            return;
        }
        loading = true;
        // Captured so the response is applied to the page it asked for, even if a refresh resets
        // page meanwhile.
        final int requested = page;
        loader.loadTypedPosts(type, requested, new ResponseCallback<MyLikeEntity>() {
            @Override
            public void onSuccess(MyLikeEntity result) {
                // A non-zero ret goes through onError, sharing its empty-list and footer handling.
                if (result.getRet() != 0) {
                    onError(null, null, result.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // Clearing only after a successful first-page response keeps the old rows visible
                // during a refresh.
                if (requested == 1) {
                    dataList.clear();
                }
                List<MyLikeEntity.MyLikeData> list = result.getData();
                if (list != null && !list.isEmpty()) {
                    dataList.addAll(list);
                    // An empty or null page leaves page unchanged.
                    page = requested + 1;
                }
                // Fewer than 10 rows marks the last page: 10 rows keep hasMore true, while 7 rows
                // or null data set it false.
                hasMore = list != null && list.size() >= 10;
                likeAdapter.notifyDataSetChanged();
                likeAdapter.setFooterState(hasMore ? 1104 : 1105);
                // The empty view appears only when no rows exist at all after this response.
                if (dataList.isEmpty()) {
                    loadingView.showEmpty(R.mipmap.draft_empty, getString(R.string.like_list_empty), false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // With no rows yet, the full failed view is shown and its click retries. Otherwise
                // only the footer changes and the loaded rows stay.
                if (dataList.isEmpty()) {
                    loadingView.showFailed(false, code);
                    loadingView.setOnFailedClickListener(v -> {
                        loadingView.showLoading(false);
                        loadData();
                    });
                } else {
                    likeAdapter.setFooterState(1106);
                }
            }

            @Override
            public void onAfter() {
                // Clearing here releases the loading guard and stops the refresh spinner whichever
                // path ran.
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
