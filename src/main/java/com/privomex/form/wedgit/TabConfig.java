/*
 * Maps a bottom-tab type code to the fragment page shown for that tab, creating a new instance on
 * every call.
 */
package com.privomex.form.wedgit;

import android.content.Context;

import com.privomex.form.base.BaseFragment;
import com.privomex.form.fragment.ChatFragment;
import com.privomex.form.fragment.HomeFragment;
import com.privomex.form.fragment.discover.DiscoveryFragment;
import com.privomex.form.fragment.forum.ForumFragment;

/**
 * 底部选项卡配置：tab_arrays 中的类型对应的页面
 */
public class TabConfig {
    public static boolean isDrawerDisabled = false;

    /**
     * @param type  选项卡类型：0 中间按钮（无页面），1 首页，2 论坛，4 消息，5 发现
     * @param index 选项卡位置
     */
    public static BaseFragment createFragment(Context context, int type, int index) {
        // Type 0 yields null, meaning no page for that slot; 2, 4 and 5 pick the forum, chat and
        // discovery pages, and every other value, including 1, falls through to a new
        // HomeFragment.
        switch (type) {
            case 0:
                return null;
            case 2:
                return ForumFragment.newInstance(null);
            case 4:
                return new ChatFragment();
            case 5:
                return DiscoveryFragment.newInstance(null);
            default:
                return new HomeFragment();
        }
    }
}
