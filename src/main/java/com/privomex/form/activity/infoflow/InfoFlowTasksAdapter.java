/*
 * Shows a single vlayout row with view type 216, made of an optional header and up to three image
 * tiles taken from an InfoFlowTasksEntity. The header appears when show_title is 1. It gains a
 * "more" icon and a click target only when the entity's direct is non-empty. Each of the first
 * three items fills one title and image slot by index, and tapping the image opens that item's
 * direct target through AppUtils. Images load with a placeholder chosen by slot index, and nothing
 * happens while the entity is null.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowTasksEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.StaticUtil;

import java.util.List;
import java.util.Random;

public class InfoFlowTasksAdapter extends BaseAdapter {
    /**
     * itemCount is set to 1 in the constructor and not changed anywhere in this class, so the
     * adapter always reports one row.
     */
    private int itemCount = 0;
    private Context context;
    private LayoutHelper layoutHelper;
    private LayoutInflater inflater;
    private InfoFlowTasksEntity entity;
    private Random random;

    public InfoFlowTasksAdapter(Context context, InfoFlowTasksEntity entity) {
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.itemCount = 1;
        this.entity = entity;
        this.random = new Random();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        bindItems((TasksViewHolder) viewHolder, position, viewType);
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
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 216;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public TasksViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_picture_tasks, parent, false);
        return new TasksViewHolder(view);
    }

    public InfoFlowTasksEntity getEntity() {
        return entity;
    }

    public void bindItems(TasksViewHolder holder, int position, int viewType) {
        if (entity != null) {
            // A show_title of 1 shows the header. Any other value hides it, and the more-button
            // logic is skipped.
            if (entity.getShow_title() == 1) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText(entity.getTitle());
                //更多按钮
                if (!TextUtils.isEmpty(entity.getDirect())) {
                    holder.moreIcon.setVisibility(View.VISIBLE);
                    holder.topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.openDirect(context, entity.getDirect(), entity.getNeed_login());
                        }
                    });
                } else {
                    holder.moreIcon.setVisibility(View.GONE);
                }
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }

            List<InfoFlowTasksEntity.ItemsBean> items = entity.getItems();
            if (items != null) {
                // The loop walks every item, but only indices 0–2 are bound, matching the three
                // fixed slots. With fewer than three items, the extra slots are not touched by
                // this loop.
                for (int i = 0; i < items.size(); i++) {
                    if (i <= 2) {
                        // Each item is captured as a final local variable, so each tile's listener
                        // opens its own item rather than the last one in the loop.
                        final InfoFlowTasksEntity.ItemsBean item = items.get(i);
                        holder.titles[i].setText(item.getTitle());
                        // Appending "" turns a null image URL into the text "null" before it
                        // reaches ImageLoader2.
                        loadImage(holder.images[i], item.getImage() + "", i);
                        holder.images[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.openDirect(context, item.getDirect(), item.getNeed_login());
                            }
                        });
                    }
                }
            }
        }

    }

    static class TasksViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topLayout;
        TextView titleView;
        ImageView moreIcon;
        /**
         * The three slots are indexed 0–2 to match item positions in bindItems. A layout missing
         * an id would leave that slot null.
         */
        TextView[] titles = new TextView[3];
        SimpleDraweeView[] images = new SimpleDraweeView[3];

        public TasksViewHolder(View itemView) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            //第一个
            titles[0] = (TextView) itemView.findViewById(R.id.tv_title1);
            images[0] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image1);
            //第二个
            titles[1] = (TextView) itemView.findViewById(R.id.tv_title2);
            images[1] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image2);
            //第三个
            titles[2] = (TextView) itemView.findViewById(R.id.tv_title3);
            images[2] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image3);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    private void loadImage(SimpleDraweeView imageView, String url, int position) {
        // position & 7 keeps the low three bits, so for slots 0, 1 and 2 the index is the slot
        // itself. Each tile position therefore always gets the same placeholder, unlike the random
        // pick used in the card adapter.
        Drawable drawable = StaticUtil.placeholderDrawables[position & 7];
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(drawable, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setFailureImage(drawable, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        // The placeholder and failure drawables are set with CENTER_CROP before the load, which
        // passes 300 and 500 to ImageLoader2 as size arguments.
        ImageLoader2.loadImage(imageView, url, 300, 500);
    }
}
