/*
 * Renders picture tiles, each with an icon, a title, a coloured cover and an optional corner
 * badge, from a list refilled through setItems. A placeholder mode, set together with the items,
 * hides the covers, blanks the titles and gives the icons a grey placeholder. Tapping a tile
 * passes its direct target to AppUtils.handleDirect and records the click in ClickTracker. For a
 * subscript-1 badge, it also marks the badge read so the tile rebinds without it.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.ClickTracker;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.StaticUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowPictureSlipAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<InfoFlowPictureSlipEntity.ItemsBean> items;
    private LayoutInflater inflater;
    /**
     * Read in both onBindViewHolder and bindIcon, so it has to be set before rows rebind; setItems
     * stores it before notifying.
     */
    private boolean showPlaceholder = false;

    public InfoFlowPictureSlipAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureSlipViewHolder(inflater.inflate(R.layout.item_picture_slip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PictureSlipViewHolder viewHolder = (PictureSlipViewHolder) holder;
        final InfoFlowPictureSlipEntity.ItemsBean item = items.get(position);
        if (showPlaceholder) {
            viewHolder.cover.setVisibility(View.GONE);
            viewHolder.title.setText("");
        } else {
            viewHolder.cover.setVisibility(View.VISIBLE);
            // Cover colours cycle through StaticUtil.coverBackgrounds. With four entries, position
            // 5 uses index 1.
            viewHolder.cover.setBackgroundResource(StaticUtil.coverBackgrounds[position % StaticUtil.coverBackgrounds.length]);
            viewHolder.title.setText(item.getTitle());
        }
        bindIcon(viewHolder.icon, item.getIcon(), position);
        // Subscript 1 shows a badge until AppUtils reports that id as read, 2 always shows a
        // different badge, and any other value hides it. Visibility is set in every branch, so a
        // recycled holder keeps no stale badge.
        if (item.getSubscript() == 1) {
            if (AppUtils.isSubscriptRead(item.getId())) {
                viewHolder.subscript.setVisibility(View.GONE);
            } else {
                viewHolder.subscript.setVisibility(View.VISIBLE);
                viewHolder.subscript.setText("最新");
            }
        } else if (item.getSubscript() == 2) {
            viewHolder.subscript.setVisibility(View.VISIBLE);
            viewHolder.subscript.setText("最热");
        } else {
            viewHolder.subscript.setVisibility(View.GONE);
        }
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) return;
                // Only when handleDirect returns 0 and the badge is type 1 is the id marked read,
                // the subscript cleared to 0 and the row rebound, which then takes the hiding
                // branch.
                if (AppUtils.handleDirect(context, item.getDirect(), item.getNeed_login()) == 0 && item.getSubscript() == 1) {
                    AppUtils.markSubscriptRead(item.getId());
                    item.setSubscript(0);
                    notifyItemChanged(position);
                }
                // Recorded for every tap that gets past the fast-click check, whether or not the
                // badge was updated.
                ClickTracker.getInstance().recordClick(item.getId());
            }
        });
    }

    /**
     * showPlaceholder is stored before notifyDataSetChanged, so the rebind uses the new mode. A
     * null list makes addAll throw.
     */
    public void setItems(List<InfoFlowPictureSlipEntity.ItemsBean> items, boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    private void bindIcon(SimpleDraweeView icon, String url, int position) {
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = icon.getHierarchy();
        if (showPlaceholder) {
            hierarchy.setPlaceholderImage(R.color.color_ddddddd);
            hierarchy.setFailureImage(R.color.color_ddddddd);
        } else {
            // The placeholder and the failure image share one drawable, picked with the same index
            // as the cover background.
            Drawable placeHolderImage = StaticUtil.placeholderDrawables[position % StaticUtil.coverBackgrounds.length];
            hierarchy.setPlaceholderImage(placeHolderImage);
            hierarchy.setFailureImage(placeHolderImage);
        }
        // Prepending an empty string makes a null url reach the loader as the text "null".
        ImageLoader2.loadImage(icon, "" + url, 400, 400);
    }

    @Override
    public int getItemViewType(int i) {
        return 1001;
    }

    class PictureSlipViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        SimpleDraweeView icon;
        TextView title;
        TextView subscript;
        View cover;

        public PictureSlipViewHolder(View root) {
            super(root);
            this.root = (ConstraintLayout) root.findViewById(R.id.rl_root);
            this.icon = (SimpleDraweeView) root.findViewById(R.id.simpleDraweeView);
            this.title = (TextView) root.findViewById(R.id.tv_topic_name);
            this.subscript = (TextView) root.findViewById(R.id.tv_subscript);
            this.cover = root.findViewById(R.id.cover);
        }
    }

}
