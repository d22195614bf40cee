/*
 * Shows a paged list of gift detail records in a RecyclerView, with pull-to-refresh and load-more
 * on scroll. loadGiftDetails requests the current page through a lazily created ShopRequests
 * loader. On a successful, non-empty reply, the first page replaces the adapter data, later pages
 * are appended, and page is advanced. Reaching the last item on scroll, pulling to refresh,
 * tapping retry, or a handler message 1103 all lead back into loadGiftDetails. The shared page
 * counter decides whether results replace or extend the list.
 */
package com.privomex.form.activity.My.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.activity.My.adapter.GiftDetailAdapter;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.wallet.MyGiftDetailEntity;

import java.lang.ref.WeakReference;

public class MyGiftDetailActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private GiftDetailAdapter adapter;
    private ShopRequests<MyGiftDetailEntity> dataLoader;
    /**
     * Handed to the adapter; it holds the activity only through a WeakReference, so queued
     * messages do not keep a finished activity reachable.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    /**
     * Next page to request. It starts at 1, pull-to-refresh resets it to 1, and it is incremented
     * only after a successful, non-empty page.
     */
    private int page = 1;
    /**
     * Load-more on scroll fires only while this is true.
     */
    private boolean hasMore = true;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set and the views found before setupViews, which builds the adapter
        // and listeners that the request callbacks rely on.
        setContentView(R.layout.activity_my_gift_detail);
        setSlidrCanBack();
        findViews();
        toolbar.setContentInsetsAbsolute(0,0);
        setupViews();
        loadGiftDetails();
        // Shows the inherited loading view while the first page is in flight; the callback later
        // dismisses it or switches it to a failure or empty state.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
    }

    private void setupViews() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(context);
        adapter = new GiftDetailAdapter(this, handler);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Refreshed on every scroll event, so the idle-state check compares against the latest
            // last-visible position.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last item in view. For example, with 11
                // items and last visible position 10, 10 + 1 == 11, so the footer is set to 1103
                // and the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (hasMore) {
                        adapter.setFooterState(1103);
                        loadGiftDetails();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes the next successful reply replace the adapter data through
                // setData instead of appending through addData.
                page = 1;
                loadGiftDetails();
            }
        });
    }

    private void loadGiftDetails() {
        // Created once on first use and reused for every page request.
        if (dataLoader == null)
            dataLoader = new ShopRequests<>();

        dataLoader.fetchRecordPage(page, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleSuccess((MyGiftDetailEntity) object);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clears the pull-to-refresh spinner when the request finishes, but only if it is
                // currently showing.
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                // With a loading view, the failure screen offers a retry that requests the same
                // page again; otherwise the failure shows only as footer state 1106.
                if (loadingView != null) {
                    loadingView.showFailed(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadGiftDetails();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            public void handleSuccess(MyGiftDetailEntity object) {
                super.onSuccess(object);
                // A non-zero ret is treated like a network error, with the same retry or footer
                // handling.
                if (object.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, object.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadGiftDetails();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // A non-empty page fills or extends the list and then advances page. For
                    // example, a success at page 2 appends the rows and leaves page at 3.
                    if (object.getData() != null && object.getData().size() > 0) {
                        if (page == 1) {
                            adapter.setData(object.getData());
                        } else {
                            adapter.addData(object.getData());
                        }
                        adapter.setFooterState(1104);
                        page++;
                    } else {
                        // An empty reply sets footer state 1105 and does not advance page. If the
                        // adapter then holds a single item of view type 1203, the loading view
                        // switches to the empty-record screen.
                        adapter.setFooterState(1105);
                        if (adapter.getItemCount() == 1) {
                            if (adapter.getItemViewType(0) == 1203) {
                                loadingView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void backClick(View view) {
        onBackPressed();
    }

    /**
     * Receives messages posted to the handler given to the adapter. If the activity is gone or
     * finishing, it drops all pending messages instead of acting on them.
     */
    public class ActivityHandler extends Handler {
        private WeakReference<MyGiftDetailActivity> activityRef;

        ActivityHandler(MyGiftDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyGiftDetailActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }

            if (activityRef != null) {
                // Message 1103 requests the next page, the same call the scroll listener makes.
                switch (msg.what) {
                    case 1103:
                        loadGiftDetails();
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the handler reference and detaches the adapter from the RecyclerView during
        // teardown.
        handler = null;
        recyclerView.setAdapter(null);
    }
}
