/*
 * Shows a module as one row with an optional title bar and up to three picture-and-text cells. The
 * entity's style picks both the layout variant and the view type, so createHolder and
 * getItemViewType must agree or a recycled holder could be bound to the wrong layout. Binding
 * fills the cells from the first three items, wires each cell to open its link, and sets "new" and
 * "hot" badges from each item's subscript, checking a stored read flag before showing a new badge.
 * When openLink returns 0 for an item still marked new, its badge is cleared by marking it read,
 * zeroing its subscript and rebinding the row.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.ClickTracker;
import com.privomex.form.util.ImageLoader2;

import java.util.List;

public class PictureMixInfoFlowAdapter extends BaseAdapter {
    private LayoutHelper layoutHelper;
    /**
     * Set to 1 in the constructor and never changed here, so the section has one row.
     */
    private int count = 0;
    private Context context;
    private InfoFlowPictureMixEntity entity;
    private LayoutInflater inflater;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int totalCount) {
        bindViewHolder((PictureMixViewHolder) holder, position, totalCount);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PictureMixInfoFlowAdapter(Context context, InfoFlowPictureMixEntity entity) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.count = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public PictureMixViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView;
        // A style of 1 selects item_picture_mix_left; any other value, including 0, selects
        // item_picture_mix_right.
        if (entity.getStyle() == 1) {
            itemView = inflater.inflate(R.layout.item_picture_mix_left, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.item_picture_mix_right, parent, false);
        }
        PictureMixViewHolder viewHolder = new PictureMixViewHolder(itemView);
        return viewHolder;
    }

    public InfoFlowPictureMixEntity getEntity() {
        return entity;
    }

    public void bindViewHolder(PictureMixViewHolder holder, final int position, int totalCount) {
        // With a null entity the method returns early, so the holder's views stay as inflated or
        // as they were last bound.
        if (entity == null) {
            return;
        }
        // The title bar, the divider line and the top divider are toggled together; only a
        // show_title of 1 shows them.
        if (entity.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.titleView.setText(entity.getTitle());
            // The arrow and the click target appear only when the direct link is non-empty.
            if (!TextUtils.isEmpty(entity.getDirect())) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openLink(context, entity.getDirect(), entity.getNeed_login());
                    }
                });
            } else {
                holder.arrowView.setVisibility(View.GONE);
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
        }
        List<InfoFlowPictureMixEntity.ItemsBean> items = entity.getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // The holder arrays have three slots; with five items, for example, indices 0 to 2
                // are bound and the loop stops when i reaches 3.
                if (i > 2) {
                    break;
                }
                // Final so that the click listener below can read this item and update it.
                final InfoFlowPictureMixEntity.ItemsBean item = items.get(i);
                holder.titleViews[i].setText(item.getTitle());
                holder.descViews[i].setText(item.getDesc());
                // Concatenating with "" turns the icon value into a String, and the image is
                // requested at 200 by 200.
                ImageLoader2.loadImage(holder.imageViews[i], item.getIcon() + "", 200, 200);
                holder.itemLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Quick repeat taps are dropped before any link or tracking work is done.
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        // The badge is cleared only when openLink returns 0 and the item still has
                        // subscript 1; an item with subscript 2, for example, opens its link but
                        // keeps the hot badge.
                        if (AppUtils.openLink(context, item.getDirect(), item.getNeed_login()) == 0 && item.getSubscript() == 1) {
                            // The id is marked read and the local subscript is set to 0, so the
                            // rebind from notifyItemChanged falls into the final branch and hides
                            // both badge views.
                            AppUtils.markSubscriptRead(item.getId());
                            item.setSubscript(0);
                            notifyItemChanged(position);
                        }
                        // Recorded for every tap that passes the fast-click check, whether or not
                        // openLink returned 0.
                        ClickTracker.getInstance().recordClick(item.getId());
                    }
                });
                // Every branch sets the visibility of both badge views, so a bound slot on a
                // reused holder never keeps a badge left by a previous item.
                if (item.getSubscript() == 1) {
                    // Subscript 1 shows the new badge until the id is recorded as read; after that
                    // both views stay hidden even though the subscript is still 1.
                    if (AppUtils.isSubscriptRead(item.getId())) {
                        holder.badgeViews[i].setVisibility(View.GONE);
                        holder.hotBadgeViews[i].setVisibility(View.GONE);
                    } else {
                        holder.badgeViews[i].setVisibility(View.VISIBLE);
                        holder.hotBadgeViews[i].setVisibility(View.GONE);
                        holder.badgeViews[i].setImageResource(R.mipmap.icon_new_pic);
                    }
                } else if (item.getSubscript() == 2) {
                    // Subscript 2 makes both views visible and draws the hot image into the second
                    // one.
                    holder.badgeViews[i].setVisibility(View.VISIBLE);
                    holder.hotBadgeViews[i].setVisibility(View.VISIBLE);
                    holder.hotBadgeViews[i].setImageResource(R.mipmap.icon_hot_pic);
                } else {
                    holder.badgeViews[i].setVisibility(View.GONE);
                    holder.hotBadgeViews[i].setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match createHolder's style test: 1015 pairs with the left layout and 1016 with the
        // right.
        if (entity.getStyle() == 1) {
            return 1015;
        }
        return 1016;
    }

    /**
     * Caches the title bar views and three parallel arrays of cell views; index i refers to the
     * cell whose view ids end in i+1, except the hot badges, whose ids end in 11, 12 and 13.
     */
    static class PictureMixViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topLayout;
        View topDivider;
        View dividerLine;
        TextView titleView;
        ImageView arrowView;
        /**
         * The fixed size of 3 is the cap that bindViewHolder's loop keeps to.
         */
        TextView[] titleViews = new TextView[3];
        TextView[] descViews = new TextView[3];
        SimpleDraweeView[] imageViews = new SimpleDraweeView[3];
        ConstraintLayout[] itemLayouts = new ConstraintLayout[3];
        ImageView[] badgeViews = new ImageView[3];
        ImageView[] hotBadgeViews = new ImageView[3];

        public PictureMixViewHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.top);
            titleView = itemView.findViewById(R.id.tv_title);
            arrowView = itemView.findViewById(R.id.iv_right);
            dividerLine = itemView.findViewById(R.id.line);
            topDivider = itemView.findViewById(R.id.view_top);
            titleViews[0] = itemView.findViewById(R.id.tv_title1);
            descViews[0] = itemView.findViewById(R.id.tv_desc1);
            imageViews[0] = itemView.findViewById(R.id.smv_image1);
            itemLayouts[0] = itemView.findViewById(R.id.cl_goods1);
            badgeViews[0] = itemView.findViewById(R.id.iv_subscript1);
            hotBadgeViews[0] = itemView.findViewById(R.id.iv_subscript11);
            titleViews[1] = itemView.findViewById(R.id.tv_title2);
            descViews[1] = itemView.findViewById(R.id.tv_desc2);
            imageViews[1] = itemView.findViewById(R.id.smv_image2);
            itemLayouts[1] = itemView.findViewById(R.id.cl_goods2);
            badgeViews[1] = itemView.findViewById(R.id.iv_subscript2);
            hotBadgeViews[1] = itemView.findViewById(R.id.iv_subscript12);
            titleViews[2] = itemView.findViewById(R.id.tv_title3);
            descViews[2] = itemView.findViewById(R.id.tv_desc3);
            imageViews[2] = itemView.findViewById(R.id.smv_image3);
            itemLayouts[2] = itemView.findViewById(R.id.cl_goods3);
            badgeViews[2] = itemView.findViewById(R.id.iv_subscript3);
            hotBadgeViews[2] = itemView.findViewById(R.id.iv_subscript13);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
