/*
 * Lets the user pick an app-wide text scale on a slider that snaps to eight steps, previews it on
 * a title and three content lines, and saves the choice on leaving. initData reads the stored
 * scale from AppConfig into both initialScale and fontScale, then setupViews installs the slider
 * listener and moves the slider to the stored step. Every slider change recomputes fontScale and
 * resizes the preview. onBackPressed compares fontScale with the stored value and, only when it
 * differs, writes it, sets the restart flag and brings up MainTabActivity before finishing.
 */
package com.privomex.form.activity.Setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.UserManager;

public class SettingAppFontSizeActivity extends BaseActivity
{
    private RelativeLayout finishLayout;//返回
    private SimpleDraweeView avatarView;//头像
    /**
     * These equal the scales the slider maps to at positions 10, 20, 30 and 40; the slider also
     * offers 0.9 at 0, and 1.32, 1.4 and 1.48 above 40.
     */
    public static final float fontSize_default = 1.0f;//默认字体
    public static final float fontSize_3 = 1.08f;//第三个字体
    public static final float fontSize_4 = 1.16f;
    public static final float fontSize_5 = 1.24f;
    private TextView titleView;
    private TextView content1View;//内容1
    private TextView content2View;//内容2
    private TextView content3View;//内容3
    /**
     * Scale stored when the screen opened; it does not change while the screen is open and divides
     * every preview size.
     */
    private float initialScale = 1f;
    /**
     * Scale currently chosen on the slider; this is the value onBackPressed persists.
     */
    private float fontScale = 1f;
    private Toolbar toolbar;
    private SeekBar fontSeekBar;
    /**
     * Last snapped position from onStopTrackingTouch, a multiple of 10 between 0 and 70.
     */
    private int savedProgress;

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_settingappfontsize);
        fontSeekBar = (SeekBar) findViewById(R.id.seekBar);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        finishLayout = (RelativeLayout) findViewById(R.id.rl_finish);
        avatarView = (SimpleDraweeView) findViewById(R.id.iv_userhead);
        titleView = (TextView) findViewById(R.id.tv_title);
        content1View = (TextView) findViewById(R.id.tv_content1);
        content2View = (TextView) findViewById(R.id.tv_content2);
        content3View = (TextView) findViewById(R.id.tv_content3);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Both fields start at the stored value, or 1.0 when none is stored, so leaving without
        // moving the slider writes nothing.
        initialScale = fontScale = AppConfig.getInstance().getFloat("font",1.0f);
        // Must run after fontScale is loaded, because setupViews picks the initial slider position
        // from it.
        setupViews();

        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the toolbar button through onBackPressed makes it save a changed scale
                // just as the system back key does.
                onBackPressed();
            }
        });

        //异步加载
        if(UserManager.getInstance().isLogin()){
            // Appending "" turns a null URL into the text "null", so Uri.parse always receives a
            // string.
            avatarView.setImageURI(Uri.parse(UserManager.getInstance().getAvatarUrl() + ""));
        }else {
            avatarView.setImageURI(Uri.parse("res:///2131558866"));
        }
    }

    private void setupViews()
    {
        //设置seekbar的各项参数
        fontSeekBar.setMax(70);
        // With the maximum of 70 set above there are eight snap points, 0 through 70 in steps of
        // 10, each mapped to one scale below.
        fontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {// 滑动过程中执行该方法
                //自动适应滑动到合适的位置
                int beishu = progress/10;
                int yushu = progress%10;
                Log.e("onStopTrackingTouch", "beishu==>"+beishu);
                Log.e("onStopTrackingTouch", "yushu==>"+yushu);
                int distance;
                // Rounds progress to the nearest multiple of 10, halves going up: progress 47
                // gives quotient 4, remainder 7, distance 50 and scale 1.32, while 44 gives
                // distance 40 and scale 1.24.
                if(yushu>=5){
                    distance = beishu*10+10;
                }else {
                    distance = beishu*10;
                }
                // Each step of 10 adds 0.08 to the scale, from 1.0 at position 10, with 0.9 below
                // it; the default branch falls back to 1.0 for any other distance.
                switch (distance){
                    case 0:
                        fontScale = 0.9f;
                        break;
                    case 10:
                        fontScale = 1.0f;
                        break;
                    case 20:
                        fontScale = 1.08f;
                        break;
                    case 30:
                        fontScale = 1.16f;
                        break;
                    case 40:
                        fontScale = 1.24f;
                        break;
                    case 50:
                        fontScale = 1.32f;
                        break;
                    case 60:
                        fontScale = 1.4f;
                        break;
                    case 70:
                        fontScale = 1.48f;
                        break;
                    default:
                        fontScale = 1.0f;
                        break;
                }
                // Preview size is base size times fontScale / initialScale, so at the stored step
                // the title is 21sp and content 17sp; with 1.16 stored and the slider at 50 the
                // title becomes 21 × 1.32 / 1.16 ≈ 23.9sp.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,21 * fontScale / initialScale);
                content1View.setTextSize(TypedValue.COMPLEX_UNIT_SP,17 * fontScale / initialScale);
                content2View.setTextSize(TypedValue.COMPLEX_UNIT_SP,17 * fontScale / initialScale);
                content3View.setTextSize(TypedValue.COMPLEX_UNIT_SP,17 * fontScale / initialScale);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {// 停止拖动执行该方法

                //获得滑动结束时的进度
                savedProgress = seekBar.getProgress();
                Log.e("onStopTrackingTouch", "progress==>"+savedProgress);
                //自动适应滑动到合适的位置
                int beishu = savedProgress/10;
                int yushu = savedProgress%10;
                Log.e("onStopTrackingTouch", "beishu==>"+beishu);
                Log.e("onStopTrackingTouch", "yushu==>"+yushu);
                // Same half-up rounding as onProgressChanged, so the thumb lands on the step whose
                // scale is already applied; releasing at 65 snaps to 70, at 64 to 60.
                if(yushu>=5){
                    savedProgress = beishu*10+10;
                }else {
                    savedProgress = beishu*10;
                }

                Log.e("onStopTrackingTouch", "progress2==>"+savedProgress);
                // Moving the thumb to the snapped value fires onProgressChanged again when the
                // value differs, which reapplies the same scale.
                seekBar.setProgress(savedProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {// 开始滑动执行该方法
            }
        });

        // The listener is installed first, so a position change here runs onProgressChanged and
        // sizes the preview; exact float comparison matches only the step literals, and any other
        // stored value puts the slider at position 10.
        if(fontScale == 0.9f){
            fontSeekBar.setProgress(0);
        }else if(fontScale == 1.0f){
            fontSeekBar.setProgress(10);
        }else if(fontScale == 1.08f){
            fontSeekBar.setProgress(20);
        }else if(fontScale == 1.16f){
            fontSeekBar.setProgress(30);
        }else if(fontScale == 1.24f){
            fontSeekBar.setProgress(40);
        }else if(fontScale == 1.32f){
            fontSeekBar.setProgress(50);
        }else if(fontScale == 1.4f){
            fontSeekBar.setProgress(60);
        }else if(fontScale == 1.48f){
            fontSeekBar.setProgress(70);
        }else {
            fontSeekBar.setProgress(10);
        }
    }

    @Override
    protected void initLayout()
    {
    }

    @Override
    public void onBackPressed() {
        // Only a changed scale is written; the restart flag and the "restart" extra go along with
        // MainTabActivity, which FLAG_ACTIVITY_CLEAR_TOP brings forward by closing activities
        // above it in the task.
        if(AppConfig.getInstance().getFloat("font",1.0f) != fontScale){
            AppConfig.getInstance().putFloat("font",fontScale);
            AppConfig.getInstance().setRestartFlag(true);
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("restart", true);
            startActivity(intent);
        }
        // Finishes in both cases, so an unchanged scale just closes the screen.
        finish();
    }
}
