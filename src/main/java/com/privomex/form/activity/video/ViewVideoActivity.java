/*
 * Shows a swipeable pager of the videos in the video_paths extra, starting at the position extra,
 * and plays only the current page. A position label follows the page, and the bottom bar appears
 * only when a reason extra is given. Tapping the right toolbar text finishes with the current
 * index as delete_position; the other registered clicks just finish.
 */
package com.privomex.form.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privomex.form.R;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.wedgit.FixedViewPager;
import com.privomex.form.wedgit.listVideo.widget.TextureVideoView;

import java.util.ArrayList;

/**
 * 预览要发布的视频（extra video_paths、position）；可删掉当前视频（返回 delete_position），
 * 草稿未通过审核时在底部显示原因（extra reason）
 */
public class ViewVideoActivity extends BaseActivity implements View.OnClickListener {
    Toolbar toolbar;
    RelativeLayout rlFinish;
    TextView tvPosition;
    TextView tvEditRight;
    FixedViewPager viewPager;
    RelativeLayout rlBottom;
    TextView tvReasonTitle;
    TextView tvReasonDetail;
    TextView tvEdit;
    Button btnCommit;

    private ArrayList<String> videos;
    /**
     * The page that is playing now; setPrimaryItem pauses it before switching, so at most one
     * video plays.
     */
    private TextureVideoView playing;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout and bindings are set here rather than in initLayout, so the view fields are
        // usable only from this point on.
        setContentView(R.layout.activity_view_video);
        ButterKnife.bind(this);
        videos = getIntent().getStringArrayListExtra("video_paths");
        // With no videos there is nothing to show: the page closes at once and no listeners are
        // set.
        if (videos == null || videos.isEmpty()) {
            finish();
            return;
        }
        toolbar.setContentInsetsAbsolute(0, 0);
        String reason = getIntent().getStringExtra("reason");
        // An empty or missing reason hides the bottom bar; the detail text is still set.
        rlBottom.setVisibility(TextUtils.isEmpty(reason) ? View.GONE : View.VISIBLE);
        tvReasonDetail.setText(reason);
        tvEdit.setVisibility(View.GONE);
        rlFinish.setOnClickListener(this);
        tvEditRight.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return videos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new video view added to the container, and that view is itself
                // the page key, which isViewFromObject compares by identity.
                TextureVideoView video = new TextureVideoView(container.getContext(), null);
                video.setVideoPath(videos.get(position));
                container.addView(video);
                return video;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((TextureVideoView) object).stop();
                // The video is stopped before its page view is removed.
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // The pager calls this repeatedly; the identity check starts a page only once,
                // when it becomes current.
                if (playing != object) {
                    if (playing != null) {
                        playing.pause();
                    }
                    playing = (TextureVideoView) object;
                    playing.start();
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // position defaults to 0; showPosition is called directly because the page listener fires
        // only on a change, so the first page would otherwise get no label.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        showPosition(position);
    }

    private void showPosition(int position) {
        // Position 0 of 3 videos shows 1/3.
        tvPosition.setText((position + 1) + "/" + videos.size());
    }

    @Override
    public void onClick(View v) {
        // Only the right text returns a delete index; the finish area and the commit button close
        // without setting a result.
        if (v.getId() == R.id.tv_edit_right) {
            setResult(RESULT_OK, new Intent().putExtra("delete_position", viewPager.getCurrentItem()));
        }
        finish();
    }
}
