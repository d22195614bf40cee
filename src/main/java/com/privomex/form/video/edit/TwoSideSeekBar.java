/*
 * Draws a crop range over a row of GRID_COUNT thumbnail cells as two white handle bars joined by
 * top and bottom lines, with an optional red playhead. Handle positions are x pixels, and the full
 * row spans mDefaultTotalDuration seconds, so a pixel distance converts to milliseconds through
 * getSingleWidth and getDurationPerGrid. Callers set the limit and duration, which reset the
 * handles; dragging moves the nearer handle and reports both positions to the listener.
 */
package com.privomex.form.video.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视频裁剪条：缩略图格子上方的左右两个把手，中间是保留的一段；一屏 GRID_COUNT 格对应最长裁剪时长
 */
public class TwoSideSeekBar extends View {
    private static final int GRID_COUNT = 10;
    private static final int DEFAULT_TOTAL = 10;
    private final Paint paint = new Paint();
    /**
     * 30dp in pixels; also the x where the row starts, leaving room for the left bar drawn just
     * before left.
     */
    private final float handleWidth;
    private int mDefaultTotalDuration = DEFAULT_TOTAL;
    private int totalDuration = DEFAULT_TOTAL;
    private float left = -1, right = -1;
    private boolean draggingLeft;
    private long progressStart = -1;
    private OnVideoStateChangeListener listener;

    public interface OnVideoStateChangeListener {
        void onPositionChanged(float start, float end);

        void onTouchStart();

        void onTouchEnd();
    }

    public TwoSideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = 30 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(4);
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener listener) {
        this.listener = listener;
    }

    /** @param seconds 视频时长（秒） */
    public void setTotalDuration(int seconds) {
        // Zero or negative counts as 1 s, and any dragged range is discarded.
        totalDuration = Math.max(1, seconds);
        resetHandles();
    }

    /** @param seconds 视频时长，limit 最长可裁剪的秒数 */
    public void setDurationLimit(int seconds, int limit) {
        // A limit of 0 or less keeps the previous one; it is applied before the duration because
        // resetHandles reads it.
        if (limit > 0) {
            mDefaultTotalDuration = limit;
        }
        setTotalDuration(seconds);
    }

    /** 一屏显示的时长（秒） */
    public int getmDefaultTotalDuration() {
        return mDefaultTotalDuration;
    }

    /** 一格缩略图代表的毫秒数 */
    public int getDurationPerGrid() {
        return mDefaultTotalDuration * 1000 / GRID_COUNT;
    }

    public int getSingleWidth() {
        // Based on screen width, not view width: 1080 px at density 3 gives handleWidth 90 and
        // (1080 - 180) / 10 = 90 px per cell; never below 1.
        return Math.max(1, (int) ((getResources().getDisplayMetrics().widthPixels - 2 * handleWidth) / GRID_COUNT));
    }

    public int getSingleHeight() {
        return getSingleWidth();
    }

    /** @return 两把手之间的时长（毫秒） */
    public long getCropTime() {
        if (left < 0) {
            resetHandles();
        }
        // Pixels to ms, capped at the video length: handles at 90 and 540 with 90 px cells and
        // 1000 ms per cell give 450 / 90 * 1000 = 5000 ms.
        return Math.min(totalDuration * 1000L, (long) ((right - left) / getSingleWidth() * getDurationPerGrid()));
    }

    private void resetHandles() {
        left = handleWidth;
        // A video shorter than the limit fills only part of the row: 5 s against a 10 s limit puts
        // right at 90 + 900 * 0.5 = 540.
        right = handleWidth + getSingleWidth() * GRID_COUNT * Math.min(1f, totalDuration / (float) mDefaultTotalDuration);
        invalidate();
    }

    public void restartProgress() {
        progressStart = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopProgress() {
        progressStart = -1;
        invalidate();
    }

    public void release() {
        stopProgress();
        listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the nearer handle; on a tie the right one moves.
                draggingLeft = Math.abs(x - left) < Math.abs(x - right);
                if (listener != null) {
                    listener.onTouchStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Keeps the handles at least one cell apart and inside the row, which runs from
                // handleWidth to ten cells past it.
                float minGap = getSingleWidth();
                if (draggingLeft) {
                    left = Math.max(handleWidth, Math.min(x, right - minGap));
                } else {
                    right = Math.min(handleWidth + getSingleWidth() * GRID_COUNT, Math.max(x, left + minGap));
                }
                invalidate();
                if (listener != null) {
                    listener.onPositionChanged(left, right);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (left < 0) {
            resetHandles();
        }
        paint.setColor(Color.WHITE);
        canvas.drawRect(left - handleWidth / 3, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, right + handleWidth / 3, getHeight(), paint);
        canvas.drawLine(left, 0, right, 0, paint);
        canvas.drawLine(left, getHeight(), right, getHeight(), paint);
        if (progressStart >= 0) {
            // Loops the playhead over the crop span: with 5000 ms of crop and 7500 ms since
            // restart, elapsed is 2500 and x lies halfway.
            long elapsed = (SystemClock.uptimeMillis() - progressStart) % Math.max(1, getCropTime());
            float x = left + (right - left) * elapsed / Math.max(1, getCropTime());
            paint.setColor(Color.RED);
            canvas.drawLine(x, 0, x, getHeight(), paint);
            // Asks for another frame on every draw while progress runs; stopProgress ends the loop
            // by setting progressStart to -1.
            postInvalidateOnAnimation();
        }
    }
}
