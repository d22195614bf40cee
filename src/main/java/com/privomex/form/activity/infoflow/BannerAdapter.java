/*
 * Shows one info-flow banner entity as the single item of a vlayout linear section. bindItem casts
 * the holder and hands it to bindBanner, which passes the context, the shared clicked flag and the
 * entity to the holder's bind and attaches a tap listener. A tap opens the entity's direct target,
 * sets clicked to true and rebinds the item, so bind runs again with the flag set. If the entity
 * has a nonzero advert id, the tap also sends a statistics report.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.Forum.ForumPlateActivity;
import com.privomex.form.activity.infoflow.holder.BannerViewHolder;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowListEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.StatisticsUtil;

public class BannerAdapter extends BaseAdapter {

    /**
     * Starts false and only ever becomes true on a tap; every later bind receives it, so once
     * tapped the banner stays marked for the adapter's lifetime.
     */
    private boolean clicked = false;
    private Context context;
    private InfoFlowListEntity entity;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // The cast relies on onCreateViewHolder, which always builds a BannerViewHolder through
        // createHolder.
        bindBanner((BannerViewHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BannerAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public BannerViewHolder createHolder(ViewGroup viewGroup, int i) {
        BannerViewHolder bannerViewHolder = new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_banner, viewGroup, false));
        return bannerViewHolder;
    }

    public void bindBanner(final BannerViewHolder holder, final int position, int viewType) {

        holder.bind(context,clicked,entity);

        holder.bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openDirect(context,entity.getDirect(),entity.getNeed_login());
                clicked = true;
                // Rebinding this position calls holder.bind again with clicked now true, and also
                // attaches a fresh listener.
                notifyItemChanged(position);

                if(entity.getAdvert_id()!=0){
                    // The report's page key depends on whether the current activity is a
                    // ForumPlateActivity; a null current activity takes the second key.
                    String page =MyApplication.getInstance().getCurrentActivity()!=null&& MyApplication.getInstance().getCurrentActivity() instanceof ForumPlateActivity?"8_3":"4_2";
                    StatisticsUtil.report(context,0,page,String.valueOf(entity.getId()));
                }
            }
        });
    }

    public InfoFlowListEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemCount() {
        // Always one row, so position is only ever 0 here.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 114;
    }
}
