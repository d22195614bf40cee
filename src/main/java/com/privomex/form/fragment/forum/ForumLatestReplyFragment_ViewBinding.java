/*
 * Binds ForumLatestReplyFragment's rv_content field to the RecyclerView with id rv_content found
 * in the given source view; findRequiredViewAsType fails when it is missing or not a RecyclerView.
 * unbind clears the field and the stored target, so calling it a second time throws.
 */
package com.privomex.form.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class ForumLatestReplyFragment_ViewBinding implements Unbinder {
    private ForumLatestReplyFragment target;

    public ForumLatestReplyFragment_ViewBinding(ForumLatestReplyFragment target, View source) {
        this.target = target;

        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ForumLatestReplyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
    }
}
