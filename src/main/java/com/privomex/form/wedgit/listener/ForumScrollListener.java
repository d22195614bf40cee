/*
 * Both callbacks take the tab's position.
 */
package com.privomex.form.wedgit.listener;

/**
 * 论坛信息流里子选项卡的选中 / 取消选中。
 */
public interface ForumScrollListener {
    void onTabSelected(int position);

    void onTabUnselected(int position);
}
