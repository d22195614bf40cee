/*
 * Keeps the button's alpha in step with its enabled and clickable flags by recomputing it after
 * each change, and once at construction.
 */
package com.privomex.form.wedgit.Button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 随输入状态变化的按钮：页面用 setClickable / setEnabled 驱动它，
 * 两者都为 true 时才可点并正常显示，否则半透明且不响应点击。
 */
public class VariableStateButton extends AppCompatButton {

    public VariableStateButton(Context context) {
        this(context, null);
    }

    public VariableStateButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.buttonStyle);
    }

    public VariableStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshState();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        refreshState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshState();
    }

    // 设置监听不改变页面给定的可点状态
    @Override
    public void setOnClickListener(OnClickListener l) {
        // View.setOnClickListener makes a view clickable. Saving and restoring the flag means a
        // button the page set unclickable stays unclickable, at alpha 0.5, after a listener is
        // attached.
        boolean clickable = isClickable();
        super.setOnClickListener(l);
        // Calling super here skips refreshState, and the alpha still matches because the flag ends
        // up unchanged.
        super.setClickable(clickable);
    }

    private void refreshState() {
        setAlpha(isEnabled() && isClickable() ? 1f : 0.5f);
    }
}
