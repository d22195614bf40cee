/*
 * Shows a feed split into tabs in a RecyclerView laid out by a VirtualLayoutManager and filled by
 * InfoFlowAdapter. initViews binds the views, registers on the application bus, sets the title and
 * avatar, wires the listeners and asks for the first data. requestData reads the adapter's current
 * tab, page and tab id and calls ThreadApi.loadTabThreads, and the callback puts the result back
 * into the adapter or shows an error. Swipe refresh, a double tap on the top bar, tab reselection,
 * scrollToTopAndRefresh and RefreshEvent all reload through loadData. Scrolling to the last item
 * asks for the next page while no other request is running.
 */
package com.privomex.form.fragment.forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ThreadApi;
import com.privomex.form.activity.Setting.ManagerAccountActivity;
import com.privomex.form.base.BaseFragment2;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.event.LoginStateEvent;
import com.privomex.form.event.RefreshEvent;
import com.privomex.form.entity.cmd.UpdateUserInfoEvent;
import com.privomex.form.entity.infoflowmodule.base.ModuleDataEntity;
import com.privomex.form.entity.pai.ViewState;
import com.privomex.form.fragment.adapter.InfoFlowAdapter;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.util.Logger;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.AppConfig;
import com.privomex.form.wedgit.DoubleTapRelativeLayout;
import com.privomex.form.wedgit.QFSwipeRefreshLayout;
import com.privomex.form.wedgit.listener.ForumScrollListener;

public class ForumFragment extends BaseFragment2 {

    // 避免接口请求频繁
    private boolean loading = false;
    /**
     * Read from the "fromActivity" argument. When true, the finish button replaces the avatar icon
     * and the icon gets no click handlers.
     */
    private boolean fromActivity;

    /**
     * Created on the first requestData and reused for every later request.
     */
    private ThreadApi<ModuleDataEntity> dataStore;
    private InfoFlowAdapter adapter;
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;


    private QFSwipeRefreshLayout refreshLayout;

    private DoubleTapRelativeLayout topLayout;
    private Toolbar toolbar;
    private SimpleDraweeView icon, publishButton;

    private int retryCount = 0;
    /**
     * True until the list first reaches scroll state 0 (idle), and scrollHintIfNeeded only nudges
     * the list while it is true.
     */
    private boolean firstLoad = true;
    private SimpleDraweeView titleImage;
    private TextView titleText;
    private RelativeLayout finishButton;
    /**
     * Holds the tab selected before the current one. onTabSelected passes it to resolveStateAt
     * before overwriting it with the new position.
     */
    private int lastTabPosition;

    /**
     * The bundle may carry "fromActivity" and "top_tab_name", which initViews and
     * setupRecyclerView read.
     */
    public static ForumFragment newInstance(final Bundle args) {
        final ForumFragment fragment = new ForumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_forum_custom;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void lazyLoad() {

    }

    /**
     * Order matters here. setupRecyclerView must create adapter and layoutManager before
     * setupListeners refers to them, and loadData comes last because it reads the current tab from
     * the adapter.
     */
    @Override
    protected void initViews() {
        toolbar = (Toolbar) getRootView().findViewById(R.id.tool_bar);
        icon = (SimpleDraweeView) getRootView().findViewById(R.id.sdv_icon);
        publishButton = (SimpleDraweeView) getRootView().findViewById(R.id.imv_publish);
        refreshLayout = (QFSwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        topLayout = (DoubleTapRelativeLayout) getRootView().findViewById(R.id.rl_top);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        titleImage = (SimpleDraweeView) getRootView().findViewById(R.id.imv_title);
        titleText = (TextView) getRootView().findViewById(R.id.tv_title);
        finishButton = (RelativeLayout) getRootView().findViewById(R.id.rl_finish);
        MyApplication.getBus().register(this);
        // Pushes the loading view down 50dp and shows it in its loading state before the first
        // request.
        if (loadingView != null) {
            loadingView.setPaddingTop(AppUtils.dpToPx(context, 50.0F));
            loadingView.setLoading(false);
        }

        if (getArguments() != null) {
            fromActivity = getArguments().getBoolean("fromActivity", false);
        }
        if (fromActivity) {
            finishButton.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
        } else {
            finishButton.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
        }
        updateAvatar();

        setupRecyclerView();
        setupListeners();
        loadData();
    }

    /**
     * The home tab shows either an image title or the app name, chosen by the has_home_imagetitle
     * config. Other tabs use the "top_tab_name" argument when it is not empty, and otherwise keep
     * the layout's text.
     */
    private void setupRecyclerView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        loadingView.setPaddingTop(AppUtils.dpToPx(context, 50.0F));
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        // The adapter gets the RecyclerView's recycled view pool, the same layout manager and the
        // child fragment manager.
        adapter = new InfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true, getChildFragmentManager());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (isHomeTab()) {
            if (AppUtils.isConfigEnabled(R.string.has_home_imagetitle)) {
                titleText.setVisibility(View.GONE);
                titleImage.setVisibility(View.VISIBLE);
                titleImage.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131558944"));
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleImage.setVisibility(View.GONE);
                titleText.setText(R.string.app_name);
            }
        } else {
            if (getArguments() != null) {
                String title = getArguments().getString("top_tab_name", "");
                if (!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }
            }
            titleText.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reset runs before loadData because requestData takes its tab and page from the
                // adapter's state.
                adapter.reset();
                loadData();
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPublishPage(context);
            }
        });

        topLayout.setOnDoubleTapListener(new DoubleTapRelativeLayout.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View v) {
                // If the first item is already fully visible, the spinner shows and the reload
                // starts 300 ms later. Otherwise the double tap only scrolls to the top.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.reset();
                            loadData();
                        }
                    }, 300);
                } else {
                    layoutManager.scrollToPosition(0);
                }
            }
        });
        // When opened from an activity, the icon was hidden in initViews and this block is
        // skipped, so it gets no listeners.
        if (!fromActivity) {
            if (!AppConfig.hideIcon) {
                icon.setVisibility(View.VISIBLE);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainTabActivity) getActivity()).showshawdon();
                    }
                });
                icon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press opens account management only for a logged-in user. It
                        // returns true in every case, so the press is consumed either way.
                        if (UserManager.getInstance().isLoggedIn()) {
                            Intent i = new Intent(context, ManagerAccountActivity.class);
                            context.startActivity(i);
                        }
                        return true;
                    }
                });
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().finish();
            }
        });

        adapter.setRetryListener(new InfoFlowAdapter.RetryListener() {
            @Override
            public void onRetry() {
                // The footer is set to 1103 before the same page is requested again.
                adapter.setFootState(1103);
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every onScrolled and read when scrolling stops.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                if (firstLoad && newState == 0) {
                    firstLoad = false;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when the last visible position is the adapter's final item,
                    // for example position 24 of a count of 25. The footer must also allow
                    // load-more, and loading must be false, which keeps a second page request from
                    // starting while one is in flight.
                    if (lastVisibleItem + 1 == adapter.getItemCount()) {
                        if (adapter.isFooterLoadMore() && !loading) {
                            // The page is advanced before loadData because requestData reads it
                            // from the adapter.
                            adapter.incrementPage();
                            adapter.setFootState(1103);
                            loadData();
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setTabListener(new ForumScrollListener() {
            @Override
            public void onTabSelected(int position) {
                // selectTab gets the tab index, the first visible position and that item's top
                // offset, and returns whether the tab needs fresh data.
                final int first = layoutManager.findFirstVisibleItemPosition();
                final boolean shouldRefresh;
                if (position == 0) {
                    shouldRefresh = adapter.selectTab(0, first, getItemTop(first));
                } else if (position == 1) {
                    shouldRefresh = adapter.selectTab(1, first, getItemTop(first));
                } else {
                    shouldRefresh = adapter.selectTab(2, first, getItemTop(first));
                }
                if (shouldRefresh) {
                    // Before loading, a list scrolled at or past the last header item snaps back
                    // to it. With headCount 4 and the first visible position at 5, it scrolls to
                    // position 3 with offset 0.
                    if (first >= adapter.getHeadCount() - 1) {
                        layoutManager.scrollToPositionWithOffset(adapter.getHeadCount() - 1, 0);
                    }
                    adapter.setFootState(1107);
                    // Passing true makes first-page errors appear inside the list rather than
                    // replacing it with the loading view.
                    requestData(true);
                } else if (first >= adapter.getHeadCount()) {
                    final ViewState state = adapter.resolveStateAt(lastTabPosition);
                    layoutManager.scrollToPositionWithOffset(state.getPosition(), state.getOffset());
                }
                lastTabPosition = position;
            }

            @Override
            public void onTabUnselected(int position) {

            }
        });
    }

    public void loadData() {
        requestData(false);
    }

    /**
     * inlineError decides whether a failed first page is shown through the adapter's item click
     * listener or through the full loading view.
     */
    public void requestData(final boolean inlineError) {
        if (dataStore == null) {
            dataStore = new ThreadApi<>();
        }
        // Captured as finals, so the callbacks below use the tab, page and type of this request
        // even if the user switches tab before it returns.
        final int tabPosition = adapter.getCurrentTab();
        final int tabPage = adapter.getCurrentPage();
        final int tabType = adapter.getTabId(tabPosition);
        dataStore.loadTabThreads(tabPage, tabType, new ResponseCallback() {
            @Override
            public void onSuccess(final Object response) {
                handleSuccess((ModuleDataEntity) response);
            }

            @Override
            public void onBefore(final Request request) {
                // Set before the request goes out and cleared in onAfter. The load-more check
                // reads it to avoid duplicate requests.
                loading = true;
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                try {
                    // The view can be null when the response arrives, and a running spinner is
                    // stopped whether the request succeeded or failed.
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final Request request, final Exception e, final int ret) {
                super.onError(request, e, ret);
                try {
                    // Every failure sets footer 1106. Only a failure on page 1 also shows an error
                    // with a retry, because later pages already have content on screen.
                    adapter.setFootState(1106);
                    if (tabPage == 1) {
                        if (inlineError) {
                            adapter.setItemClickListener(ret, new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    requestData(true);
                                }
                            });
                        } else {
                            loadingView.setError(false, ret);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    loadingView.setLoading(false);
                                    loadData();
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A ret of 0 counts as success. The footer becomes 1104 when head or feed has items,
            // and 1105 when both are null or empty.
            public void handleSuccess(final ModuleDataEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        loadingView.showContent();
                        if ((entity.getData().getHead() != null && entity.getData().getHead().size() > 0) ||
                                (entity.getData().getFeed() != null && entity.getData().getFeed().size() > 0)) {
                            adapter.setFootState(1104);
                        } else {
                            adapter.setFootState(1105);
                        }
                        // The scroll hint is only for tab type 0 on page 1, when the first head
                        // item has type 131, and only while firstLoad is still true.
                        if (tabType == 0 && tabPage == 1 &&
                                entity.getData().getHead() != null &&
                                entity.getData().getHead().size() > 0 &&
                                entity.getData().getHead().get(0).getType() == 131) {
                            scrollHintIfNeeded();
                        }
                        if (tabPage == 1) {
                            // On page 1 the tab's feed is cleared first, so a refresh replaces the
                            // old items. Later pages are passed to setData with nothing cleared.
                            adapter.clearFeed(tabPosition);
                            adapter.setData(entity.getData(), tabPosition);
                        } else {
                            adapter.setData(entity.getData(), tabPosition);
                        }
                    } else {
                        // A non-zero ret sets footer 3. On page 1 the same inline or full-view
                        // retry as in onError follows, and on later pages the footer becomes 1106.
                        adapter.setFootState(3);
                        if (tabPage == 1) {
                            if (inlineError) {
                                adapter.setItemClickListener(entity.getRet(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        requestData(true);
                                    }
                                });
                            } else {
                                loadingView.setError(false, entity.getRet());
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        loadingView.setLoading(false);
                                        loadData();
                                    }
                                });
                            }
                        } else {
                            adapter.setFootState(1106);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Scrolls the list smoothly by 42dp, and only before the first idle scroll state has been
     * seen.
     */
    private void scrollHintIfNeeded() {
        if (firstLoad) {
            recyclerView.smoothScrollBy(0, AppUtils.dpToPx(context, 42.0F));
        }
    }

    @Override
    public void onTabReselected() {
        try {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                // When a refresh is already running, no second delayed reload is queued. The list
                // still jumps to the top.
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.reset();
                            loadData();
                        }
                    }, 300);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.reset();
                        loadData();
                    }
                }, 300);
            }
        }
    }
    /**
     * Does nothing when AppConfig.hideIcon is set. A logged-in user's avatar URL loads with no
     * tint, while a logged-out state loads a bundled resource image tinted with
     * color_top_icon_tint.
     */
    private void updateAvatar() {
        if (!AppConfig.hideIcon) {
            if (UserManager.getInstance().isLoggedIn()) {
                if (icon == null) {
                    Logger.debug("ForumFragment_setIcon", "setIcon is null");
                } else if (UserManager.getInstance().isLoggedIn()) {
                    Logger.debug("ForumFragment_setIcon", "setIcon not null");
                    try {
                        ImageLoader.loadImage(icon, Uri.parse("" + UserManager.getInstance().getAvatar()));
                        icon.setColorFilter(null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (icon != null) {
                String iconPath = "res://" + getActivity().getPackageName() + "/2131558792";
                ImageLoader.loadImage(icon, Uri.parse(iconPath));
                icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
            }
        }
    }

    /**
     * A RefreshEvent reloads the current tab and page without resetting the adapter.
     */
    public void onEvent(RefreshEvent event) {
        loadData();
    }

    public void onEventMainThread(LoginStateEvent event) {
        updateAvatar();
    }

    public void onEvent(UpdateUserInfoEvent event) {
        updateAvatar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the avatar every time the fragment resumes, so login or profile changes made on
        // other screens show here.
        updateAvatar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the bus registration in initViews, so the destroyed fragment receives no further
        // events.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Returns the top of the view at the given position, or 0 when that position has no laid-out
     * view.
     */
    private int getItemTop(final int position) {
        final View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            return view.getTop();
        }
        return 0;
    }


}
