/*
 * A ViewPager subclass that adds nothing beyond the two standard constructors, used as a tab
 * content pager in layouts.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 选项卡内容的 ViewPager
 */
public class PaiViewPager extends ViewPager {

    public PaiViewPager(Context context) {
        super(context);
    }

    public PaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
