/*
 * ButterKnife binding for PublishEditPhotoActivity: the constructor looks up each required view in
 * source by id and stores it, cast, in the activity's package-visible field, and unbind clears
 * those fields again.
 */
package com.privomex.form.activity.publish.edit.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;

public class PublishEditPhotoActivity_ViewBinding implements Unbinder {
    private PublishEditPhotoActivity target;

    public PublishEditPhotoActivity_ViewBinding(PublishEditPhotoActivity target, View source) {
        this.target = target;

        // The quoted string names the field in the error raised when a required view is missing or
        // has the wrong type.
        target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.imvBack = Utils.findRequiredViewAsType(source, R.id.imv_back, "field 'imvBack'", ImageView.class);
        target.imvNextStep = Utils.findRequiredViewAsType(source, R.id.imv_next_step, "field 'imvNextStep'", ImageView.class);
    }

    @Override
    public void unbind() {
        PublishEditPhotoActivity target = this.target;
        // Clearing target first makes a second unbind fail at once instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simpleDraweeView = null;
        target.rlBack = null;
        target.imvBack = null;
        target.imvNextStep = null;
    }
}
