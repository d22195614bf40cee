/*
 * Shows a refreshable list of modules fetched by a config request, under a top bar whose layout
 * depends on search mode, home status and a top-icon flag. setupContent registers with the app
 * bus, prepares the loading view, builds views and listeners, draws the avatar icon and starts the
 * first fetch; onDestroy unregisters. Pull-to-refresh, retry taps on the loading view, bus events
 * and the title double-tap all end in loadData. Its callback refills the adapter when ret is 0 and
 * shows an error otherwise. The icon is redrawn on resume and on login or user-info events.
 */
package com.privomex.form.fragment.discover;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ConfigApi;
import com.privomex.form.activity.Forum.ForumSearchActivity;
import com.privomex.form.activity.Setting.ManagerAccountActivity;
import com.privomex.form.activity.infoflow.adapter.DiscoveryAdapter;
import com.privomex.form.activity.photo.CaptureActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseFragment2;
import com.privomex.form.event.LoginStateEvent;
import com.privomex.form.event.RefreshEvent;
import com.privomex.form.entity.cmd.UpdateUserInfoEvent;
import com.privomex.form.entity.infoflowmodule.base.ModuleDataEntity;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.util.LogUtil;
import com.privomex.form.util.PermissionUtils;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.ResourceUtil;
import com.privomex.form.wedgit.DoubleTapSimpleDraweeView;
import com.privomex.form.wedgit.DoubleTapTextView;
import com.privomex.form.wedgit.LoadingView;
import com.privomex.form.wedgit.QFSwipeRefreshLayout;
import com.privomex.form.wedgit.TopBarConfig;

public class DiscoveryFragment extends BaseFragment2{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swiperefreshlayout)
    QFSwipeRefreshLayout swipeRefreshLayout;




    @BindView(R.id.scan_btn)
    SimpleDraweeView btn_scan;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    /**
     * Created in setupContent, so loadData cannot run before setupContent; every fetch goes
     * through this one instance.
     */
    private ConfigApi<ModuleDataEntity> moduleLoader;



    @BindView(R.id.tv_title)
    DoubleTapTextView tv_title;

    /**
     * Not bound by annotation; initViews looks it up from the root view.
     */
    DoubleTapSimpleDraweeView imageTitle;


    private VirtualLayoutManager layoutManager;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    private DiscoveryAdapter adapter;

    /**
     * Assigned in initViews; the bus handlers check it for null, so an event that arrives before
     * the views are built triggers no fetch.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void setupContent() {
        ButterKnife.bind(getActivity());
        // Paired with the unregister in onDestroy; the onEvent handlers below only fire between
        // these two calls.
        MyApplication.getBus().register(this);
        // Reuses a loading view the base class may already hold; any exception while preparing it
        // is printed and setup carries on.
        try {
            if (loadingView == null) {
                loadingView = new LoadingView(getActivity());
            }
            loadingView.showLoading(false);
            loadingView.setPaddingTop(ResourceUtil.dpToPx(context, 50.0f));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Must exist before loadData at the end of this method.
        moduleLoader = new ConfigApi<>();
        initViews();
        updateIcon();
        loadData();
    }

    /**
     * Chooses one of three top bars. Search mode hides the icon and title and shows the search
     * box. Otherwise the icon follows TopBarConfig.hideTopIcon, and the title is the home image or
     * app name on the home tab, or the top_tab_name argument elsewhere.
     */
    protected void initViews() {


        imageTitle = (DoubleTapSimpleDraweeView) getRootView().findViewById(R.id.imv_title);


        if(AppConfig.getInstance().isSearchMode()){
            sdv_icon.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            rl_search.setVisibility(View.VISIBLE);
        }
        else {


            if (!TopBarConfig.hideTopIcon) {
                sdv_icon.setVisibility(View.VISIBLE);
            } else {
                sdv_icon.setVisibility(View.GONE);
            }

            // On the home tab the string flag picks either the image title or the app-name text,
            // never both.
            if (isHome()) {
                if (ResourceUtil.getBoolean(R.string.has_home_imagetitle)) {
                    tv_title.setVisibility(View.GONE);
                    imageTitle.setVisibility(View.VISIBLE);
                    imageTitle.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131558944"));
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    imageTitle.setVisibility(View.GONE);
                    tv_title.setText(R.string.app_name);
                }
            } else {

                // A missing or empty top_tab_name keeps whatever text the layout already has.
                if(getArguments() != null) {
                    String top_tab_name = getArguments().getString("top_tab_name", "");
                    if (!TextUtils.isEmpty(top_tab_name)) {
                        tv_title.setText(top_tab_name);
                    }
                }
                tv_title.setVisibility(View.VISIBLE);
                imageTitle.setVisibility(View.GONE);
            }

            rl_search.setVisibility(View.GONE);



            }







        // The same manager is handed to the adapter and read by the scroll listener.
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        };

        //移除默认的toolbar padding
        tool_bar.setContentInsetsAbsolute(0, 0);
        // The adapter receives the same view pool and layout manager that the RecyclerView itself
        // uses.
        adapter = new DiscoveryAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Scroll events stay in the RecyclerView instead of being passed up to a nested-scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);


        // If the permission check returns false, the capture screen is only opened later from
        // onRequestPermissionsResult once the camera is granted.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PermissionUtils.checkCameraPermission(getContext(),DiscoveryFragment.this)) {

                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    // Same type extra as in onRequestPermissionsResult, so both paths open the
                    // capture screen the same way.
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        // Icon tap and long-press listeners are only attached when the icon is shown.
        if (!TopBarConfig.hideTopIcon) {
            // Casts the host to MainTabActivity, so this fragment needs that activity as host or
            // the tap throws.
            sdv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((MainTabActivity) getActivity()).showshawdon();
                }
            });


            // Returning true consumes the long press even when logged out, so no click follows it.
            sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ManagerAccountActivity.class);
                        context.startActivity(intent);
                    }
                    return true;
                }
            });
        }

        // 双击滑动到顶部并刷新
        tv_title.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                scrollToTopAndRefresh();
            }
        });


        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getContext(), ForumSearchActivity.class));
            }
        });

        // Failed and empty states retry the same way: show the spinner again, then refetch.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadData();

            }
        });
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadData();
            }
        });



    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // Only this request code is handled. The scan button's permission check leads here.
            // Denial, including an empty result, shows a toast and opens nothing.
            case 125:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);

                } else {

                    Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }




    /**
     * Logged in: loads the user's avatar and clears any tint. Logged out: loads a bundled image
     * tinted with color_top_icon_tint. Nothing happens when the top icon is hidden.
     */
    private void updateIcon() {
        if(!TopBarConfig.hideTopIcon) {
            if (UserManager.getInstance().isLogin()) {
                if (sdv_icon == null) {
                    LogUtil.d("DiscoverFragment_setIcon", "setIcon is null");
                } else {
                    LogUtil.d("DiscoverFragment_setIcon", "setIcon not null");
                    try {
                        Uri uri = Uri.parse("" + UserManager.getInstance().getAvatar());
                        ImageLoader.load(sdv_icon, uri);
                        // Clearing the filter matters because the logged-out branch sets a tint;
                        // without this, an avatar loaded after login would keep that tint.
                        sdv_icon.setColorFilter(null);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                if (sdv_icon != null) {
                    String icon = "res://" + getActivity().getPackageName() + "/2131558792";
                    sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                    Uri uri = Uri.parse(icon);
                    ImageLoader.load(sdv_icon, uri);
                }
            }
        }
    }


    /**
     * Issues one config fetch. Results go to handleSuccess, failures to the loading view, and
     * onAfter stops the refresh spinner.
     */
    private void loadData() {
        moduleLoader.fetchConfig(new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity moduleDataEntity) {
                handleSuccess(moduleDataEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (swipeRefreshLayout != null) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Only the loading view reacts; the adapter keeps whatever it showed before.
                loadingView.showError(code);
            }

            // A ret of 0 means success: any empty state is hidden, then the adapter is cleared
            // before the new data is set, so old modules are dropped first. Any other ret goes to
            // the error view. Exceptions are printed and swallowed, leaving the list unchanged.
            public void handleSuccess(ModuleDataEntity moduleDataEntity) {
                super.onSuccess(moduleDataEntity);
                try {
                    if (moduleDataEntity.getRet() == 0) {
                        if (loadingView.isShowingEmpty()) {
                            loadingView.hideEmpty();
                        }
                        adapter.clear();
                        adapter.setData(moduleDataEntity.getData());


                    } else {
                        loadingView.showError(false, moduleDataEntity.getRet());
                    }
                }catch (Exception e){
                    try {
                        e.printStackTrace();
                    }catch (Exception ed){
                        ed.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onFirstShow() {

    }

    @Override
    public void onPageVisible() {

    }



    @Override
    public void onResume() {
        super.onResume();
        updateIcon();

    }

    /**
     * Runs the same path as pull-to-refresh, with the loading view shown first.
     */
    public void onEventMainThread(RefreshEvent e) {
        if (refreshListener != null) {
            loadingView.showLoading(false);
            refreshListener.onRefresh();
        }
    }
    /**
     * The icon is redrawn before the refetch, so the new login state shows at once.
     */
    public void onEventMainThread(LoginStateEvent e) {
        updateIcon();
        if (refreshListener != null) {
            loadingView.showLoading(false);
            refreshListener.onRefresh();
        }

    }

    /**
     * Only the icon changes; no refetch.
     */
    public void onEvent(UpdateUserInfoEvent e) {
        updateIcon();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Scrolls smoothly to the top. If no refresh is running, it shows the spinner and fetches one
     * second later. A second call within that second only scrolls, because the spinner is already
     * on.
     */
    @Override
    public void smoothScrollToTopAndRefresh() {
        if (recyclerView != null && swipeRefreshLayout != null) {
            recyclerView.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {  // 未处于下拉刷新状态，则主动下拉
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Same as smoothScrollToTopAndRefresh, but jumps to the top without animation; the title
     * double-tap calls this one.
     */
    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {  // 未处于下拉刷新状态，则主动下拉
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The Bundle supplies top_tab_name, which initViews reads for non-home tabs.
     */
    public static DiscoveryFragment newInstance(Bundle args) {
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(args);
        return fragment;

    }



}
