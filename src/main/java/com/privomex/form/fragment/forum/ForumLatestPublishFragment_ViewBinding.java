/*
 * Binds ForumLatestPublishFragment's rv_content field to the RecyclerView with id rv_content found
 * in the given source view; findRequiredViewAsType fails when it is absent or of another type.
 * unbind sets the field and the stored target to null, so a second call throws.
 */
package com.privomex.form.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class ForumLatestPublishFragment_ViewBinding implements Unbinder {
    private ForumLatestPublishFragment target;

    public ForumLatestPublishFragment_ViewBinding(ForumLatestPublishFragment target, View source) {
        this.target = target;

        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ForumLatestPublishFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
    }
}
