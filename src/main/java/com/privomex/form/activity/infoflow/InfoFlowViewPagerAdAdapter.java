/*
 * Supplies one row holding an auto-scrolling banner of advert images with a dot indicator, built
 * from the entity's item list at the given height. Each bind builds a fresh AutoPagerAdapter over
 * the same items, attaches it to the pager and restores pageIndex. The pager's restart listener
 * writes the current index back into pageIndex, so a rebind resumes on the last reported page.
 * Tapping an image passes its direct target to AppUtils.handleDirect and then logs a statistics
 * event.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.Forum.ForumPlateActivity;
import com.privomex.form.base.holder.BaseViewHolder;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.StatisticsUtil;
import com.privomex.form.wedgit.autoviewpager.AutoCircleIndicator;
import com.privomex.form.wedgit.autoviewpager.AutoPagerAdapter;
import com.privomex.form.wedgit.autoviewpager.AutoViewPager;

import java.util.List;

public class InfoFlowViewPagerAdAdapter extends BaseAdapter {

    private Context context;
    private List<InfoFlowViewPagerAdEntity.Item> items;
    /**
     * Pixel height applied to the pager on every bind, with the width matching the parent.
     */
    private int bannerHeight;
    /**
     * Last page index the pager reported through onRestart; it stays 0 until the first such
     * callback.
     */
    private int pageIndex = 0;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int itemViewType) {
        bindBanner((BaseViewHolder) holder, position, itemViewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public InfoFlowViewPagerAdAdapter(Context context, InfoFlowViewPagerAdEntity entity, int bannerHeight) {
        this.context = context;
        // The entity must be non-null. Its list reference is what every bind and getItem read.
        this.items = entity.getItems();
        this.bannerHeight = bannerHeight;
        pageIndex = 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }


    public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_info_flow_viewpager_ad_pai, parent, false);
        return new BaseViewHolder(v);
    }

    public void bindBanner(BaseViewHolder holder, int position, int itemViewType) {
        final AutoViewPager viewpager = (AutoViewPager) holder.getView(R.id.viewpager);
        final AutoCircleIndicator circleIndicator = (AutoCircleIndicator) holder.getView(R.id.circleIndicator);
        viewpager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item> mAdapter = new AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item>(context, items) {
            @Override
            public void bindImage(SimpleDraweeView imageView, int realPosition, final InfoFlowViewPagerAdEntity.Item item) {
                ImageLoader2.loadImage(imageView, ImageLoader2.convertUrl("" + item.getImage()), 600, 600);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.handleDirect(context, item.getDirect(), item.getNeed_login());
                        // The module code is "5" by default and "8" while the current activity is
                        // a ForumPlateActivity. This gives event keys "5_1" or "8_1", with the
                        // item id as the value.
                        String module = "5";
                        if (MyApplication.getInstance().getCurrentActivity() != null && MyApplication.getInstance().getCurrentActivity() instanceof ForumPlateActivity) {
                            module = "8";
                        }
                        com.privomex.form.util.StatisticsUtil.recordEvent(context, 0, module + "_" + "1", String.valueOf(item.getId()));
                    }
                });
            }

            @Override
            public void bindAdvertTag(ImageView imageView, InfoFlowViewPagerAdEntity.Item item) {
                // The advert tag shows only for a positive advert_show value; zero or a negative
                // value hides it.
                if (item.getAdvert_show() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        };
        // The position is set after binding, so it applies to the pager the adapter is now
        // attached to.
        mAdapter.bindViewPager(viewpager, mAdapter);
        mAdapter.setCurrentPosition(pageIndex);
        circleIndicator.setViewPager(viewpager);
        // With one or no real items there is nothing to page between, so the dots are hidden;
        // otherwise they are shown explicitly for a reused holder.
        if (mAdapter.getRealCount() <= 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
        }
        // Keeps pageIndex in step with the pager, so the next bind, which builds a new adapter,
        // can restore the page.
        viewpager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int index) {
                pageIndex = index;
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public List<InfoFlowViewPagerAdEntity.Item> getItems() {
        return items;
    }

    @Override
    public Object getItem() {
        return getItems();
    }

    @Override
    public int getItemViewType(int position) {
        return 1010;
    }

}
