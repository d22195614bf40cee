/*
 * Shows a row of small text labels built from a list of JSON tags, one label per tag, rebuilt each
 * time bindTags is called.
 */
package com.privomex.form.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 用户名旁的等级、认证等标签：每个标签 {text} 一个小字
 */
public class UserLevelLayout extends LinearLayout {

    public UserLevelLayout(Context context) {
        super(context);
    }

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindTags(List<JSONObject> tags) {
        // Old labels are removed first so a rebind replaces rather than appends, and a null list
        // leaves the row empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (JSONObject tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag.getString("text"));
            // 8 pixels of right padding space the labels apart.
            view.setPadding(0, 0, 8, 0);
            addView(view);
        }
    }
}
