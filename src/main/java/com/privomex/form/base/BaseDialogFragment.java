/*
 * Subclasses depend on this call order: bindings exist before initView, listeners are set before
 * initData loads, and the window is adjusted only once the activity is created and getDialog can
 * return the dialog.
 */
package com.privomex.form.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.privomex.form.wedgit.LoadingView;

/**
 * 对话框 Fragment 基类：无标题栏，加载 getLayoutId() 布局并绑定 @BindView，上面盖一层 LoadingView；
 * 视图建好后 initView()、initListener()、initData()，窗口建好后 initDialog(dialog) 设置位置和大小。
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Created in onCreateView, so getLoadingView returns null until the view exists.
     */
    private LoadingView loadingView;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected void initDialog(Dialog dialog) {
    }

    protected LoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before any content is set, which is why it is
        // done here, ahead of onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Inflated with root so it gets layout params but is not attached, then added first so the
        // loading view stacks above it.
        View content = inflater.inflate(getLayoutId(), root, false);
        root.addView(content);
        // Bound to content rather than root, so ids are looked up inside the subclass layout.
        ButterKnife.bind(this, content);
        loadingView = new LoadingView(inflater.getContext());
        root.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog is null when the fragment is used as a plain embedded fragment, and initDialog
        // is then skipped.
        if (getDialog() != null) initDialog(getDialog());
    }
}
