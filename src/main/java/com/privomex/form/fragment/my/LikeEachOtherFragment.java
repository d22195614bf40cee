/*
 * Loads a paged list with loadTypedPosts(2, page, ...), with pull-to-refresh and loading more when
 * scrolling stops on the last item. State shared by the listeners and callbacks: page is the next
 * page to request, and refreshing means the next rows replace the list. hasMore gates scroll
 * loading, and dataList is the same list object the adapter shows. A refresh resets page to 1, and
 * the adapter can start a load by sending message 1103 to handler. Each nonempty reply appends
 * rows and advances page; an empty one changes the footer and may show the empty view.
 */
package com.privomex.form.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.activity.My.adapter.LikeAdapter;
import com.privomex.form.api.ForumApi2;
import com.privomex.form.base.BaseFragment3;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.my.MyLikeEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LikeEachOtherFragment extends BaseFragment3 {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LikeAdapter likeAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Passed by reference to LikeAdapter, so clear and addAll here change what the adapter shows
     * once it is notified.
     */
    private List<MyLikeEntity.MyLikeData> dataList;

    private ForumApi2<MyLikeEntity> loader;

    /**
     * refreshing is set by pull-to-refresh and cleared when the next nonempty page replaces the
     * list.
     */
    private boolean hasMore = true, refreshing = false;

    /**
     * Starts at 1 and grows by one after each reply that carried rows.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_like_each_other;
    }

    @Override
    public void initView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        dataList = new ArrayList<>();
        // handler is a field initializer, so it already exists when initView passes it to the
        // adapter.
        likeAdapter = new LikeAdapter(context, dataList, handler);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(likeAdapter);
        recyclerView.setLayoutManager(layoutManager);
        setupListeners();
        loadData();
        if(loadingView != null)
            loadingView.showLoading(false);
    }

    @Override
    protected void onLazyLoad() {

    }

    private void setupListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // For example, after pages 1 to 3 page is 4; a refresh sets it to 1, and the next
                // nonempty reply clears those three pages before adding page 1.
                refreshing = true;
                page = 1;
                loadData();
            }
        });

        // load the next page once scrolling stops on the last item
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll event and read once scrolling settles.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // For example, when the adapter reports 21 items and the last visible position
                    // is 20, the next page is requested.
                    if (lastVisiblePosition + 1 == likeAdapter.getItemCount()
                            && hasMore) {
                        // The footer state changes before the request is sent.
                        likeAdapter.setFooterState(1103);
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx,
                                   int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        // Created on first use and reused for every later page.
        if (loader == null)
            loader = new ForumApi2<>();
        loader.loadTypedPosts(2, page,new ResponseCallback<MyLikeEntity>() {
            @Override
            public void onSuccess(MyLikeEntity result) {
                handleLikeResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner when any request ends, whether it succeeded or failed.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int error_code) {
                // With a loading view the whole screen switches to the failed view and retry;
                // without one, only the footer state changes.
                if(loadingView != null) {
                    loadingView.showFailed(false,error_code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    likeAdapter.setFooterState(1106);
                }
            }

            public void handleLikeResult(MyLikeEntity result) {
                super.onSuccess(result);
                // Only ret 0 and 1 are handled; any other ret leaves the list and footer
                // unchanged.
                switch (result.getRet()) {
                    case 0:
                        if(loadingView != null && loadingView.isShown()) loadingView.dismissLoading();
                        if (result.getData() != null && result.getData().size() > 0) {
                            // Clearing only when rows arrived means an empty refresh reply keeps
                            // the old rows.
                            if (refreshing) {
                                dataList.clear();
                                refreshing = false;
                            }
                            dataList.addAll(result.getData());
                            likeAdapter.notifyDataSetChanged();
                            // page advances only on rows, so after an empty reply the same page is
                            // requested again.
                            page ++;
                            likeAdapter.setFooterState(1104);
                        } else {
                            likeAdapter.setFooterState(1105);
                            // Shows the empty view only when the adapter reports exactly one item
                            // and that item has view type 1203.
                            if(likeAdapter.getItemCount() == 1 && likeAdapter.getItemViewType(0) == 1203) {
                                loadingView.showEmpty(R.mipmap.draft_empty, "空空如也～", false);
                            }
                        }
                        break;
                    case 1:
                        if(loadingView != null) {
                            loadingView.showFailed(false, result.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        } else {
                            likeAdapter.setFooterState(1106);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the RecyclerView when the fragment is destroyed.
        recyclerView.setAdapter(null);
    }

    private ReloadHandler handler = new ReloadHandler(this);

    // loads data again when the adapter sends message 1103
    public class ReloadHandler extends Handler {

        private WeakReference<LikeEachOtherFragment> fragmentRef;

        ReloadHandler (LikeEachOtherFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(fragmentRef != null ) {
                // Any other message code is ignored.
                if (msg.what == 1103) {
                    loadData();
                }
            }
        }
    }
}
