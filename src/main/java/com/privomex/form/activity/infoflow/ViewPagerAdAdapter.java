/*
 * Renders one row with an auto-scrolling image banner, a title line and a page indicator. bindAd
 * sizes the banner from the screen width and builds an AutoPagerAdapter. Its callbacks load each
 * image, send a tap to the item's direct target, record a statistics event and show the advert
 * tag. A page listener updates the title with the selected item. The restart listener stores the
 * current page in currentPosition, so the next bind starts the pager there.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.base.holder.BaseViewHolder;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.common.AppConstants;
import com.privomex.form.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.StatisticsUtil;
import com.privomex.form.wedgit.autoviewpager.AutoCircleIndicator;
import com.privomex.form.wedgit.autoviewpager.AutoPagerAdapter;
import com.privomex.form.wedgit.autoviewpager.AutoViewPager;

import java.util.List;

public class ViewPagerAdAdapter extends BaseAdapter {

    private Context context;
    private List<InfoFlowViewPagerAdEntity.Item> items;

    /**
     * Pixel height of the banner, computed once in the constructor; e.g. a screenWidth of 1080
     * gives (int)(1080 / 2.38095) = 453.
     */
    private int itemHeight;

    /**
     * The page to start from on the next bind; only the restart listener in bindAd writes it.
     */
    private int currentPosition = 0;

    public ViewPagerAdAdapter(Context context, InfoFlowViewPagerAdEntity entity) {
        this.context = context;
        this.items = entity.getItems();
        // banner height derived from the screen width
        this.itemHeight = (int) (AppConstants.screenWidth / 2.38095);
        currentPosition = 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LayoutHelper helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        return helper;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_viewpager_ad_main, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    public void bindAd(BaseViewHolder holder, int viewType, int position) {
        final AutoViewPager autoViewPager = (AutoViewPager) holder.getView(R.id.viewpager);
        final AutoCircleIndicator circleIndicator = (AutoCircleIndicator) holder.getView(R.id.circleIndicator);
        final TextView titleText = (TextView) holder.getView(R.id.tv_ad_title);
        final RelativeLayout adLayout = (RelativeLayout) holder.getView(R.id.rl_ad);
        // Full width with the fixed height from itemHeight, reapplied on every bind.
        adLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item> sliderAdapter = new AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item>(context, items) {
            @Override
            public void bindImage(SimpleDraweeView sdv, int position, InfoFlowViewPagerAdEntity.Item item) {
                // Each image requests a 600 by 600 load of the converted URL.
                ImageLoader2.loadImage(sdv, ImageLoader2.convertUrl("" + item.getImage()), 600, 600);
                sdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap follows the item's direct target with its need_login flag, then
                        // records event "4_1" with the item id.
                        AppUtils.handleDirect(context, item.getDirect(), item.getNeed_login());
                        StatisticsUtil.recordEvent(context, 0, "4_1", String.valueOf(item.getId()));
                    }
                });
            }

            @Override
            public void bindTag(ImageView iv, InfoFlowViewPagerAdEntity.Item object) {

                // The advert tag shows only when advert_show is above 0.
                if (object.getAdvert_show() > 0) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }
            }
        };

        autoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Pager positions can run past the item count, so they wrap; e.g. with 3 items,
                // position 7 maps to item 1. This local shadows the field, so the field is not
                // changed here.
                int currentPosition = position % items.size();
                titleText.setText(items.get(currentPosition).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        sliderAdapter.setupWith(autoViewPager, sliderAdapter);
        // Resumes from the page stored by the restart listener, which is 0 on the first bind.
        sliderAdapter.setStartPosition(currentPosition);
        circleIndicator.setViewPager(autoViewPager);
        // The indicator is hidden when there is at most one real item, although it is still
        // attached to the pager above.
        if (sliderAdapter.getRealCount() <= 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
        }
        autoViewPager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int curPage) {
                // Records the page so a later rebind starts from it.
                currentPosition = curPage;
            }
        });
    }

    @Override
    public Object getItem() {
        // Returns the whole item list as this row's item.
        return getItems();
    }

    public List<InfoFlowViewPagerAdEntity.Item> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // Always one banner row.
        return 1;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int viewType, int position) {
        bindAd((BaseViewHolder) holder, viewType, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder((ViewGroup) parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return 1009;
    }
}
