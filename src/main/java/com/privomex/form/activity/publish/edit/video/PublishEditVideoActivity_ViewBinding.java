/*
 * ButterKnife binding for PublishEditVideoActivity: the constructor fills the activity's six view
 * fields from source, looking each one up by id and checking it against its type. unbind sets them
 * back to null, so nothing may use those fields on the activity afterwards.
 */
package com.privomex.form.activity.publish.edit.video;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;
import com.privomex.form.wedgit.camera.UnClickGLSurfaceView;

public class PublishEditVideoActivity_ViewBinding implements Unbinder {
    private PublishEditVideoActivity target;

    public PublishEditVideoActivity_ViewBinding(PublishEditVideoActivity target, View source) {
        this.target = target;

        // The surface is looked up as UnClickGLSurfaceView, so the layout must use that class, or
        // a subclass of it, at this id.
        target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'glSurfaceView'", UnClickGLSurfaceView.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        target.llCover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'llCover'", LinearLayout.class);
        target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
        target.tvFilterDesc = Utils.findRequiredViewAsType(source, R.id.tv_filter_desc, "field 'tvFilterDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        PublishEditVideoActivity target = this.target;
        // Clearing target first means a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.glSurfaceView = null;
        target.rlBack = null;
        target.llFilter = null;
        target.llCover = null;
        target.btnNextStep = null;
        target.tvFilterDesc = null;
    }
}
