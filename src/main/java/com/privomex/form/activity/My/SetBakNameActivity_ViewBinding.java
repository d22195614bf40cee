/*
 * Connects a SetBakNameActivity to its layout. The constructor finds the name field, the finish
 * and cancel texts and the toolbar in the source view, and assigns them to the activity's fields.
 * The finish and cancel texts also get click listeners that forward to the activity's onClick, and
 * those two views are kept for unbind. unbind nulls the fields, detaches both listeners, and
 * throws if it is called again.
 */
package com.privomex.form.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class SetBakNameActivity_ViewBinding implements Unbinder
{
    private SetBakNameActivity target;

    private View finishView;
    private View cancelView;

    public SetBakNameActivity_ViewBinding(final SetBakNameActivity target, View source) {
        this.target = target;
        
        target.et_bak_name = Utils.findRequiredViewAsType(source, R.id.et_bak_name, "field 'et_bak_name'", EditText.class);
        // The finish text is both a field and a click target, so it is found first and then cast
        // with a message naming that field.
        View view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tv_finish' and method 'onClick'");
        target.tv_finish = Utils.castView(view, R.id.tv_finish, "field 'tv_finish'", TextView.class);
        finishView = view;
        // Debounced, so a click delivered before the reset from a previous click is ignored, which
        // keeps a quick double tap from submitting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rl_cancel' and method 'onClick'");
        target.rl_cancel = Utils.castView(view, R.id.rl_cancel, "field 'rl_cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.bak_name_toolbar = Utils.findRequiredViewAsType(source, R.id.bak_name_toolbar, "field 'bak_name_toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        SetBakNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the held activity first makes any repeated unbind fail at the check above.
        this.target = null;
        
        target.et_bak_name = null;
        target.tv_finish = null;
        target.rl_cancel = null;
        target.bak_name_toolbar = null;
        
        // The listeners are removed so the views no longer call into the released activity.
        finishView.setOnClickListener(null);
        finishView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
