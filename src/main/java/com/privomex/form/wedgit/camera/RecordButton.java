/*
 * A round capture button drawn white in photo mode and red in any other mode. Clicks go to the
 * listener: in photo mode each one asks for a photo, and in other modes they alternate between
 * starting and stopping a recording, tracked by the recording flag that also shrinks the drawn
 * circle.
 */
package com.privomex.form.wedgit.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.privomex.form.activity.publish.camera.CameraConfig;

/**
 * 拍摄按钮：拍照模式点一下拍照；录像模式点一下开始、再点一下停止
 */
public class RecordButton extends View implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraConfig.CAPTURE_MODE captureMode = CameraConfig.CAPTURE_MODE.PHOTO;
    private OnRecordStateChangedListener listener;
    private boolean recording;

    public interface OnRecordStateChangedListener {
        void onRecordStart();

        void onRecordStop();

        void onCapturePhoto();

        void onZoom(float progress);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnRecordStateChangedListener(OnRecordStateChangedListener listener) {
        this.listener = listener;
    }

    public void setCaptureMode(CameraConfig.CAPTURE_MODE captureMode) {
        this.captureMode = captureMode;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click does nothing, not even toggling the recording state.
        if (listener == null) {
            return;
        }
        if (captureMode == CameraConfig.CAPTURE_MODE.PHOTO) {
            listener.onCapturePhoto();
        } else if (recording) {
            recording = false;
            listener.onRecordStop();
        } else {
            startClock();
        }
    }

    /** 开始录制（倒计时结束时由拍摄页调用） */
    public void startClock() {
        // Sets the flag and redraws before calling onRecordStart, so the listener already sees the
        // recording state.
        recording = true;
        invalidate();
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    /**
     * Clears the recording state and redraws without calling any listener method.
     */
    public void reset() {
        recording = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(captureMode == CameraConfig.CAPTURE_MODE.PHOTO ? Color.WHITE : Color.RED);
        // The circle is 0.8 of half the shorter side, or 0.6 while recording: a 100×80 view draws
        // radius 32 when idle and 24 while recording.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, recording ? r * 0.6f : r * 0.8f, paint);
    }
}
