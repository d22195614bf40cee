/*
 * A tab supplies its title, one icon for the selected state and another for the unselected state.
 */
package com.privomex.form.wedgit.tab;

/**
 * CommonTabLayout 的一个选项卡
 */
public interface TabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
