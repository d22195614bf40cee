/*
 * Presents one InfoFlowListEntity as a single vlayout row with view type 113, laid out by a new
 * LinearLayoutHelper. All drawing is delegated to BannerViewHolder.bindData, which receives the
 * adapter's clicked flag. A tap opens the entity's direct target with its id, sets clicked and
 * rebinds the row. When the entity is an advert, the tap also sends a statistics report.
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

public class InfoFlowListAdapter extends BaseAdapter {

    private Context context;
    private InfoFlowListEntity entity;

    public InfoFlowListAdapter(Context context, InfoFlowListEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        bindItems((BannerViewHolder) viewHolder, position, viewType);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 113;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * This flag belongs to the adapter, not to the holder. Once a click sets it to true it is
     * never reset here, and every later bind passes true to bindData.
     */
    private boolean clicked = false;

    public BannerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_three_image, parent, false);
        return new BannerViewHolder(view);
    }

    public InfoFlowListEntity getEntity() {
        return entity;
    }

    public void bindItems(final BannerViewHolder holder, final int position, int viewType) {
        // A null entity leaves the holder unbound and without a click listener.
        if (entity != null) {
            holder.bindData(context, clicked, entity);
            //条目点击跳转
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openDirectWithId(context, entity.getDirect(), entity.getNeed_login(), entity.getId());
                    clicked = true;
                    // The row is rebound so that bindData now receives clicked as true.
                    notifyItemChanged(position);

                    //判断是否广告
                    int advert_id = entity.getAdvert_id();
                    // A non-zero advert_id marks the entity as an advert, and only then is
                    // StatisticsUtil.report called.
                    if (advert_id != 0) {
                        String type;
                        // The check compares simple class names. A host named ForumPlateActivity
                        // gets type 8_2, and any other host, or a null context, gets 4_2.
                        if (context != null && context.getClass().getSimpleName().equals(ForumPlateActivity.class.getSimpleName())) {
                            type = "8_2";
                        } else {
                            type = "4_2";
                        }
                        StatisticsUtil.report(context, 0, type, String.valueOf(entity.getId()));
                    }
                }
            });
        }
    }
}
