/*
 * Runs a screen where the user holds a button to record a voice clip of up to 60 seconds, keeps
 * one clip, plays it back and can delete it. The touch listener drives each take: a press starts a
 * timer runnable on uiHandler that counts seconds, and a release either drops a take shorter than
 * 3000 ms or hands it to saveRecording. saveRecording and confirmOverwrite keep a take by storing
 * its path and length in AppConfig and starting UpLoadService. savedPath holds the clip currently
 * kept, either a local file or a URL, and decides whether a new take needs confirmation to replace
 * it. playRecording reads the path back from AppConfig, and confirmDelete clears it and posts a
 * UserProfileInfo on the application bus.
 */
package com.privomex.form.activity.My;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.n;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.profile.UserProfileInfo;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.my.AudioInfoEntity;
import com.privomex.form.service.UpLoadService;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.util.PermissionUtils;
import com.privomex.form.util.AppConfig;
import com.privomex.form.util.StringUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.AppUtils;
import com.privomex.form.wedgit.ConfirmDialog2;

import java.io.File;
import java.io.IOException;

public class RecordAudioActivity
        extends BaseActivity
{
    /**
     * The bound view fields are assigned by RecordAudioActivity_ViewBinding when ButterKnife.bind
     * runs in initData, and are set back to null by its unbind.
     */
    @BindView (R.id.btn_record)
    Button    btn_record;
    @BindView (R.id.tv_text_time)
    TextView  tv_text_time;
    @BindView (R.id.ll_time)
    LinearLayout ll_time;
    @BindView (R.id.tv_second)
    TextView tv_second;
    @BindView (R.id.ll_yuyintiao)
    LinearLayout ll_yuyintiao;
    @BindView (R.id.tv_description)
    TextView tv_description;
    @BindView (R.id.ll_delete)
    LinearLayout ll_delete;
    @BindView (R.id.tv_yuyin_time)
    TextView tv_yuyin_time;
    @BindView (R.id.btn_play_anim)
    Button btn_play_anim;
    @BindView (R.id.rl_finish)
    LinearLayout rl_finish;
    @BindView (R.id.tv_tips)
    TextView tv_tips;
    @BindView (R.id.img_head)
    SimpleDraweeView img_head;

    /**
     * recordAnim is read from btn_record's background on each press and playAnim from
     * btn_play_anim on each playback, so both stay null until the first time those paths run.
     */
    private AnimationDrawable recordAnim, playAnim;
    /**
     * A new instance is built on every ACTION_DOWN with uiHandler; the string returned by its d()
     * is the take's path that the save paths keep.
     */
    private n            recorder;
    private MediaPlayer  player;
    /**
     * Millisecond timestamp of the last ACTION_DOWN; ACTION_UP subtracts it to get how long the
     * button was held.
     */
    private long         pressTime;
    /**
     * False when the permission check on press failed; on a short release it picks which toast is
     * shown.
     */
    private boolean      recordStarted;
    private ConfirmDialog2 dialog;
    /**
     * Length of the current take in whole seconds. It is set to 1 on press and raised by
     * timerTask, and it feeds the counter text, the stored audio time and the bar width.
     */
    private int seconds = 0;
    private AudioInfoEntity audioInfo;
    /**
     * savedPath is empty or null when no clip is kept; audioPath is the working path and can
     * differ from it, for example after the overwrite is declined.
     */
    private String audioPath, savedPath;


    // Refreshes the seconds counter; stops recording once 60 seconds are reached
    private Handler uiHandler = new Handler()
    {
        // Each message from timerTask redraws the counter. When seconds passes 59, that is at 60,
        // recording is stopped here, which is how takes are capped at 60 seconds.
        public void handleMessage(Message msg)
        {
            tv_second.setText( seconds + "''" );
            if ( seconds > 59 )
            {
                recordAnim.stop();
                // The timer is removed before saving so no further ticks raise seconds past 60
                // while a confirmation dialog may be open.
                uiHandler.removeCallbacks( timerTask );
                saveRecording();
            }
            super.handleMessage( msg );
        }
    };

    /**
     * Created on each successful press. It reposts itself every 1000 ms until removed, and it
     * raises seconds before sending its message, so the first redraw shows 2.
     */
    private Runnable timerTask;


    @Override
    protected void initData(Bundle bundle) {
        // The layout must be set before binding, and binding must happen before setupViews and
        // setupListeners touch the bound views.
        setContentView(R.layout.activity_record_audio);
        setSlidrCanBack();
        ButterKnife.bind( this );
        setupViews();
        setupListeners();
    }

    @Override
    protected void initLayout() {

    }

    /**
     * Chooses the starting state. A URL in the intent's "audio" extra wins and is copied into
     * AppConfig. Otherwise the path stored in AppConfig is shown only if that file still exists.
     * savedPath is set only when a clip is shown.
     */
    private void setupViews(){
        UserDataEntity dataEntity = UserManager.getInstance().getUserData();
        btn_record.setBackgroundResource( R.mipmap.icon_recording_off );
        // confirmDelete reuses this dialog; confirmOverwrite replaces it with a new one.
        dialog = new ConfirmDialog2( this );
        audioInfo = (AudioInfoEntity) getIntent().getSerializableExtra( "audio" );
        if (null != audioInfo) {
            tv_tips.setText( audioInfo.getTxt() );
        }
        if (null != dataEntity) {
            ImageLoader.display( img_head, Uri.parse( dataEntity.getFaceurl() ) );
        }
        // Example: with no extra and an empty stored path, the description stays visible and the
        // bar and delete button are hidden.
        if ( null == audioInfo || StringUtils.isEmpty( audioInfo.getUrl() )){
            audioPath = AppConfig.getInstance().getAudioPath();
            if ( !StringUtils.isEmpty( audioPath )) {
                File file = new File( audioPath );
                if ( !file.exists() ) {
                    tv_description.setVisibility( View.VISIBLE );
                    ll_yuyintiao.setVisibility( View.GONE );
                    ll_delete.setVisibility( View.GONE );
                }
                else {
                    tv_description.setVisibility( View.GONE );
                    ll_yuyintiao.setVisibility( View.VISIBLE );
                    updateVoiceWidth(AppConfig.getInstance().getAudioTime());
                    tv_yuyin_time.setText( AppConfig.getInstance().getAudioTime() + "''" );
                    ll_delete.setVisibility( View.VISIBLE );
                    savedPath = audioPath;
                }
            }
            else {
                tv_description.setVisibility( View.VISIBLE );
                ll_yuyintiao.setVisibility( View.GONE );
                ll_delete.setVisibility( View.GONE );
            }
        }
        else {
            audioPath = audioInfo.getUrl();
            // Storing the URL lets playRecording, which only reads AppConfig, play the remote
            // clip.
            AppConfig.getInstance().setAudioPath( audioInfo.getUrl() );
            AppConfig.getInstance().setAudioTime( audioInfo.getAttach_time() );
            tv_description.setVisibility( View.GONE );
            ll_yuyintiao.setVisibility( View.VISIBLE );
            savedPath = audioPath;
            updateVoiceWidth(audioInfo.getAttach_time());
            ll_delete.setVisibility( View.VISIBLE );
            tv_yuyin_time.setText( audioInfo.getAttach_time() + "''" );
        }
    }

    // Press and hold to record; releasing within 3 seconds counts as too short
    private void setupListeners()
    {
        // Each press and release forms one take. ACTION_DOWN prepares it, ACTION_UP keeps or drops
        // it, and ACTION_CANCEL drops it. Every branch returns false.
        btn_record.setOnTouchListener( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        pressTime = System.currentTimeMillis();
                        // Creating a fresh instance per press keeps state from an earlier take
                        // from carrying into this one.
                        recorder = new n(uiHandler);

                        // Without permission the listener returns before the animation or timer
                        // start, and recordStarted stays false so the release shows the permission
                        // toast.
                        if ( PermissionUtils.hasRecordAudioPermission( RecordAudioActivity.this )) {
                            recordStarted = true;
                        } else {
                            recordStarted = false;
                            return false;
                        }

                        btn_record.setBackgroundResource( R.drawable.record_audio_anim );
                        recordAnim = (AnimationDrawable) btn_record.getBackground();
                        recordAnim.start();

                        // Starting at 1 makes the counter read 1'' as soon as the button is
                        // pressed.
                        seconds = 1;
                        ll_time.setVisibility( View.VISIBLE );
                        tv_text_time.setVisibility( View.GONE );
                        tv_second.setText( seconds + "''" );
                        try {
                            recorder.a( null, String.valueOf(System.currentTimeMillis()), getApplicationContext() );
                            timerTask = new Runnable() {
                                @Override
                                public void run() {
                                    seconds += 1;
                                    uiHandler.postDelayed(this, 1000);
                                    uiHandler.sendEmptyMessage(1);
                                }
                            };
                            uiHandler.postDelayed(timerTask, 1000);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // The failure path returns the screen to idle: counter hidden,
                            // "0s/60s" shown, off icon restored and timer removed.
                            v.setPressed(false);
                            if (recorder != null) {
                                recorder.a();
                            }
                            Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                            if (recordAnim != null) {
                                recordAnim.stop();
                            }
                            ll_time.setVisibility( View.GONE );
                            tv_text_time.setVisibility( View.VISIBLE );
                            tv_text_time.setText( "0s/60s" );
                            btn_record.setBackgroundResource( R.mipmap.icon_recording_off );
                            uiHandler.removeCallbacks( timerTask );
                            return false;
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                        // Example: pressed at 10000 ms and released at 12500 ms gives 2500, which
                        // is below 3000, so the take counts as short.
                        long time = System.currentTimeMillis() - pressTime;
                        if (time < 3000)
                        {
                            try
                            {
                                // A b() result of -1011, or a file that a MediaPlayer can't
                                // accept, is reported with the permission toast and resets the
                                // screen.
                                int recordLevel = recorder.b();
                                boolean isValid = isAudioValid();
                                if ( recordLevel == -1011 || !isValid ) {
                                    ll_time.setVisibility( View.GONE );
                                    tv_text_time.setVisibility( View.VISIBLE );
                                    tv_text_time.setText( "0s/60s" );
                                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                                    if ( recordAnim != null ) {
                                        recordAnim.stop();
                                    }
                                    btn_record.setBackgroundResource( R.mipmap.icon_recording_off );
                                    uiHandler.removeCallbacks( timerTask );
                                    return false;
                                }
                                // Otherwise a short take is never saved; only the toast differs,
                                // depending on whether permission was present at press time.
                                if (recordStarted) {
                                    Toast.makeText(RecordAudioActivity.this, "录制时间太短", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                                }
                                // When no clip is kept, the empty-state description is shown
                                // again.
                                if ( StringUtils.isEmpty( audioPath ) ) {
                                    ll_yuyintiao.setVisibility( View.GONE );
                                    tv_description.setVisibility( View.VISIBLE );
                                }
                                ll_time.setVisibility( View.GONE );
                                tv_text_time.setVisibility( View.VISIBLE );
                                tv_text_time.setText( "0s/60s" );
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                ll_time.setVisibility( View.GONE );
                                tv_text_time.setVisibility( View.VISIBLE );
                                tv_text_time.setText( "0s/60s" );
                                if ( recordAnim != null ) {
                                    recordAnim.stop();
                                }
                                btn_record.setBackgroundResource( R.mipmap.icon_recording_off );
                                uiHandler.removeCallbacks( timerTask );
                                Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // When seconds reached 60, handleMessage has already saved the take,
                            // so this check stops a second save on release.
                            if ( seconds < 60 ) {
                                saveRecording();
                            }
                        }
                        // Shared tail for the short and long paths; the early returns above do the
                        // same cleanup themselves.
                        if ( recordAnim != null ) {
                            recordAnim.stop();
                        }
                        btn_record.setBackgroundResource( R.mipmap.icon_recording_off );
                        uiHandler.removeCallbacks( timerTask );
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                        // Cancel calls recorder.a(), as the failure path does, and saves nothing.
                        if ( recorder != null ) {
                            recorder.a();
                        }
                        if ( recordAnim != null && recordAnim.isRunning() ) {
                            recordAnim.stop();
                        }
                        btn_record.setBackgroundResource( R.mipmap.icon_recording_off );
                        uiHandler.removeCallbacks( timerTask );
                        return false;
                    default:
                        break;
                }
                return false;
            }
        } );
    }


    /**
     * Three cases. With no kept clip, the result of b() decides: -1011 gives the permission toast,
     * above 3 with more than 3 seconds keeps the take, and anything else gives a literal toast.
     * With a kept URL, or a kept local file that exists, it defers to confirmOverwrite. With a
     * kept local path whose file is gone, the take is kept directly if isAudioValid passes.
     */
    private void saveRecording(){
        if ( StringUtils.isEmpty( savedPath ) ) {
            if ( null != recorder ) {
                int errLevel = recorder.b();
                if ( errLevel == -1011 ) {
                    ll_time.setVisibility( View.GONE );
                    tv_text_time.setVisibility( View.VISIBLE );
                    tv_text_time.setText( "0s/60s" );
                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                }
                else if ( errLevel > 3 && seconds > 3) {
                    tv_description.setVisibility( View.GONE );
                    ll_yuyintiao.setVisibility( View.VISIBLE );
                    tv_yuyin_time.setText( seconds + "''" );
                    updateVoiceWidth(seconds);
                    ll_delete.setVisibility( View.VISIBLE );
                    audioPath = recorder.d();
                    savedPath = audioPath;
                    // These AppConfig values are what setupViews and playRecording read back
                    // later.
                    AppConfig.getInstance().setAudioPath( recorder.d() );
                    AppConfig.getInstance().setAudioTime( seconds );
                    // The intent carries only the "type" extra set to 6; the path and length are
                    // written to AppConfig before the service is started.
                    Intent intent = new Intent( context, UpLoadService.class );
                    intent.putExtra( "type", 6 );
                    startService( intent );
                    ll_time.setVisibility( View.GONE );
                    tv_text_time.setVisibility( View.VISIBLE );
                    tv_text_time.setText( seconds + "s/60s" );
                } else {
                    ll_time.setVisibility( View.GONE );
                    tv_text_time.setVisibility( View.VISIBLE );
                    tv_text_time.setText( "0s/60s" );
                    Toast.makeText(RecordAudioActivity.this, "录制时间太短", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else {
            // Any path containing the substring "http" is handled as a remote clip.
            if ( savedPath.contains("http") ) {
                confirmOverwrite();
            }
            else {
                File file = new File( savedPath );
                if ( file.exists() ) {
                    confirmOverwrite();
                }
                else {
                    // A kept file that no longer exists counts as no clip, but this branch checks
                    // isAudioValid instead of the length threshold.
                    int errLevel = recorder.b();
                    boolean isValid = isAudioValid();
                    if ( errLevel == -1011 || !isValid ) {
                        ll_time.setVisibility( View.GONE );
                        tv_text_time.setVisibility( View.VISIBLE );
                        tv_text_time.setText( "0s/60s" );
                        Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                    } else {
                        tv_description.setVisibility( View.GONE );
                        ll_yuyintiao.setVisibility( View.VISIBLE );
                        tv_yuyin_time.setText( seconds + "''" );
                        updateVoiceWidth(seconds);
                        ll_delete.setVisibility( View.VISIBLE );
                        audioPath = recorder.d();
                        savedPath = audioPath;
                        AppConfig.getInstance().setAudioPath( audioPath );
                        AppConfig.getInstance().setAudioTime( seconds );
                        Intent intent = new Intent( context, UpLoadService.class );
                        intent.putExtra( "type", 6 );
                        startService( intent );
                        ll_time.setVisibility( View.GONE );
                        tv_text_time.setVisibility( View.VISIBLE );
                        tv_text_time.setText( seconds + "s/60s" );
                    }
                }
            }
        }
    }

    /**
     * Only logs the request code and starts nothing, so recording needs a new press after
     * permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("LUYS", requestCode+":requestCode");
    }

    // Checks that the recorded file can be set as a player data source
    private boolean isAudioValid(){
        // A temporary player is used only to test the data source. Any exception from the calls
        // below gives false, and the player is released in both cases without being prepared.
        MediaPlayer mp = new MediaPlayer();
        boolean isValid = true;
        try {
            mp.reset();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(recorder.d());
        }
        catch (Exception e) {
            e.printStackTrace();
            isValid = false;
        }
        mp.release();
        return isValid;
    }

    /**
     * Validates the new take first, then wires a fresh dialog. Declining deletes the new take's
     * file and leaves savedPath, so the old clip stays kept. Accepting deletes the file at
     * audioPath, which still names the old clip, and then adopts the new take.
     */
    private void confirmOverwrite(){
        if ( null != recorder ) {
            try {
                int errLevel = recorder.b();
                boolean isValid = isAudioValid();
                if ( errLevel == -1011 || !isValid ) {
                    ll_time.setVisibility( View.GONE );
                    tv_text_time.setVisibility( View.VISIBLE );
                    tv_text_time.setText( "0s/60s" );
                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                    if ( recordAnim != null ) {
                        recordAnim.stop();
                    }
                    btn_record.setBackgroundResource( R.mipmap.icon_recording_off );
                    uiHandler.removeCallbacks( timerTask );
                    return;
                }
                dialog = new ConfirmDialog2( context );
                dialog.setContent( "提示", "确定覆盖之前的录音吗？", "确定", "取消" );
                dialog.getNegativeButton().setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        // audioPath is pointed at the new take so its file can be deleted, then
                        // emptied; savedPath is not touched.
                        audioPath = recorder.d();
                        if ( !StringUtils.isEmpty( audioPath ) ) {
                            File file = new File( audioPath );
                            if ( file.exists() ) {
                                file.delete();
                                audioPath = "";
                            }
                        }
                        ll_time.setVisibility( View.GONE );
                        tv_text_time.setVisibility( View.VISIBLE );
                        tv_text_time.setText( "0s/60s" );
                    }
                } );
                dialog.getPositiveButton().setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        tv_description.setVisibility( View.GONE );
                        ll_yuyintiao.setVisibility( View.VISIBLE );
                        tv_yuyin_time.setText( seconds + "''" );
                        updateVoiceWidth(seconds);
                        ll_delete.setVisibility( View.VISIBLE );
                        // For a kept URL, this File does not exist, so nothing is deleted before
                        // the new path replaces it.
                        File file = new File( audioPath );
                        if ( file.exists() ) {
                            file.delete();
                        }
                        audioPath = recorder.d();
                        savedPath = audioPath;
                        AppConfig.getInstance().setAudioPath( audioPath );
                        AppConfig.getInstance().setAudioTime( seconds );
                        Intent intent = new Intent( context, UpLoadService.class );
                        intent.putExtra( "type", 6 );
                        startService( intent );
                        ll_time.setVisibility( View.GONE );
                        tv_text_time.setVisibility( View.VISIBLE );
                        tv_text_time.setText( seconds + "s/60s" );
                    }
                } );
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ll_time.setVisibility( View.GONE );
                tv_text_time.setVisibility( View.VISIBLE );
                tv_text_time.setText( "0s/60s" );
                if ( recordAnim != null ) {
                    recordAnim.stop();
                }
                btn_record.setBackgroundResource( R.mipmap.icon_recording_off );
                uiHandler.removeCallbacks( timerTask );
                Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * The view binding's debounced listeners forward the three clickable views here.
     */
    @OnClick ({R.id.ll_yuyintiao, R.id.ll_delete, R.id.rl_finish})
    public void onClick(View view){
        switch (view.getId())
        {
            case R.id.ll_yuyintiao:
                playRecording();
                break;
            case R.id.ll_delete:
                confirmDelete();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * Back closes the screen directly, the same as tapping rl_finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private void confirmDelete(){
        dialog.setContent( "提示", "确定删除这段录音吗？", "确定", "取消" );
        dialog.getNegativeButton().setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        } );
        dialog.getPositiveButton().setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                tv_description.setVisibility( View.VISIBLE );
                ll_yuyintiao.setVisibility( View.GONE );
                ll_delete.setVisibility( View.GONE );

                AudioInfoEntity entity = new AudioInfoEntity();
                if ( !StringUtils.isEmpty( savedPath ) ) {
                    if ( savedPath.contains("http://") ) {
                        entity.setIs_delete( 1 );
                    }
                    else {
                        File file = new File(savedPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        entity.setIs_delete( 0 );
                    }
                    // Clearing the stored path means setupViews and playRecording no longer see
                    // the clip; the stored audio time is left as it was.
                    AppConfig.getInstance().setAudioPath( "" );
                    savedPath = null;
                    tv_text_time.setText( "0s/60s" );
                }
                UserProfileInfo info = new UserProfileInfo();
                info.setLevel( 15 );
                info.setAudioInfo( entity );
                MyApplication.getBus().post( info );
            }
        } );
    }


    /**
     * Releases any earlier player and plays whatever path AppConfig holds, not savedPath.
     * prepare() is synchronous, so this blocks until the source is ready, and an IOException only
     * stops the animation.
     */
    private void playRecording(){
        if ( player != null ) {
            player.release();
        }
        player = new MediaPlayer();
        btn_play_anim.setBackgroundResource( R.drawable.play_audio_anim );
        playAnim = (AnimationDrawable) btn_play_anim.getBackground();
        playAnim.start();

        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource( AppConfig.getInstance().getAudioPath() );
            player.prepare();
            player.start();
        }
        catch (IOException e) {
            e.printStackTrace();
            playAnim.stop();
        }
        player.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                mp.release();
                // The identity check stops a finished earlier player from clearing a newer one
                // stored in the field.
                if ( player == mp ) {
                    player = null;
                }
                playAnim.stop();
                btn_play_anim.setBackgroundResource( R.mipmap.icon_yuyin3 );
            }
        } );
    }


    /**
     * Stops and releases any active player so playback does not continue after the screen is gone.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        btn_record.setBackgroundResource( R.mipmap.icon_recording_off );
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    // Voice bar grows 2dp per second from 78dp, capped at 60 seconds
    void updateVoiceWidth(int time) {
        // Example: with dp2px rounding ignored, time 10 gives 78 + 9 × 2 = 96dp and 59 gives
        // 194dp. Any time from 60 up gives 78 + 120 = 198dp, and 0 gives 76dp.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_yuyintiao.getLayoutParams();
        if (time < 60) {
            lp.width = AppUtils.dp2px(this, 78) + (time - 1) * AppUtils.dp2px(this, 2);
        } else {
            lp.width = AppUtils.dp2px(this, 78) + 60 * AppUtils.dp2px(this, 2);
        }

        ll_yuyintiao.setLayoutParams(lp);
    }
}
