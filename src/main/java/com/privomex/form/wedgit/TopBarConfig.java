package com.privomex.form.wedgit;

/**
 * 顶部栏配置
 */
public class TopBarConfig {
    /** 隐藏顶部栏左侧的头像图标 */
    public static boolean hideTopIcon = false;
}
