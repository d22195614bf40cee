/*
 * An overlay that shows a loading, failed or empty state over page content and hides itself
 * otherwise. The many public show, set and hide methods all funnel into loading, failed, empty and
 * gone, which set the state field. apply then shows the progress bar only for loading, an icon
 * only when one is given, the text, and the view itself. A click on the overlay reaches the failed
 * or empty listener according to the current state, so retry handlers only run in the matching
 * state.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privomex.form.R;

/**
 * 覆盖在页面内容上的加载 / 失败 / 空数据视图，不显示时隐藏自己。
 * 各页面用不同的方法名调用同样的几个状态，都落到 loading / failed / empty / gone。
 * boolean 参数 transparent：背景透明（露出下面的内容），否则白底盖住内容。
 */
public class LoadingView extends FrameLayout implements View.OnClickListener {
    /**
     * GONE_STATE is the hidden state; isShowing is true for the other three.
     */
    private static final int GONE_STATE = 0, LOADING = 1, FAILED = 2, EMPTY = 3;

    private final ProgressBar progressBar;
    private final ImageView stateImage;
    private final TextView stateText;
    private View.OnClickListener onFailedClickListener, onEmptyClickListener;
    private int state = GONE_STATE;

    public LoadingView(Context context) {
        this(context, 0);
    }

    /**
     * @param statusBarStyle 状态栏样式（0 = 未设置沉浸式）；设置了沉浸式时让出状态栏的高度
     */
    public LoadingView(Context context, int statusBarStyle) {
        super(context);
        // Inflates the child layout into this view, so the three widgets below are found among its
        // children.
        inflate(context, R.layout.widget_loading_view, this);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        stateImage = (ImageView) findViewById(R.id.iv_loading_state);
        stateText = (TextView) findViewById(R.id.tv_loading_state);
        if (statusBarStyle != 0) {
            // Looks up the platform status bar height by resource name; if the lookup returns 0 no
            // padding is added.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) setPadding(0, getResources().getDimensionPixelSize(id), 0, 0);
        }
        // The overlay itself is clickable, so touches on it do not reach the content underneath.
        setOnClickListener(this);
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks while loading, or with no matching listener, do nothing.
        if (state == FAILED && onFailedClickListener != null) {
            onFailedClickListener.onClick(v);
        } else if (state == EMPTY && onEmptyClickListener != null) {
            onEmptyClickListener.onClick(v);
        }
    }

    public void setOnFailedClickListener(View.OnClickListener listener) {
        onFailedClickListener = listener;
    }

    public void setOnEmptyClickListener(View.OnClickListener listener) {
        onEmptyClickListener = listener;
    }

    public void setPaddingTop(int top) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    // ---- 共用的状态 ----

    private void loading(boolean transparent) {
        apply(LOADING, transparent, 0, getContext().getString(R.string.wd_loading));
    }

    private void failed(boolean transparent, String message) {
        // A null or empty message falls back to the generic failure string.
        apply(FAILED, transparent, 0, TextUtils.isEmpty(message) ? getContext().getString(R.string.wd_failed) : message);
    }

    private void failed(boolean transparent, int code) {
        // The code is formatted into the failure string, which then goes through the message path.
        failed(transparent, getContext().getString(R.string.wd_failed_code, code));
    }

    private void empty(boolean transparent, int iconRes, String message) {
        apply(EMPTY, transparent, iconRes, TextUtils.isEmpty(message) ? getContext().getString(R.string.wd_empty) : message);
    }

    private void gone() {
        state = GONE_STATE;
        setVisibility(View.GONE);
    }

    private void apply(int newState, boolean transparent, int iconRes, String text) {
        state = newState;
        setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        progressBar.setVisibility(newState == LOADING ? View.VISIBLE : View.GONE);
        // iconRes 0 means no icon; loading and failed both pass 0, so only empty states can show
        // one.
        if (iconRes != 0) {
            stateImage.setImageResource(iconRes);
            stateImage.setVisibility(View.VISIBLE);
        } else {
            stateImage.setVisibility(View.GONE);
        }
        stateText.setText(text);
        setVisibility(View.VISIBLE);
    }

    // ---- 加载中 ----

    public void showLoading() {
        // Without a flag, loading uses the opaque white background.
        loading(false);
    }

    public void showLoading(boolean transparent) {
        loading(transparent);
    }

    public void setLoading(boolean transparent) {
        loading(transparent);
    }

    public void showLoadingView(boolean transparent) {
        loading(transparent);
    }

    public void startLoading(boolean transparent) {
        loading(transparent);
    }

    public void show(boolean transparent) {
        loading(transparent);
    }

    // ---- 失败（显示错误码，点击重试） ----

    public void showFailed(int code) {
        // Without a flag, failures also use the opaque background.
        failed(false, code);
    }

    public void showFailed(boolean transparent, int code) {
        failed(transparent, code);
    }

    public void showFailed(boolean transparent, String message) {
        failed(transparent, message);
    }

    public void setFailed(boolean transparent, int code) {
        failed(transparent, code);
    }

    public void showFailedView(boolean transparent, int code) {
        failed(transparent, code);
    }

    public void showResult(boolean transparent, int code) {
        failed(transparent, code);
    }

    public void showError(int code) {
        failed(false, code);
    }

    public void showError(boolean transparent, int code) {
        failed(transparent, code);
    }

    public void setError(boolean transparent, int code) {
        failed(transparent, code);
    }

    public boolean isFailed() {
        return state == FAILED;
    }

    // ---- 空数据 ----

    public void showEmpty() {
        // No icon and the default empty text.
        empty(false, 0, null);
    }

    public void showEmpty(boolean transparent, String message) {
        empty(transparent, 0, message);
    }

    public void showEmpty(int iconRes, String message, boolean transparent) {
        empty(transparent, iconRes, message);
    }

    /**
     * @param top 从顶部让出的高度（如搜索栏），让出的部分仍可操作
     */
    public void showEmpty(int iconRes, String message, int top) {
        // A top margin shifts the whole overlay down; when the layout params have no margins, top
        // padding shifts only its content.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).topMargin = top;
            setLayoutParams(params);
        } else {
            setPaddingTop(top);
        }
        empty(false, iconRes, message);
    }

    /** 加载成功后的调用方用它问"是否有覆盖层"（加载中、失败或空数据），再用 hideEmpty() 拿掉 */
    public boolean isShowingEmpty() {
        return isShowing();
    }

    public void hideEmpty() {
        // Hides the overlay in whatever state it is in, not only the empty one.
        gone();
    }

    // ---- 隐藏 ----

    public void dismissLoadingView() {
        gone();
    }

    public void dismissLoading() {
        gone();
    }

    public void hideLoading() {
        gone();
    }

    public void showContent() {
        gone();
    }

    public void dismiss() {
        gone();
    }

    public void hide() {
        gone();
    }

    public boolean isShowing() {
        return state != GONE_STATE;
    }
}
