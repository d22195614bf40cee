/*
 * Lists recommended topics as rows with an image, a name wrapped in '#' marks, a description and a
 * cover view. setItems replaces the list contents and sets the placeholder mode together, then
 * refreshes every row. In placeholder mode, rows still load each item's image and stay clickable,
 * but the cover is hidden and both texts are blank. Otherwise the cover is shown and the texts are
 * filled in. Images load at 200 by 150, with a randomly picked placeholder that is also used as
 * the failure image.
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

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.StaticUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopicRecommendAdapter extends RecyclerView.Adapter {
    private List<InfoFlowTopicRecommendEntity.ItemsBean> items;
    private Context context;
    private Random random;
    /**
     * Starts true, and every setItems call overwrites it, so one mode applies to the whole list at
     * a time.
     */
    private boolean placeholder = true;
    private LayoutInflater inflater;

    public TopicRecommendAdapter(Context context) {
        this.context = context;
        this.random = new Random();
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicItemHolder(inflater.inflate(R.layout.item_topic_recommmend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        TopicItemHolder hd = (TopicItemHolder) holder;
        final InfoFlowTopicRecommendEntity.ItemsBean item = items.get(pos);

        if (placeholder) {
            hd.cover.setVisibility(View.GONE);
            // The texts are cleared explicitly so a recycled row shows no leftover name or
            // description.
            hd.name.setText("");
            hd.desc.setText("");
        } else {
            hd.cover.setVisibility(View.VISIBLE);
            // A name of Travel shows as #Travel#; a null name shows as #null#.
            hd.name.setText("#" + item.getName() + "#");
            hd.desc.setText(item.getDesc());
        }

        // Runs in both modes, so placeholder rows still show their images.
        loadImage(hd.image,item.getImage());

        hd.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps return early, so the target is not opened twice.
                if(AppUtils.isFastClick()) return;
                AppUtils.openDirect(context,item.getDirect(),item.getNeed_login());
            }
        });
    }

    public void setItems(List<InfoFlowTopicRecommendEntity.ItemsBean> items,boolean placeholder) {
        // The mode is stored before notifyDataSetChanged, so every rebound row reads the new
        // value.
        this.placeholder = placeholder;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    class TopicItemHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        SimpleDraweeView image;
        TextView name, desc;
        View cover;

        public TopicItemHolder(View itemView) {
            super(itemView);
            root = (ConstraintLayout) itemView.findViewById(R.id.rl_root);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            name = (TextView) itemView.findViewById(R.id.tv_topic_name);
            desc = (TextView) itemView.findViewById(R.id.tv_topic_desc);
            cover = itemView.findViewById(R.id.cover);
        }
    }

    private void loadImage(SimpleDraweeView simpleDraweeView, String url) {
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();

        // one randomly picked drawable serves for both hierarchy images
        Drawable drawable = StaticUtil.placeholders[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        // The concatenation turns a null url into the string "null".
        ImageLoader2.load(simpleDraweeView, "" + url,200,150);
    }

    @Override
    public int getItemViewType(int position) {
        return 1004;
    }
}
