/*
 * Plays a packaged video on a SurfaceView as a guide page and lets the user tap through to the
 * main tab screen once playback has ended. initViews creates the MediaPlayer and registers this
 * fragment as the surface callback. surfaceCreated attaches the player to the display and prepares
 * the video, and playback starts whenever the page becomes visible. Completion enables the surface
 * so its click listener can fire, and onDestroy stops and releases the player.
 */
package com.privomex.form.activity.guide;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privomex.form.MainTabActivity;
import com.privomex.form.R;
import com.privomex.form.base.BaseFragment;

public class GuideSurfaceViewFragment extends BaseFragment implements SurfaceHolder.Callback{
    @BindView(R.id.surfaceview)
    SurfaceView surfaceView;
    private SurfaceHolder holder;
    private MediaPlayer mediaPlayer;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mediaPlayer stays null until initSurfaceView has run, so a visibility change that comes
        // before the views exist does nothing.
        if(getUserVisibleHint()){
            if(mediaPlayer!=null){
                // A player that is already playing is rewound, so the video restarts from the
                // beginning each time the page is shown.
                if(mediaPlayer.isPlaying())
                    mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        }else if(surfaceView!=null){
            // Hiding the page disables the surface again, so taps are ignored until the next
            // playback completes.
            surfaceView.setEnabled(false);
        }
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(getActivity());
        initSurfaceView();
        initListeners();
    }

    private void initSurfaceView() {
        // Starts disabled, so taps are ignored until onCompletion enables the surface.
        surfaceView.setEnabled(false);
        mediaPlayer = new MediaPlayer();
        holder = surfaceView.getHolder();
        // Registering the callback defers loading the video until surfaceCreated, when there is a
        // surface to draw on.
        holder.addCallback(this);
    }

    private void initListeners() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Enabling the surface after the video ends is what lets the click listener below
                // fire.
                surfaceView.setEnabled(true);
            }
        });
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainTabActivity.class);
                startActivity(intent);
                // Finishing the host activity removes the guide from the back stack.
                getActivity().finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(this.holder);
        try {
            // The source is an android.resource URI built from this app's package name.
            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/2131623936"));
            // prepare() blocks until the player is ready, and any failure here is only printed and
            // swallowed.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped only while it is playing and is then always released, so it must
        // not be used after this.
        if(mediaPlayer.isPlaying())
            mediaPlayer.stop();
        mediaPlayer.release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_surfaceview;
    }
}
