/*
 * SimpleDraweeView subclass with only the XML constructor; it adds no behaviour beyond its parent.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 标题栏的图片标题
 */
public class DoubleTapSimpleDraweeView extends SimpleDraweeView {

    public DoubleTapSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
