/*
 * A bottom sheet with a 0–100 seek bar that picks a video cover frame by percentage, plus a label
 * showing the matching time in seconds. Every progress change updates the label and calls onSeek,
 * and releasing the thumb calls onSeekEnd; setVideo supplies the start and length the label uses.
 */
package com.privomex.form.wedgit.camera.cover;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privomex.form.R;

/**
 * 底部弹出的选封面：拖动选取视频中的一帧（百分比）
 */
public class CoverBottomSheet extends BottomSheetDialog {
    private final SeekBar seekBar;
    private final TextView timeView;
    private OnCoverChangeListener listener;
    private long start, total;

    public interface OnCoverChangeListener {
        void onSeek(int percentage);

        void onSeekEnd(int percentage);
    }

    public CoverBottomSheet(Context context) {
        super(context);
        setContentView(R.layout.dialog_cover_bottom_sheet);
        seekBar = (SeekBar) findViewById(R.id.sb_cover);
        timeView = (TextView) findViewById(R.id.tv_cover_time);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser is not checked, so programmatic progress changes also update the label
                // and call onSeek.
                showTime(progress);
                if (listener != null) {
                    listener.onSeek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onSeekEnd(bar.getProgress());
                }
            }
        });
    }

    public void setOnCoverChangeListener(OnCoverChangeListener listener) {
        this.listener = listener;
    }

    /** @param start 起点（毫秒），total 总时长（毫秒） */
    public void setVideo(String videoPath, long start, long total) {
        this.start = start;
        this.total = total;
        // Refreshes the label for the current thumb position without notifying the listener.
        showTime(seekBar.getProgress());
    }

    private void showTime(int percentage) {
        // The milliseconds are computed in long integer math, then divided by 1000f: start 2000,
        // total 10000 and 35% give 2000 + 3500 = 5500, shown as 5.5. Until setVideo runs both are
        // 0, so the label reads 0.
        timeView.setText(getContext().getString(R.string.cover_time, (start + total * percentage / 100) / 1000f));
    }
}
