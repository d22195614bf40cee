/*
 * Shows a 40 dp tall horizontally paged strip with two text pages, photo first and video second,
 * and reports the capture mode of whichever page becomes selected. The pager's page index maps
 * straight into the modes array, so the adapter's labels and the array order must match. The view
 * hides itself unless both modes are enabled. The pager is exposed so callers can select a page
 * directly.
 */
package com.privomex.form.wedgit.camera.switchwheel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.activity.publish.camera.CameraConfig;

/**
 * 拍照 / 视频切换：左右滑动的两页文字
 */
public class TextSwitchWheelView extends FrameLayout {
    private final ViewPager pager;
    /**
     * Indexed by pager position in onPageSelected; position 0 must stay PHOTO to match the label
     * chosen in instantiateItem.
     */
    private final CameraConfig.CAPTURE_MODE[] modes = {CameraConfig.CAPTURE_MODE.PHOTO, CameraConfig.CAPTURE_MODE.VIDEO};
    private OnModeSelectedListener listener;

    public interface OnModeSelectedListener {
        void onCaptureModeSelected(CameraConfig.CAPTURE_MODE captureMode);
    }

    public TextSwitchWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // A fixed id lets the pager save and restore its selected page with the view hierarchy.
        pager.setId(R.id.vp_switch_wheel);
        // Height is 40 dp converted to pixels; for example, at density 3.0 this is 120 px.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return modes.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the TextView itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView text = new TextView(container.getContext());
                text.setGravity(Gravity.CENTER);
                // Any position other than 0 gets the video label.
                text.setText(position == 0 ? R.string.camera_mode_photo : R.string.camera_mode_video);
                container.addView(text);
                return text;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selections made before a listener is set are dropped, not queued.
                if (listener != null) {
                    listener.onCaptureModeSelected(modes[position]);
                }
            }
        });
    }

    public ViewPager getWheelViewPager() {
        return pager;
    }

    public void setEnabledModes(boolean photo, boolean video) {
        // With only one mode there is nothing to switch between, so the whole view is taken out of
        // layout.
        setVisibility(photo && video ? VISIBLE : GONE);
    }

    public void setModeSelectedListener(OnModeSelectedListener listener) {
        this.listener = listener;
    }
}
