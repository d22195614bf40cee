package com.privomex.form.wedgit;

import android.content.Context;

import com.privomex.form.base.BaseFragment;
import com.privomex.form.fragment.ChatFragment;
import com.privomex.form.fragment.HomeFragment;

/**
 * 底部选项卡配置：tab_arrays 中的类型对应的页面
 */
public class TabConfig {
    public static boolean isDrawerDisabled = false;

    /**
     * @param type  选项卡类型：0 中间按钮（无页面），1 首页，4 消息
     * @param index 选项卡位置
     */
    public static BaseFragment createFragment(Context context, int type, int index) {
        switch (type) {
            case 0:
                return null;
            case 4:
                return new ChatFragment();
            default:
                return new HomeFragment();
        }
    }
}
