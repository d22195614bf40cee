/*
 * Sets up the window of an abstract dialog that sits at the bottom of the screen. The window has a
 * transparent background and no visible dimming, and touches outside it reach the screen behind.
 * When there is a current activity, the window is full width and nearly full screen height.
 */
package com.privomex.form.wedgit.dialog.RedPacketDialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.base.BaseDialogFragment;
import com.privomex.form.util.AppUtils;

/**
 * 全屏展示的 对话框
 */
public abstract class FullWidthBottomDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected void initDialog(Dialog dialog) {


        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The status bar height is measured on the current activity, so without one the setLayout
        // call is skipped and the window keeps its earlier size.
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            // Example: a 1920px screen at density 3 with a 72px status bar gives 1920 - 150 - 72 =
            // 1698px.
            int height = AppUtils.getScreenHeight(getContext()) - AppUtils.dp2px(getContext(), 50) - AppUtils.getStatusBarHeight(MyApplication.getInstance().getCurrentActivity());

            boolean hasNotchScreen = AppUtils.isNotchDevice() && AppUtils.hasNotchScreen(getContext());

            //刘海屏手机需要加上刘海的高度
            if (hasNotchScreen) {
                // The notch height is added back only when both notch checks pass, e.g. 1698 + 80
                // = 1778px for an 80px notch.
                height += AppUtils.getNotchHeight(getContext());
            }
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0f;
        // FLAG_DIM_BEHIND with a dim amount of 0 keeps the dim layer but makes it fully clear, so
        // the content behind looks unchanged.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.RedPacketDialogTheme);
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window's bounds to the window behind
        // instead of letting the dialog take them.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }



}
