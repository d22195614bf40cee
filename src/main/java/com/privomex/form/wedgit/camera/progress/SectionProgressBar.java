/*
 * Draws a filled bar whose width is the share of a maximum duration already recorded. The recorded
 * time is the finished section lengths kept in a list plus the time elapsed in the open section.
 * startSection stamps the open section on the uptime clock, endSection turns that stamp into a
 * stored length, and deleteLastSection drops the newest length. While a section is open, onDraw
 * keeps asking for new frames so the bar grows on its own.
 */
package com.privomex.form.wedgit.camera.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段录像的进度条：每段一截，正在录的一段随时间增长
 */
public class SectionProgressBar extends View {
    private final Paint paint = new Paint();
    private final List<Long> sections = new ArrayList<>();
    /**
     * -1 means no section is open; any value of 0 or more is the uptime stamp of the open section.
     */
    private long sectionStart = -1;
    /**
     * Starts at 1 and is clamped to at least 1, so getProgress never divides by zero.
     */
    private int maxDuration = 1;

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF6F61"));
    }

    /** @param maxDuration 总时长上限（毫秒） */
    public void startSection(int maxDuration) {
        this.maxDuration = Math.max(1, maxDuration);
        sectionStart = SystemClock.uptimeMillis();
        invalidate();
    }

    public void endSection() {
        if (sectionStart >= 0) {
            sections.add(SystemClock.uptimeMillis() - sectionStart);
            sectionStart = -1;
        }
        invalidate();
    }

    public void deleteLastSection() {
        if (!sections.isEmpty()) {
            sections.remove(sections.size() - 1);
        }
        invalidate();
    }

    /** @return 已录的比例 0..1 */
    public float getProgress() {
        // For example, with maxDuration 10000, stored sections of 3000 and 2000, and 1500 ms into
        // the open one, total is 6500 and the result is 0.65; anything past the maximum is clamped
        // to 1.
        long total = sectionStart >= 0 ? SystemClock.uptimeMillis() - sectionStart : 0;
        for (long s : sections) {
            total += s;
        }
        return Math.min(1f, total / (float) maxDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * getProgress(), getHeight(), paint);
        if (sectionStart >= 0) {
            // Only an open section schedules the next frame; after endSection, drawing stops after
            // one last redraw.
            postInvalidateOnAnimation();
        }
    }
}
