/*
 * Shows a group's members in a five-column grid that loads page by page, with pull-to-refresh and
 * loading of the next page when the list is scrolled to its end, plus a delayed text search whose
 * matches appear in a separate list. initData reads the group id and counts from the intent, then
 * builds the views, then calls getData. getData requests page pageIndex, and its handleResult
 * clears the adapter on page 1 before appending. pageIndex and canLoadMore are shared by the
 * scroll listener, the refresh listener and the request callbacks, and MemberHandler runs the
 * delayed search. Add and delete events from the application bus change the adapter's members and
 * groupNum.
 */
package com.privomex.form.activity.Chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.Chat.adapter.GroupMemberSearchAdapter;
import com.privomex.form.activity.Chat.adapter.GroupMembersAdapter;
import com.privomex.form.api.ServiceApi;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.chat.ContactsDetailEntity;
import com.privomex.form.entity.chat.GroupMembersEntity;
import com.privomex.form.event.chat.AddGroupMembersEvent;
import com.privomex.form.event.chat.DeleteGroupMembersEvent;
import com.privomex.form.util.Logger;
import com.privomex.form.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 群成员列表
 */

public class GroupMembersActivity extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView searchResultList, memberList;
    private LinearLayout searchContainer;
    private SwipeRefreshLayout swipeRefresh;
    private EditText searchInput;
    private RelativeLayout searchLayout;
    private TextView cancelButton;
    private GroupMembersAdapter memberAdapter;
    private GroupMemberSearchAdapter searchAdapter;
    private ServiceApi<GroupMembersEntity> membersLoader;
    private GridLayoutManager gridLayoutManager;
    /**
     * pageIndex starts at 1 and goes back to 1 on refresh; the other ints stay 0 when the intent
     * lacks them, and a groupId of 0 closes the screen.
     */
    private int groupId, is_admin, groupNum, groupMaxNum, pageIndex = 1;
    /**
     * MemberHandler is an inner class, so it reads searchInput and calls searchMember and getData
     * on this activity; message 1 is a pending search.
     */
    private MemberHandler handler = new MemberHandler(this);//异步handler
    /**
     * Set to false in onBefore and back to true in onAfter, so reaching the end of the list again
     * while a page request is running does not start a second request.
     */
    private boolean canLoadMore = true;
    /**
     * Delay in milliseconds between the last keystroke and the search request.
     */
    private final int searchDelayMs = 500;
    private InputMethodManager inputMethodManager;

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_group_members);
        setSlidrCanBack();
        initViews();
        MyApplication.getBus().register(this);
        // The extras must be read before setupViews, because the adapter built there takes
        // groupId, is_admin, groupNum and groupMaxNum in its constructor.
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            is_admin = getIntent().getIntExtra("is_admin", 0);
            groupNum = getIntent().getIntExtra("groupNum", 0);
            groupMaxNum = getIntent().getIntExtra("groupMaxNum", 0);
        }
        // Without a group id there is nothing to load, so the activity finishes and skips view
        // setup and the first request.
        if (groupId == 0) {
            finish();
            return;
        }
        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        setupViews();
        getData();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        searchResultList = (RecyclerView) findViewById(R.id.recyclerView);
        memberList = (RecyclerView) findViewById(R.id.listview);
        searchContainer = (LinearLayout) findViewById(R.id.ll_search_contacts);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        searchInput = (EditText) findViewById(R.id.edit_contacts_name);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        cancelButton = (TextView) findViewById(R.id.cancel);
    }

    private void setupViews() {
        setupToolbar(toolbar, "全部群成员");
        swipeRefresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes handleResult clear the adapter before adding, so a
                // refresh replaces the list and does not append to it.
                pageIndex = 1;
                getData();
            }
        });
        gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Every other view type takes one of the five spans, so member cells sit five to a
            // row. The lookup reads memberAdapter, which is assigned below before the list is laid
            // out.
            @Override
            public int getSpanSize(int i) {
                // 类型 1203 和 3 占满一行
                return memberAdapter.getItemViewType(i) != 1203 && memberAdapter.getItemViewType(i) != 3 ? 1 : 5;
            }
        });
        memberList.setLayoutManager(gridLayoutManager);
        // The adapter gets the handler, and MemberHandler answers message 1103 by calling getData.
        memberAdapter = new GroupMembersAdapter(this, groupId, handler, is_admin, groupNum, groupMaxNum);
        memberList.setAdapter(memberAdapter);
        // The search entry in the grid opens the search overlay, focuses the input and shows the
        // keyboard.
        memberAdapter.setOnSearchClickListener(new GroupMembersAdapter.OnSearchClickListener(){
            @Override
            public void OnClick() {
                searchContainer.setVisibility(View.VISIBLE);
                searchInput.requestFocus();
                showKeyboard();
            }
        });
        memberList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when the last item is fully on screen, for example 25 items with
                // position 24 last completely visible gives 24 + 1 == 25. The scroll must also
                // have stopped, and no request may be running.
                if (gridLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == memberAdapter.getItemCount()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && canLoadMore) {
                        // 1103: 加载中
                        memberAdapter.setFooterState(1103);
                        // getData reads pageIndex when it builds the request, so the page number
                        // is raised first.
                        pageIndex++;
                        getData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        searchResultList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        searchAdapter = new GroupMemberSearchAdapter(this);
        searchResultList.setAdapter(searchAdapter);
        // A tap on the overlay outside its children hides both the keyboard and the overlay.
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d("ll_search_contacts", "onClick");
                hideKeyboard();
                searchContainer.setVisibility(View.GONE);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text clears and hides the results at once without a request. A search that
                // is already scheduled is still delivered, and MemberHandler skips it because the
                // text is empty.
                if (StringUtils.isEmpty(editable.toString())) {
                    searchAdapter.clear();
                    searchResultList.setVisibility(View.GONE);
                } else {
                    // Each keystroke cancels the pending message 1 and schedules a new one, so a
                    // search runs only after 500 ms without typing, with the text as it stands
                    // then.
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    handler.sendEmptyMessageDelayed(1, searchDelayMs);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // searchMember may have left the loading view showing its empty state, so
                // cancelling dismisses it along with the overlay.
                loadingView.dismissLoadingView();
                searchContainer.setVisibility(View.GONE);
                hideKeyboard();
            }
        });
    }

    /**
     * The InputMethodManager is fetched once and shared with showKeyboard. Nothing is done when
     * the window's soft input mode is the hidden state or no view has focus.
     */
    protected void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null) {
            if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * toggleSoftInput flips the keyboard, so it hides the keyboard if it is already open.
     */
    private void showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * One ServiceApi instance serves both page loads and searches. The callback's onBefore and
     * onAfter surround the request and guard paging through canLoadMore.
     */
    public void getData() {
        if (membersLoader == null) {
            membersLoader = new ServiceApi<>();
        }
        membersLoader.getGroupPage(groupId, pageIndex, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResult((GroupMembersEntity) object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
                // Stops the pull-to-refresh spinner, because no success callback will do it.
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                // With a loading view, the failure is shown full-screen and a tap retries with the
                // same pageIndex; without one, the adapter footer shows state 1106.
                if (loadingView != null) {
                    loadingView.showFailed(errCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    // 1106: 加载失败
                    memberAdapter.setFooterState(1106);
                }

            }

            // Reached through onSuccess. Page 1 empties the adapter first; later pages append. The
            // is_end flag goes both to addData and to the footer state.
            public void handleResult(GroupMembersEntity result) {
                super.onSuccess(result);
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                // Success needs ret 0 and a non-null data object; any other ret goes to the
                // failure view with ret as its code.
                if (result.getRet() == 0 && result.getData() != null) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (pageIndex == 1) {
                        memberAdapter.clear();
                    }
                    memberAdapter.addData(result.getData().getUsers(),result.getData().getIs_end());
                    if (result.getData().getIs_end() == 0) {
                        // 1104: 还有更多
                        memberAdapter.setFooterState(1104);
                    } else {
                        // 1105: 没有更多
                        memberAdapter.setFooterState(1105);
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showFailed(result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    } else {
                        memberAdapter.setFooterState(1106);
                    }
                }
            }
        });
    }

    /**
     * Sends one request per search, using the same group id as the page loads. Matches replace the
     * search list's contents.
     */
    public void searchMember(String searchWord) {
        if (membersLoader == null) {
            membersLoader = new ServiceApi<>();
        }
        membersLoader.postGroupText(groupId, searchWord, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResult((GroupMembersEntity) object);
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
            }

            public void handleResult(GroupMembersEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0 && result.getData() != null) {
                    // A null or empty user list counts as no results, the same as a non-zero ret,
                    // and shows the empty state sized to the search bar's height.
                    if (result.getData().getUsers() != null && result.getData().getUsers().size() > 0) {
                        searchAdapter.setData(result.getData().getUsers());
                        searchResultList.setVisibility(View.VISIBLE);
                        loadingView.dismissLoadingView();
                    } else {
                        loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", searchLayout.getHeight());
                    }
                } else {
                    loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", searchLayout.getHeight());
                }
            }
        });
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Hides the keyboard before leaving so it does not stay up over the previous screen.
     */
    public void back(View view) {
        hideKeyboard();
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the bus registration in initData, so this activity stops receiving the add and
        // delete events.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Only events for this group that carry contacts are used. With groupNum 10 and 3 contacts
     * added, the adapter gets 13, and the new members are appended with an is_end value of 1.
     */
    public void onEvent(AddGroupMembersEvent event) {
        if (event != null && groupId == event.getGroupId()) {
            if (event.getContacts() != null && event.getContacts().size() > 0) {
                groupNum = groupNum + event.getContacts().size();
                memberAdapter.setGroupNum(groupNum);
                memberAdapter.addData(event.getContacts(), 1);
            }
        }
    }

    public void onEvent(DeleteGroupMembersEvent event) {
        if (event != null && groupId == event.getGroupId()) {
            if (event.getContacts() != null && event.getContacts().size() > 0) {
                List<ContactsDetailEntity> items = memberAdapter.getMembers();

                // Each contact in the event is matched by uid against the list returned by
                // getMembers, and the first match is removed.
                for (ContactsDetailEntity detail : event.getContacts()) {
                    for (ContactsDetailEntity item : items) {
                        if (item.getUid() == detail.getUid()) {
                            items.remove(item);
                            // The break leaves the inner for-each right after remove, which avoids
                            // the ConcurrentModificationException that the next iteration step
                            // would throw.
                            break;
                        }
                    }
                }
                // Subtracts the number of contacts in the event whether or not each one was found,
                // so 13 members minus 2 deleted gives 11. notifyDataSetChanged then redraws the
                // grid.
                groupNum = groupNum - event.getContacts().size();
                memberAdapter.setGroupNum(groupNum);
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Turns message codes into calls on this activity: 1 runs the delayed search and 1103 loads
     * the current page.
     */
    private class MemberHandler extends Handler {
        private WeakReference<Activity> activityRef;

        MemberHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (activityRef != null) {
                switch (message.what) {
                    case 1:
                        // The text is read again here, because it may have changed or been cleared
                        // during the 500 ms delay.
                        if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                            searchMember(searchInput.getText().toString());
                        }
                        break;
                    case 1103:
                        getData();
                        break;
                }
            }
        }
    }
}
