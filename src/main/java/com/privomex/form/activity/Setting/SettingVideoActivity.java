/*
 * Activity whose only shown code gives SimpleActivity its title string resource through
 * getTitleId.
 */
package com.privomex.form.activity.Setting;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 视频播放设置
 */
public class SettingVideoActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.title_setting_video;
    }
}
