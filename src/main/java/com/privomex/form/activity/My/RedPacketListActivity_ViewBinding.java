/*
 * Connects a RedPacketListActivity to its layout. The constructor finds the toolbar, tab strip and
 * pager in the source view and stores them in the activity's fields. unbind clears those fields
 * and the held activity, and a second unbind throws IllegalStateException.
 */
package com.privomex.form.activity.My;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;
import com.privomex.form.wedgit.PagerSlidingTabStrip;

public class RedPacketListActivity_ViewBinding implements Unbinder
{
    private RedPacketListActivity target;

    public RedPacketListActivity_ViewBinding(RedPacketListActivity target, View source) {
        this.target = target;
        
        // The lookup throws if the id is absent or the view has another type, and the quoted text
        // names the field in the error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    }

    @Override
    public void unbind() {
        RedPacketListActivity target = this.target;
        // The held activity is nulled first, so a second call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.toolbar = null;
        target.tabLayout = null;
        target.vpContent = null;
    }
}
