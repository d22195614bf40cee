/*
 * Offers two switches, one for notification vibration and one for notification sound. Each switch,
 * when flipped, writes the same on/off value to both MyApplication and the EaseManager model,
 * keeping the two in step. The starting positions are read from MyApplication only. initData binds
 * views, sets up the toolbar and listeners, then applies the stored states.
 */
package com.privomex.form.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privomex.form.EaseManager;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.wedgit.ToggleButton;

public class SettingNotificationActivity extends BaseActivity implements View.OnClickListener
{
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.setting_umeng_push_sock_togglebutton)
    ToggleButton btn_umeng_sock;
    @BindView(R.id.setting_umeng_sound_togglebutton)
    ToggleButton btn_umeng_sound;

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        //绑定当前视图
        setContentView(R.layout.activity_setting_notification);
        // Views must be bound before setupViews and initToggleStates touch them.
        ButterKnife.bind(this);
        /*滑动器*/
        setSlidrCanBack();
        setupViews();
        initToggleStates();
    }

    private void setupViews()
    {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setupListeners();
    }

    private void setupListeners()
    {
        rl_finish.setOnClickListener(this);
        btn_umeng_sock.setOnToggleChanged(new ToggleButton.OnToggleChangedListener()
        {
            @Override
            public void onToggleChanged(boolean on)
            {
                // btn_umeng_sock drives vibration in both places, written at once on each flip.
                if (on)
                {
                    MyApplication.getInstance().enableNotificationVibrate(true);
                    EaseManager.getInstance().getModel().setVibrate(true);
                } else
                {
                    MyApplication.getInstance().enableNotificationVibrate(false);
                    EaseManager.getInstance().getModel().setVibrate(false);
                }
            }
        });
        btn_umeng_sound.setOnToggleChanged(new ToggleButton.OnToggleChangedListener()
        {
            @Override
            public void onToggleChanged(boolean on)
            {
                // btn_umeng_sound drives sound in both places, written at once on each flip.
                if (on)
                {
                    MyApplication.getInstance().enableNotificationSound(true);
                    EaseManager.getInstance().getModel().setSound(true);
                } else
                {
                    MyApplication.getInstance().enableNotificationSound(false);
                    EaseManager.getInstance().getModel().setSound(false);
                }
            }
        });
    }

    private void initToggleStates()
    {
        // Starting states come from MyApplication's flags; the EaseManager model is not read here.
        if (MyApplication.getInstance().isNotificaitonVibrateEnable())
            btn_umeng_sock.setOn();
        else
            btn_umeng_sock.setOff();
        if (MyApplication.getInstance().isNotificaitonSoundEnable())
            btn_umeng_sound.setOn();
        else
            btn_umeng_sound.setOff();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The back area only closes the screen, since each switch change is already written
            // when it happens.
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void initLayout()
    {
    }
}
