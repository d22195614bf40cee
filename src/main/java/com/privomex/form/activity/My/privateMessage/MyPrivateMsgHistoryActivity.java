/*
 * Shows the message history of one private conversation, paged from 1, with pull-to-refresh,
 * load-more on scroll and a button that opens the chat screen for the other user. setupViews reads
 * the conversation id, user id, name and icon once from the starting Intent's extras. The activity
 * owns the messages list given to the adapter; loadHistory fills it and then calls
 * notifyDataSetChanged. loadingMore blocks a second bottom-of-list request until onAfter runs.
 * After a failure, loadFailed keeps the scroll listener on the same page so the next scroll
 * retries it.
 */
package com.privomex.form.activity.My.privateMessage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.ApiClient;
import com.privomex.form.activity.Chat.ChatActivity;
import com.privomex.form.activity.adapter.PrivateMsgHistoryAdapter;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.my.RequestPrivateMsgContentEntity;
import com.privomex.form.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信记录
 */
public class MyPrivateMsgHistoryActivity extends BaseActivity {
    @BindView(R.id.rl_finish) RelativeLayout rl_finish;
    @BindView(R.id.msg_history_recyclerView) RecyclerView recyclerView;
    @BindView(R.id.msg_history_title) TextView msg_history_title;
    @BindView(R.id.msg_history_swiperefreshlayout) SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.msg_history_btn_tochat) Button msg_history_btn_tochat;
    private LinearLayoutManager layoutManager;
    private String touId = null;
    private String headImage = null;
    private String userName = null;
    private String privateLetterId = null;
    private int page = 1;
    /**
     * Set when a load-more starts and cleared in onAfter. While it is true, reaching the bottom
     * starts nothing.
     */
    private boolean loadingMore = false;
    /**
     * Set by an error or a nonzero ret and cleared by a successful reply. While it is set, the
     * next load-more asks for the same page again instead of advancing.
     */
    private boolean loadFailed = false;
    /**
     * Passed to the adapter. Only loadHistory's onSuccess changes it, and notifyDataSetChanged
     * follows each change.
     */
    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> messages = new ArrayList<>() ;
    private PrivateMsgHistoryAdapter adapter;
    /** key,uid */
    public static final String TOU_ID = "touid";
    /** Intent key,用户名*/
    public static final String USERNAME = "username";
    /** Handler消息：重新加载 */
    public final static int TRYAGAIN = 1;
    private ApiClient<RequestPrivateMsgContentEntity> historyApi;
    @Override
    protected void initLayout() {}

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupViews();
        loadHistory(page);
    }

    private void setupViews() {
        setContentView(R.layout.activity_my_private_msg_history);
        setSlidrCanBack();
        ButterKnife.bind(this);

        // Missing extras fall back to empty strings. plid selects the conversation that
        // loadHistory requests, username sets the title, and touid, username and icon are passed
        // on by the chat button.
        touId = getIntent().getExtras().getString(TOU_ID,"");
        userName = getIntent().getExtras().getString(USERNAME,"");
        privateLetterId = getIntent().getExtras().getString("plid","");
        headImage = getIntent().getExtras().getString("icon","");

        msg_history_title.setText(userName);
        historyApi = new ApiClient<RequestPrivateMsgContentEntity>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadHistory(page);
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    // If this throws, the trace is printed and the previous position is kept.
                    lastVisiblePosition=layoutManager.findLastVisibleItemPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                // Example: page 2 is loaded and its last position comes into view, so page becomes
                // 3 and is requested. If that fails, loadFailed stays set, and the next scroll to
                // the bottom requests 3 again rather than 4.
                if (state == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !loadingMore) {
                    loadingMore = true;
                    if (!loadFailed) {
                        page++;
                    }
                    loadHistory(page);
                    Logger.d("onScrollStateChanged==》","到底啦");
                }
                super.onScrollStateChanged(rv, state);
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        msg_history_btn_tochat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(MyPrivateMsgHistoryActivity.this, ChatActivity.class);
                // Each extra is joined to an empty string, so ChatActivity always receives String
                // values.
                it.putExtra("uid",""+touId);
                it.putExtra("nickname",""+userName);
                it.putExtra("headimagename",""+headImage);
                startActivity(it);
            }
        });

        // The adapter is created last, after the handler and list fields already exist.
        adapter = new PrivateMsgHistoryAdapter(context, messages, handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reloads whatever page holds, so after a failed load-more it repeats the page that failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TRYAGAIN:
                    loadHistory(page);
                    break;
            }

        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The parameter hides the field. The page-1 check in onSuccess therefore uses the page that
     * was requested, not the field's value when the reply arrives.
     */
    private void loadHistory(int page) {
        historyApi.requestPrivateMessageHistory(privateLetterId, page, new ResponseCallback<RequestPrivateMsgContentEntity>() {
            @Override
            public void onSuccess(RequestPrivateMsgContentEntity entity) {
                if (entity.getRet() != 0) {
                    loadFailed = true;
                    adapter.setFooterState(3);
                    return;
                }
                loadFailed = false;
                // Only page 1 clears the list, so a refresh replaces the history and later pages
                // append to it.
                if (page == 1) {
                    messages.clear();
                }
                messages.addAll(entity.getData());
                adapter.notifyDataSetChanged();
                adapter.setFooterState(entity.getData().size() >= 10 ? 1 : 2);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                loadFailed = true;
                adapter.setFooterState(3);
            }

            @Override
            public void onAfter() {
                // Clearing loadingMore here lets the next scroll to the bottom send a request
                // again, after success or failure alike.
                loadingMore = false;
                swiperefreshlayout.setRefreshing(false);
            }
        });
    }
}
