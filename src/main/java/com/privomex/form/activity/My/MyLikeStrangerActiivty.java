/*
 * Lists, page by page, the users who like the member whose uid arrives in the launching intent.
 * initData reads the uid, wires a SwipeRefreshLayout and a RecyclerView to a LikeAdapter over
 * likeList, and fires the first request. Pull-to-refresh resets to page 1, and stopping on the
 * last row requests the next page. Every request goes through loadData, whose callback either
 * appends the returned rows and advances page, or reports failure on the loading view or the list
 * footer. The adapter can also ask for more by sending RefreshHandler a message whose what is
 * 1103.
 */
package com.privomex.form.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.activity.My.adapter.LikeAdapter;
import com.privomex.form.api.ForumApi2;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.my.MyLikeEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢该用户的人
 */
public class MyLikeStrangerActiivty extends BaseActivity {

    /**
     * Checked before a scroll-triggered load; it starts true.
     */
    private boolean hasMore = true;
    private RefreshHandler refreshHandler = new RefreshHandler(this);
    /**
     * One-based number of the next page to request. It is advanced after each non-empty reply and
     * set back to 1 by a refresh.
     */
    private int page = 1;

    private int uid = 0;
    /**
     * Set by pull-to-refresh so that the next non-empty reply replaces likeList instead of being
     * appended to it.
     */
    private boolean refreshing = false;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout backButton;
    private LinearLayoutManager layoutManager;

    private LikeAdapter strangerAdapter; //适配器
    private List<MyLikeEntity.MyLikeData> likeList; //data

    private ForumApi2<MyLikeEntity> dataLoader;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like_stranger);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        backButton = (LinearLayout) findViewById(R.id.rl_finish);

        if(getIntent() != null){
            // A missing extra yields 0, which is handled just below.
            uid = getIntent().getIntExtra("uid",0);
        }

        //没有id
        if(uid == 0){
            // finish() only schedules the close, so the setup and the first request below still
            // run for a uid of 0.
            Toast.makeText(context, "uid不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }

        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        likeList = new ArrayList<MyLikeEntity.MyLikeData>();
        // The adapter shares likeList, so loadData changes the list in place and then notifies the
        // adapter. It also gets refreshHandler so it can post load-more messages.
        strangerAdapter = new LikeAdapter(this, likeList, refreshHandler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(strangerAdapter);
        recyclerView.setLayoutManager(layoutManager);

        initListener();
        loadData();

        // When the base class provides a loading overlay, it is shown after the first request has
        // started. The first successful reply dismisses it.
        if(loadingView != null) {
            loadingView.showLoading();
        }
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: after three loaded pages, page is 4. A pull sets it back to 1 and marks
                // refreshing, so page 1's rows replace the old list.
                refreshing = true;
                page = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only once scrolling has stopped with the last item in view. For
                // example, with 21 items, lastVisiblePosition must be 20. The count compared is
                // the adapter's whole item count.
                super.onScrollStateChanged(recyclerView, newState);
                //滑动到最后一条
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition+1 == strangerAdapter.getItemCount()) {
                    //加载更多
                    if(hasMore){
                        // The footer is set to state 1103 before the request. The reply later
                        // moves it to 1104, 1105 or 1106.
                        strangerAdapter.setFooterState(1103);
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Updated on every scroll step, so the idle check above sees where scrolling
                // ended.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void loadData(){
        //请求数据
        if(dataLoader == null){
            // Created once on first use and reused for every page, refresh and retry.
            dataLoader = new ForumApi2<>();
        }

        // Requests the current value of page for uid. The counter is only advanced inside the
        // success path.
        dataLoader.loadUserThreads(uid, page, new ResponseCallback<MyLikeEntity>() {
            @Override
            public void onSuccess(MyLikeEntity data) {
                handleEntity(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // Turns the pull-to-refresh spinner off when a request completes. The isRefreshing
                // check leaves loads that a pull did not start untouched.
                if(refreshLayout != null && refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception exception, int errorCode) {

                // With a loading overlay, the error code is shown there and tapping it retries the
                // same page. Without an overlay, only the footer changes, to state 1106.
                if(loadingView != null){
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    strangerAdapter.setFooterState(1106);
                }
            }

            public void handleEntity(MyLikeEntity likeEntity){
                super.onSuccess(likeEntity);

                // A reply whose ret is not 0 is treated as a failure even though it arrived
                // through onSuccess, and ret is shown as the error code.
                if(likeEntity.getRet() != 0){

                    if(loadingView != null){
                        loadingView.showFailed(likeEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        strangerAdapter.setFooterState(1106);
                    }

                } else {
                    if(loadingView != null && loadingView.isShown()){
                        loadingView.dismissLoadingView();
                    }

                    // For a non-empty page, the rows are appended, or replace the list after a
                    // refresh. Then page advances, for example from 2 to 3, and the footer goes to
                    // state 1104.
                    if(likeEntity.getData() != null && likeEntity.getData().size() > 0){
                        if(refreshing){
                            likeList.clear();
                            refreshing = false;
                        }

                        likeList.addAll(likeEntity.getData());
                        strangerAdapter.notifyDataSetChanged();
                        page++;

                        strangerAdapter.setFooterState(1104);
                    } else {
                        // An empty or null page sets the footer to 1105 and leaves page unchanged.
                        // If the adapter then holds a single item of view type 1203, the overlay
                        // shows the empty message instead.
                        strangerAdapter.setFooterState(1105);

                        if(strangerAdapter.getItemCount() == 1){
                            if(strangerAdapter.getItemViewType(0) == 1203) {
                                loadingView.showEmpty(R.mipmap.draft_empty, "成为第一次喜欢TA的人吧～", true);
                            }
                        }
                    }
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter makes the RecyclerView unregister its observer on it when the
        // screen is destroyed.
        recyclerView.setAdapter(null);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Receives messages posted by the adapter. Only what 1103 triggers loadData, which requests
     * the current page.
     */
    public class RefreshHandler extends Handler{

        /**
         * Holds the activity weakly, so a queued message does not keep a strong reference to it.
         */
        private WeakReference<MyLikeStrangerActiivty> activityRef;

        RefreshHandler(MyLikeStrangerActiivty activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(activityRef != null && msg.what == 1103){
                //加载更多
                loadData();
            }
        }
    }

}
