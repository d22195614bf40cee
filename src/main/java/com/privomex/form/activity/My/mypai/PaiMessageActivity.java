/*
 * Shows a paged list of tip messages with pull-to-refresh, load-more on scroll and a clear-all
 * action. Refresh, the scroll listener, the adapter's TRYAGAIN message and the failure view's
 * retry all call loadTipMessages. That method reads the shared page field when it runs: page 0
 * makes the result replace the list, and any other value appends to it. Clearing asks for
 * confirmation first, then sends the mid of the adapter's last item and empties the adapter when
 * the reply has ret 0. The full-screen loading view appears only before the first request.
 */
package com.privomex.form.activity.My.mypai;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.ApiClient;
import com.privomex.form.activity.adapter.PaiMessageAdapter;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.my.ResultTipMessageEntity;
import com.privomex.form.wedgit.ConfirmDialog;

/**
 * Pai消息
 */
public class PaiMessageActivity extends BaseActivity {

    /** Handler消息：重新加载 */
    public final static int TRYAGAIN = 1;
    /**
     * There are two clients: this one fetches pages and the next one sends the clear request.
     * setupViews creates both before any request is made.
     */
    ApiClient<ResultTipMessageEntity> tipMessageApi;
    ApiClient<SimpleReplyEntity> clearMessageApi;
    PaiMessageAdapter adapter;
    Context context2;
    /**
     * Offset sent as a string. It is 0 at start and on refresh; on load-more it is the adapter's
     * item count minus one. It also decides whether a result replaces or extends the list.
     */
    int page = 0;
    @BindView(R.id.rl_clear_msg) RelativeLayout rl_clear_msg;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_finish) RelativeLayout rl_finish;
    /**
     * The first onBefore clears this flag. After that, refresh and load-more no longer show the
     * full-screen loading view.
     */
    private boolean firstLoad = true;

    @Override
    protected void initLayout() {}

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before setupViews runs, because setupViews
        // uses the bound views at once.
        setContentView(R.layout.activity_pai_message);
        ButterKnife.bind(this);
        setSlidrCanBack();
        context2 = this;
        setupViews();
    }

    private void setupViews() {
        tipMessageApi = new ApiClient<>();
        clearMessageApi = new ApiClient<>();
        // The adapter receives the handler, and a TRYAGAIN message sent to it reruns
        // loadTipMessages.
        adapter = new PaiMessageAdapter(PaiMessageActivity.this, handler);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadTipMessages();
            }
        });
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context2,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This fires when scrolling stops with the last adapter position visible. The
                // count includes one extra item, since the clear check treats a count of 1 as no
                // messages. Example: 10 messages give a count of 11; last visible position 10 plus
                // 1 equals 11, so page becomes 10 and the next batch is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()) {
                    adapter.setFooterState(1);
                    page = adapter.getItemCount()-1;
                    loadTipMessages();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Cached on every scroll so onScrollStateChanged can compare it with the item
                // count once scrolling stops.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadTipMessages();

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清空消息
                confirmClearMessages();
            }
        });

    }

    /**
     * Returning false lets the Handler go on to its own handleMessage after the TRYAGAIN reload.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == TRYAGAIN){
                loadTipMessages();
            }
            return false;
        }
    });

    private void loadTipMessages() {
        // The first argument is fixed at 1. The callback is raw, so onSuccess gets an Object and
        // casts it before passing it to handleTipResult.
        tipMessageApi.requestTipMessages(1, page + "", new ResponseCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleTipResult((ResultTipMessageEntity) entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner once the request has finished.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int responseType) {
                Toast.makeText(context2, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                // Any failure sets footer state 3. The full failure view with its retry click
                // appears only when page is 0, because later offsets already have rows on screen.
                adapter.setFooterState(3);
                if (page == 0) {
                    loadingView.showFailed(false, responseType);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTipMessages();
                        }
                    });
                }
            }

            // Not an override: onSuccess casts and forwards here, and this method calls the base
            // onSuccess itself. When ret is 0, page 0 replaces the list and a later offset appends
            // to it. Any other ret sets footer 3; on page 0 it also shows the failure view, whose
            // retry resets page to 0.
            public void handleTipResult(ResultTipMessageEntity entity) {
                super.onSuccess(entity);
                loadingView.dismissLoadingView();
                int ret = entity.getRet();
                if (ret == 0) {
                    int length = entity.getData().size();
                    if (page == 0) {
                        adapter.clearData();
                    }
                    adapter.addData(entity.getData());
                    setLoadMoreState(length);
                } else {
                    adapter.setFooterState(3);
                    if (page == 0) {
                        loadingView.showFailed(false, ret);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                page = 0;
                                loadTipMessages();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A batch of 10 or more items sets footer state 1, and 0 to 9 items set state 2. For example,
     * 7 items give state 2.
     */
    private void setLoadMoreState(int length) {
        if (length >= 10) {
            adapter.setFooterState(1);
        } else if (length >= 0 && length < 10) {
            adapter.setFooterState(2);
        }
    }

    private void confirmClearMessages() {
        final ConfirmDialog dialog = new ConfirmDialog(context2, R.style.DialogTheme);
        // The dialog closes only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.showInfo(context2.getString(R.string.isclear),context2.getString(R.string.sure),context2.getString(R.string.cancel));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //item数量为1时没有消息，不清空
                int length = adapter.getItemCount()-1;
                if(length!=0){
                    //清空
                    clearMessageApi.clearTipMessages(1, adapter.getLastItem().getMid(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object entity) {
                            handleClearResult((SimpleReplyEntity) entity);
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);

                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }

                        @Override
                        public void onError(Request request, Exception e, int responseType) {
                            Toast.makeText(context2, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                        }

                        public void handleClearResult(SimpleReplyEntity entity) {
                            super.onSuccess(entity);
                            int ret = entity.getRet();
                            if (ret == 0) {
                                adapter.clearData();
                            }
                        }
                    });
                }else{
                    Toast.makeText(context2,"暂无消息",Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly.
        finish();
    }
}
