/*
 * Connects SetPrivateInfoActivity's view fields to views found by id under a source view, and
 * later disconnects them. The constructor looks up each view, requires that it exists and has the
 * field's type, and assigns it to the target. unbind nulls those fields and forgets the target, so
 * a second unbind throws. No click listeners are set here; the activity attaches them itself in
 * setupListeners.
 */
package com.privomex.form.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;

/**
 * Used when ButterKnife.bind(this) runs in the activity's initData.
 */
public class SetPrivateInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings were already released.
     */
    private SetPrivateInfoActivity target;

    /**
     * Each lookup fails with an exception naming the field in its message if the id is missing or
     * the view has another type, so a layout that lacks any of these ids cannot be bound.
     */
    public SetPrivateInfoActivity_ViewBinding(SetPrivateInfoActivity target, View source) {
        this.target = target;

        // source is the view tree to search, normally the activity's content view after
        // setContentView.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
        target.tvBlackList = Utils.findRequiredViewAsType(source, R.id.tv_black_list, "field 'tvBlackList'", TextView.class);
        target.tvAllUser = Utils.findRequiredViewAsType(source, R.id.tv_all_user, "field 'tvAllUser'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.tvFollowFans = Utils.findRequiredViewAsType(source, R.id.tv_follow_fans, "field 'tvFollowFans'", TextView.class);
        target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
        target.tvSelf = Utils.findRequiredViewAsType(source, R.id.tv_self, "field 'tvSelf'", TextView.class);
        target.tvTenDay = Utils.findRequiredViewAsType(source, R.id.tv_ten_day, "field 'tvTenDay'", TextView.class);
        target.tvOneMonth = Utils.findRequiredViewAsType(source, R.id.tv_one_month, "field 'tvOneMonth'", TextView.class);
        target.tvHalfYear = Utils.findRequiredViewAsType(source, R.id.tv_half_year, "field 'tvHalfYear'", TextView.class);
        target.tvTimeAll = Utils.findRequiredViewAsType(source, R.id.tv_time_all, "field 'tvTimeAll'", TextView.class);
        target.rlFriendOpen = Utils.findRequiredViewAsType(source, R.id.rl_friend_open, "field 'rlFriendOpen'", RelativeLayout.class);
        target.rlFriendOnly = Utils.findRequiredViewAsType(source, R.id.rl_friend_only, "field 'rlFriendOnly'", RelativeLayout.class);
        target.rlFriendPrivate = Utils.findRequiredViewAsType(source, R.id.rl_friend_private, "field 'rlFriendPrivate'", RelativeLayout.class);
        target.imvCheckOpen = Utils.findRequiredViewAsType(source, R.id.imv_check_open, "field 'imvCheckOpen'", ImageView.class);
        target.imvCheckFriend = Utils.findRequiredViewAsType(source, R.id.imv_check_friend, "field 'imvCheckFriend'", ImageView.class);
        target.imvCheckPrivate = Utils.findRequiredViewAsType(source, R.id.imv_check_private, "field 'imvCheckPrivate'", ImageView.class);
        target.llFriend = Utils.findRequiredViewAsType(source, R.id.ll_friend, "field 'llFriend'", LinearLayout.class);
        target.tvChatAll = Utils.findRequiredViewAsType(source, R.id.tv_chat_all, "field 'tvChatAll'", TextView.class);
        target.tvChatFollowFans = Utils.findRequiredViewAsType(source, R.id.tv_chat_follow_fans, "field 'tvChatFollowFans'", TextView.class);
        target.tvChatFollow = Utils.findRequiredViewAsType(source, R.id.tv_chat_follow, "field 'tvChatFollow'", TextView.class);
        target.tvChatNone = Utils.findRequiredViewAsType(source, R.id.tv_chat_none, "field 'tvChatNone'", TextView.class);
    }

    /**
     * Releases the view references so the activity no longer holds the views after unbinding.
     */
    @Override
    public void unbind() {
        SetPrivateInfoActivity target = this.target;
        // Guards against unbinding twice; the first call leaves this.target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding itself no longer refers to the activity.
        this.target = null;

        target.toolbar = null;
        target.btnBack = null;
        target.tvBlackList = null;
        target.tvAllUser = null;
        target.tvLogin = null;
        target.tvFollowFans = null;
        target.tvFollow = null;
        target.tvSelf = null;
        target.tvTenDay = null;
        target.tvOneMonth = null;
        target.tvHalfYear = null;
        target.tvTimeAll = null;
        target.rlFriendOpen = null;
        target.rlFriendOnly = null;
        target.rlFriendPrivate = null;
        target.imvCheckOpen = null;
        target.imvCheckFriend = null;
        target.imvCheckPrivate = null;
        target.llFriend = null;
        target.tvChatAll = null;
        target.tvChatFollowFans = null;
        target.tvChatFollow = null;
        target.tvChatNone = null;
    }
}
