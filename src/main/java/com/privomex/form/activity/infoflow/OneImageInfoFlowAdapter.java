/*
 * Shows one info-flow entry as a single row with one image, using the item_info_flow_one_image
 * layout and a BannerViewHolder that fills it from the entity. A shared clicked flag carries the
 * read state into every bind. A tap opens the entry's link, marks it read and updates the holder
 * in place through updateReadState instead of asking for a rebind. For entries with a nonzero
 * advert id, the tap also reports a statistics event whose type depends on the hosting screen.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.R;
import com.privomex.form.activity.Forum.ForumPlateActivity;
import com.privomex.form.activity.infoflow.holder.BannerViewHolder;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowListEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.StatisticsUtil;

public class OneImageInfoFlowAdapter extends BaseAdapter{
    private Context context;
    private InfoFlowListEntity entity;
    /**
     * Flipped to true on the first tap and never reset here; every later bind passes it to
     * bindOneImage.
     */
    private boolean clicked = false;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int totalCount) {
        bindViewHolder((BannerViewHolder) holder, position, totalCount);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public OneImageInfoFlowAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public BannerViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_info_flow_one_image, parent, false);
        BannerViewHolder bannerViewHolder = new BannerViewHolder(itemView);
        return bannerViewHolder;
    }

    public InfoFlowListEntity getEntity() {
        return entity;
    }

    /**
     * holder is final so that the click listener can reach it for the in-place read-state update.
     */
    public void bindViewHolder(final BannerViewHolder holder, final int position, int totalCount) {
        holder.bindOneImage(context, clicked, entity);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openLinkWithId(context, entity.getDirect(), entity.getNeed_login(), entity.getId());
                clicked = true;
                // Only the holder's read styling is updated; the row is not rebound through the
                // adapter, so the position is not needed here.
                holder.updateReadState(context, clicked);
                if (entity.getAdvert_id() != 0) {
                    String actType;
                    // A context whose class simple name matches ForumPlateActivity yields "8_2";
                    // any other context, and null, yields "4_2".
                    if (context != null && context.getClass().getSimpleName().equals(ForumPlateActivity.class.getSimpleName())) {
                        actType = "8_2";
                    } else {
                        actType = "4_2";
                    }
                    StatisticsUtil.report(context, 0, actType, String.valueOf(entity.getId()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type that keeps holders built from the one-image layout apart from those of
        // the other info-flow rows.
        return 112;
    }
}
