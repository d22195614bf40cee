/*
 * A GLSurfaceView whose performClick override only delegates to the parent, so its click handling
 * is exactly that of GLSurfaceView.
 */
package com.privomex.form.wedgit.camera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 相机 / 视频预览的 GLSurfaceView：触摸由页面的 OnTouchListener 处理，
 * 抬起时页面调 performClick()，这里只走无障碍点击，不触发别的动作。
 */
public class UnClickGLSurfaceView extends GLSurfaceView {

    public UnClickGLSurfaceView(Context context) {
        super(context);
    }

    public UnClickGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
