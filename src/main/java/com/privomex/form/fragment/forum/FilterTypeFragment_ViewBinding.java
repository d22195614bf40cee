/*
 * Binds FilterTypeFragment's tv_text field to the TextView with id tv_text found in the given
 * source view; findRequiredViewAsType fails when that view is missing or of another type. unbind
 * clears the field and the stored target, so a second call throws.
 */
package com.privomex.form.fragment.forum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class FilterTypeFragment_ViewBinding implements Unbinder {
    private FilterTypeFragment target;

    public FilterTypeFragment_ViewBinding(FilterTypeFragment target, View source) {
        this.target = target;

        target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    }

    @Override
    public void unbind() {
        FilterTypeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_text = null;
    }
}
