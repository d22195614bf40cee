/*
 * Pages through twelve bundled background images, starting at the index passed under
 * SELECT_BG_INDEX, and applies the shown one as the user's cover. initData binds the views and
 * calls initPager, which sets the title, the toolbar and the BgPagerAdapter and wires the close
 * and apply rows. Applying sends the one-based page number to ApiClient.changeCover. On a ret of
 * 0, the user's stored cover is updated, a BgChangedEvent is posted on the application bus and the
 * screen closes.
 */
package com.privomex.form.activity.My;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ApiClient;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.event.BgChangedEvent;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.UserManager;

public class PersonBgChangeActivity extends BaseActivity {

    private ApiClient<SimpleReplyEntity> changeLoader;
    /**
     * Twelve images. Their order fixes the page positions, and so the one-based number sent as the
     * cover.
     */
    private int[] bgResIds = new int[]{R.mipmap.bg_webp_1, R.mipmap.bg_webp_2,
            R.mipmap.bg_webp_3, R.mipmap.bg_webp_4, R.mipmap.bg_webp_5,
            R.mipmap.bg_webp_6, R.mipmap.bg_webp_7, R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9, R.mipmap.bg_webp_10, R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};
    /**
     * Intent extra key for the starting page, written by PersonBgActivity.
     */
    public static final String SELECT_BG_INDEX = "select_bg_index";
    private int selectedIndex = 0;

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_change)
    RelativeLayout rl_change;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    @Override
    protected void initLayout() {

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg_change);
        setSlidrCanBack();

        ButterKnife.bind(this);

        //当前选中
        selectedIndex = getIntent().getIntExtra(SELECT_BG_INDEX, 0);

        // Runs after ButterKnife.bind because it uses the bound views.
        initPager();
    }

    private BgPagerAdapter pagerAdapter;

    private void initPager() {
        // Set directly because setCurrentItem below runs before the page listener is added, so no
        // onPageSelected reports the starting page. For example, index 4 shows "5/12".
        updateTitle(selectedIndex+1);

        changeLoader = new ApiClient<>();

        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        pagerAdapter = new BgPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Jumps to the chosen image before the listener is attached.
        viewPager.setCurrentItem(selectedIndex);
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBackground();
            }
        });
    }

    private void updateTitle(int current){
        // For example, current 5 gives "5/12", since bgResIds has twelve entries.
        String title = current+"/"+bgResIds.length;
        tv_title.setText(title);
    }

    /**
     * 更换背景
     */
    private void changeBackground(){
        // Pager positions are zero-based and the value sent is one-based, so the first image sends
        // "1" and the twelfth sends "12".
        final int index = viewPager.getCurrentItem()+1;

        changeLoader.changeCover("" + index, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity data) {
                handleReply(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Disabled while the request is in flight so that repeated taps do not resend it.
                // It is re-enabled on an error or a non-zero ret, and left disabled on success
                // because the screen closes.
                rl_change.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception exception, int errorCode) {
                rl_change.setEnabled(true);
            }

            public void handleReply(SimpleReplyEntity entity){
                super.onSuccess(entity);

                if(entity.getRet() == 0) {
                    // The same one-based index is stored on the cached user info before the event
                    // is posted to the application bus's subscribers.
                    UserManager.getInstance().getUserInfo().setCover(index);
                    MyApplication.getBus().post(new BgChangedEvent());
                    finish();
                } else {
                    rl_change.setEnabled(true);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class BgPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        public BgPagerAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The page count follows the image array.
            return bgResIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.item_select_bg_detail, container, false);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.img_bg);

            ImageLoader2.loadImage(simpleDraweeView, "res:///" + bgResIds[position], 300, 300);

            // The inflated view is added to the container and also returned as the page's key.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //页面不从容器中移除
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
