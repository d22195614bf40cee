/*
 * Shows a paged list of chat friends in a RecyclerView, fetched through ServiceApi using an id
 * cursor. initData builds the views, wires the listeners and starts the first load.
 * Pull-to-refresh resets the cursor to 0, and stopping a scroll on the last row while hasMore is
 * set loads the next page after the cursor. Each successful page either replaces the list (cursor
 * 0) or is appended to it, and the cursor then moves to the last item's id. The clear action asks
 * for confirmation, sends a delete request and empties the list at once; on success it shows the
 * empty view and resets the cursor.
 */
package com.privomex.form.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.activity.Chat.adapter.ChatFriendAdapter;
import com.privomex.form.api.ServiceApi;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.chat.ChatFriendEntity;
import com.privomex.form.wedgit.ConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatFriendActivity extends BaseActivity implements View.OnClickListener {

    private ImageView finishIcon;
    private Toolbar toolbar;
    private TextView clearText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ChatFriendAdapter adapter;

    private List<ChatFriendEntity.ChatFriendData> friends;
    private LinearLayoutManager layoutManager;
    private ConfirmDialog clearDialog;
    private ServiceApi<ChatFriendEntity> friendRequest;
    private ServiceApi<BaseResultEntity> deleteRequest;

    /**
     * Passed to the adapter in initData so the adapter can post message 1103 and have the activity
     * load again.
     */
    private ReloadHandler handler = new ReloadHandler(this);

    /**
     * Keeps only a weak reference to the activity; handleMessage reacts to what 1103 alone, by
     * calling the enclosing activity's loadFriends, and ignores every other code.
     */
    public class ReloadHandler extends Handler {
        private WeakReference<ChatFriendActivity> activityRef;

        ReloadHandler(ChatFriendActivity facade) {
            this.activityRef = new WeakReference<ChatFriendActivity>(facade);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) {
                return;
            }

            switch (msg.what) {
                case 1103:
                    loadFriends();
                    break;
            }
        }
    }

    // id of the last loaded friend; 0 loads from the start
    private int cursor = 0;
    /**
     * Gates the scroll-triggered page load in setupListeners; it starts true.
     */
    private boolean hasMore = true;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is set here rather than in initLayout, which is empty, and every findViewById
        // below depends on this call running first.
        setContentView(R.layout.activity_chat_friend);

        finishIcon = (ImageView) findViewById(R.id.iv_finish);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        clearText = (TextView) findViewById(R.id.tv_clear);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The adapter is given this same list instance, so later code always mutates it in place
        // and calls notifyDataSetChanged instead of assigning a new list.
        friends = new ArrayList<>();
        adapter = new ChatFriendAdapter(this, friends, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        setupListeners();
        loadFriends();

        if (loadingView != null)
            loadingView.showLoading();
    }

    private void setupListeners() {
        finishIcon.setOnClickListener(this);
        clearText.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With the cursor at 0, handleFriends clears the old rows before adding the first
                // page, so a refresh replaces the list instead of appending to it.
                cursor = 0;
                loadFriends();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops on the footer
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible + 1 == adapter.getItemCount()) {
                    // Example: with 10 items reported by the adapter, this runs only when position
                    // 9 was the last visible one at the moment scrolling stopped.
                    if (hasMore) {
                        adapter.setFooterState(1103);
                        loadFriends();
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Cached on every scroll callback, because onScrollStateChanged does not receive a
                // position.
                lastVisible = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

        });
    }

    private void loadFriends() {
        // The request object is created once and reused for every page; onDestroy drops it.
        if (friendRequest == null) {
            friendRequest = new ServiceApi<>();
        }

        // onSuccess only casts the response and forwards it to handleFriends, which calls
        // super.onSuccess itself.
        friendRequest.listMoreAfterId(cursor, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
               handleFriends((ChatFriendEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner, if it is showing, once the request has
                // finished.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // When loadingView exists, the failure is shown on it with a tap-to-retry that
                // reloads from the current cursor; otherwise only the footer is switched to state
                // 1106.
                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadFriends();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            public void handleFriends(ChatFriendEntity response) {
                super.onSuccess(response);
                // A non-zero ret is handled like a transport error, with ret passed in place of
                // the error code.
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadFriends();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }
                } else {
                    if (loadingView != null)
                        loadingView.dismissLoadingView();


                    if (response.getData() != null && response.getData().size() > 0) {

                        // A cursor of 0 means a first load or a refresh, so the old rows are
                        // dropped; any other cursor appends the new page.
                        if (cursor == 0) {
                            friends.clear();
                        }

                        clearText.setVisibility(View.VISIBLE);
                        friends.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                        adapter.setFooterState(1104);
                        // Example: a page with ids 40, 35 and 31 leaves the cursor at 31, so the
                        // next call is listMoreAfterId(31).
                        cursor = response.getData().get(response.getData().size() - 1).getId();
                    } else {

                        // An empty page sets footer state 1105; if the adapter then holds just one
                        // item, of view type 1203, the full-screen empty view is shown instead.
                        adapter.setFooterState(1105);
                        if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                            loadingView.showEmpty(R.mipmap.icon_empty, "加照片，填资料，寻找有缘人哦～", true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_clear:
                // The dialog is built once and reused, and both button listeners are set again
                // each time it is shown.
                if (clearDialog == null) {
                    clearDialog = new ConfirmDialog(this);
                }
                clearDialog.showMessage("确定清空？", "确定", "取消");
                clearDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearFriends();
                        clearDialog.dismiss();
                    }
                });
                clearDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearDialog.dismiss();
                    }
                });
                break;
        }
    }


    private void clearFriends() {
        if (deleteRequest == null)
            deleteRequest = new ServiceApi<>();

        // The request is sent with the current cursor, that is, the id of the last friend loaded
        // so far.
        deleteRequest.listMoreBefore(cursor, new ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
               handleDelete((BaseResultEntity) response);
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
            public void onError(Request request, Exception e, int errorCode) {
                // A failure with loadingView present offers a retry that runs clearFriends again;
                // without loadingView nothing is shown.
                if (loadingView != null) {
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearFriends();
                        }
                    });
                }
            }

            public void handleDelete(BaseResultEntity response) {
                super.onSuccess(response);

                if (response.getRet() == 0) {
                    Toast.makeText(ChatFriendActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    loadingView.showEmpty(R.mipmap.icon_empty, "加照片，填资料，寻找有缘人哦～", true);
                    // Resetting the cursor to 0 makes the load started from the empty view fetch
                    // from the beginning and replace the list.
                    cursor = 0;
                    clearText.setVisibility(View.GONE);
                    loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFriends();
                        }
                    });
                }
            }
        });

        // the list is emptied right away, without waiting for the response
        friends.clear();
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the RecyclerView and drops both request objects when the
        // activity is destroyed.
        recyclerView.setAdapter(null);
        friendRequest = null;
        deleteRequest = null;
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly, without calling super.onBackPressed.
        finish();
    }
}
