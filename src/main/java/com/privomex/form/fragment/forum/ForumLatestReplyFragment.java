/*
 * Fetches forum threads page by page in the order named by the SELECT_ORDER argument, defaulting
 * to "hits" when it is missing or empty, and shows them in a vertical list. initData registers on
 * the application bus, creates the adapter and layout manager, requests page 1 and afterwards adds
 * the scroll listener. An idle scroll ending on the last item fetches the next page. loadData's
 * callbacks feed the adapter, choose its footer state and adjust the shared page, isLoading and
 * hasMore fields. Draft events from the bus and the adapter's handler both reload from page 1.
 */
package com.privomex.form.fragment.forum;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ThreadApi;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseFragment3;
import com.privomex.form.entity.forum.ResultForumPlateEntity;
import com.privomex.form.fragment.adapter.ForumHomePlateAdapter;
import com.privomex.form.forum.ForumDraft;
import com.privomex.form.util.Logger;
import com.privomex.form.util.StringUtils;

public class ForumLatestReplyFragment extends BaseFragment3 {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private ThreadApi<ResultForumPlateEntity> pageRequester;
    private ForumHomePlateAdapter plateAdapter;
    private LinearLayoutManager layoutManager;
    private String selectOrder;
    /**
     * Page being or about to be requested; starts at 1, grows at the list end and shrinks back
     * after a failed load.
     */
    private int page = 1;
    /**
     * True between loadData and its success or error callback, holding off further scroll loads.
     */
    private boolean isLoading;
    /**
     * Cleared by a page of fewer than 10 items, so scrolling stops loading until a later response
     * sets it again.
     */
    private boolean hasMore = true;

    /**
     * Given to the adapter; a message with what 1 restarts loading at page 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                page = 1;
                loadData();
            }
        }
    };


    @Override
    protected void initData() {
        // Keeps a repeated initData from registering twice; onDestroy unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        if (getArguments() != null) {
            selectOrder = getArguments().getString("SELECT_ORDER");
        }
        if (StringUtils.isEmpty(selectOrder)) {
            //default
            selectOrder = "hits";
        }
        pageRequester = new ThreadApi<>();
        // The adapter and layout manager have to exist before loadData and the scroll listener
        // touch them.
        initRecyclerView();
        loadData();
        addScrollListener();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_content;
    }

    @Override
    public void onLazyLoad() {

    }

    private void initRecyclerView() {
        plateAdapter = new ForumHomePlateAdapter(getActivity(), handler);
        rv_content.setAdapter(plateAdapter);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_content.setNestedScrollingEnabled(false);
    }

    private void addScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    searchBar.hide();
                    Logger.d("ForumFragment", "hideSearchBarScrollStateChanged");
                }
                // Requires an idle list, the last adapter item visible, no request running and a
                // full previous page; e.g. 10 items with last visible position 9 give 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == plateAdapter.getItemCount()
                        && !isLoading && hasMore) {
                    //load data
                    page++;
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refreshed on every scroll so the idle check uses the newest last visible index.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

        });
    }

    private void loadData() {
        isLoading = true;
        pageRequester.loadOrderedThreads(page, selectOrder, new ResponseCallback<ResultForumPlateEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // Footer state 1 is set before the request; an adapter exception is only
                    // printed.
                    plateAdapter.setFooterState(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                isLoading = false;
                // Backing off one page makes the next end-of-list scroll retry it; page 1 is not
                // lowered.
                if (page > 1) {
                    page--;
                }
                try {
                    // getString throws if the fragment is not attached; the catch only prints the
                    // trace.
                    String err = getString(R.string.http_request_failed);
                    Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                    plateAdapter.setFooterState(3);
                    searchBar.hide();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(ResultForumPlateEntity data) {
                super.onSuccess(data);
                isLoading = false;
                try {
                    // Success means a ret of 0; any other value takes the failure path.
                    if (data.getRet() == 0) {
                        int size = data.getData().size();
                        // A first page replaces the adapter's items; later ones are appended.
                        if (page == 1) {
                            plateAdapter.clear();
                        }
                        plateAdapter.addData(data.getData());
                        updateLoadState(size);
                        // E.g. 9 items give footer 2 and hasMore false; 15 items give footer 4 and
                        // hasMore true.
                        hasMore = size >= 10;
                        if (searchBar != null && searchBar.isShowing()) {
                            searchBar.hide();
                        }
                    } else {
                        if (page > 1) {
                            page--;
                        }
                        plateAdapter.setFooterState(3);
                        searchBar.hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Whether the list can still move toward its top; false when the view is unbound or the call
     * throws.
     */
    public boolean canScrollUp() {
        try {
            if (rv_content != null) {
                return rv_content.canScrollVertically(-1);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Only bus drafts whose content equals selectOrder are handled; unpublished ones reload page 1
     * immediately.
     */
    public void onEvent(ForumDraft draft) {
        if (selectOrder.equals(draft.getContent())) {
            if (!draft.isPublished()) {
                page = 1;
                loadData();
            } else {
                //scroll and update
                if (rv_content != null) {
                    // From beyond index 20 the list goes to 20 first and then to 0, e.g. 40 to 20
                    // to 0.
                    int lastVisiablePosition = layoutManager.findFirstVisibleItemPosition();
                    if (lastVisiablePosition > 20) {
                        rv_content.scrollToPosition(20);
                    }
                    rv_content.scrollToPosition(0);
                    // One second later, on this thread's looper, the adapter is reset and page 1
                    // reloaded.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            plateAdapter.reset();
                            loadData();
                        }
                    }, 1000);
                }
            }
        }

    }

    /**
     * 10 or more items give footer 4, 0 to 9 give footer 2; a list size is never negative, so one
     * branch always runs.
     */
    private void updateLoadState(int size) {
        if (size >= 10) {
            plateAdapter.setFooterState(4);
        } else if (size >= 0 && size < 10) {
            plateAdapter.setFooterState(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
