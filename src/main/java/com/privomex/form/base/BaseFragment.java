/*
 * Base fragment for the app's screens. onCreateView inflates the layout id a subclass returns and
 * binds its ButterKnife fields to that view. onViewCreated then calls initViews before initData,
 * so data setup can use bound views. context is set on attach, and isFirstTab is set from outside
 * through setIsFirstTab. SearchBar looks up the tagged view each time it is used.
 */
package com.privomex.form.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 基类：加载 getLayoutId() 布局并绑定 @BindView，随后 initViews()、initData()。
 * 底部选项卡的 Fragment 都继承它（setIsFirstTab / onTabReselected）。
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context context;
    protected final SearchBar searchBar = new SearchBar();
    boolean isFirstTab;

    public abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * 再次点击当前选项卡
     */
    public void onTabReselected() {
    }

    public void setIsFirstTab(boolean isFirstTab) {
        this.isFirstTab = isFirstTab;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    /**
     * 页面上的搜索栏（布局里 android:tag="search_bar" 的 View）；列表滚动停下时子页面把它收起。
     */
    public class SearchBar {

        private View view() {
            // Searches the whole decor view, so it finds a bar anywhere in the activity window,
            // not only inside this fragment. Returns null when the fragment is detached or no view
            // has the tag.
            return getActivity() == null ? null : getActivity().getWindow().getDecorView().findViewWithTag("search_bar");
        }

        public boolean isShowing() {
            View view = view();
            return view != null && view.getVisibility() == View.VISIBLE;
        }

        public void hide() {
            View view = view();
            if (view != null) view.setVisibility(View.GONE);
        }
    }
}
