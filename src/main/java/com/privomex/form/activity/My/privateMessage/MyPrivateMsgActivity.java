/*
 * Shows the private message list with pull-to-refresh and load-more on scroll, using page numbers
 * that start at 1. Refresh sets page to 1 and the scroll listener increments it. loadMessages
 * sends the current value: a result for page 1 replaces the list and later pages append to it. The
 * adapter's TRYAGAIN message reloads whatever page currently holds.
 */
package com.privomex.form.activity.My.privateMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.ApiClient;
import com.privomex.form.activity.adapter.PrivateMsgAdapter;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.my.ResultPrivateMsgEntity;

/**
 * 私信页面
 */
public class MyPrivateMsgActivity extends BaseActivity{
    @BindView(R.id.rl_finish) RelativeLayout rl_finish;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout) SwipeRefreshLayout swipeRefreshLayout;
    private PrivateMsgAdapter adapter;
    private ApiClient<ResultPrivateMsgEntity> messageApi;
    /**
     * Page numbers start at 1. loadMessages reads this field when it runs, and only page 1
     * replaces the adapter's data.
     */
    private int page = 1;
    private boolean loadingFlag = true;
    /** Handler消息：重新加载 */
    public final static int TRYAGAIN = 1;
    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_private_msg);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setupViews();
        // The first load starts only after setupViews, because the callback writes to the adapter
        // and the refresh layout.
        loadMessages();
    }

    private void setupViews() {
        messageApi = new ApiClient<>();
        adapter = new PrivateMsgAdapter(context, handler);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                page = 1;
                loadMessages();
            }
        });
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops with the last adapter position visible, the footer is set
                // to state 1 and page is advanced before the request is sent.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()) {
                    adapter.setFooterState(1);
                    page++;
                    loadMessages();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    private void loadMessages() {
        messageApi.requestPrivateMessages(page, new ResponseCallback<ResultPrivateMsgEntity>() {
            @Override
            public void onSuccess(ResultPrivateMsgEntity entity) {
                // A nonzero ret keeps the rows already shown and only sets footer state 3.
                if (entity.getRet() != 0) {
                    adapter.setFooterState(3);
                    return;
                }
                if (page == 1) {
                    adapter.clearData();
                }
                adapter.addData(entity.getData());
                // 10 or more rows set footer state 1 and fewer set state 2. For example, 4 rows
                // returned for page 3 give state 2.
                adapter.setFooterState(entity.getData().size() >= 10 ? 1 : 2);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                adapter.setFooterState(3);
            }

            @Override
            public void onAfter() {
                // Stops the pull-to-refresh spinner once the request has finished.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * TRYAGAIN reloads with the current value of page and does not change it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == TRYAGAIN){
                loadMessages();
            }
            return false;
        }
    });
}
