/*
 * Lists recommended sections as rows of an image and a name; a tap on a row opens the item's
 * direct target. setItems copies a new list into the adapter's own list and refreshes all rows,
 * and onBindViewHolder reads from that copy. Images load at 100 by 100 through ImageLoader2. On
 * each bind a placeholder is picked at random, scaled with center crop, and also shown if loading
 * fails.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.StaticUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SectionRecommendAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list and it is never null; setItems replaces its contents, not the
     * reference.
     */
    private List<InfoFlowSectionRecommendEntity.ItemsBean> items;
    private Context context;
    private Random random;
    private LayoutInflater inflater;

    public SectionRecommendAdapter(Context context) {
        this.context = context;
        this.random = new Random();
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionItemHolder(inflater.inflate(R.layout.item_section_recommmend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        SectionItemHolder hd = (SectionItemHolder) holder;
        // pos comes from the RecyclerView and stays within 0 to items.size() - 1, the range
        // getItemCount reports.
        final InfoFlowSectionRecommendEntity.ItemsBean item = items.get(pos);

        loadImage(hd.image,item.getImage());

        hd.title.setText(item.getName());

        hd.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps return early, so the target is not opened twice.
                if(AppUtils.isFastClick()) return;
                AppUtils.openDirect(context,item.getDirect(),item.getNeed_login());
            }
        });
    }

    public void setItems(List<InfoFlowSectionRecommendEntity.ItemsBean> items){
        this.items.clear();
        // The contents are copied, so the caller's list can change later without affecting the
        // rows. A null argument would throw from addAll.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(items!=null)
            return items.size();
        return 0;
    }

    class SectionItemHolder extends RecyclerView.ViewHolder{

        View root;
        SimpleDraweeView image;
        TextView title;


        public SectionItemHolder(View root) {
            super(root);
            this.root = root;
            image = (SimpleDraweeView) root.findViewById(R.id.simpleDraweeView);
            title = (TextView) root.findViewById(R.id.tv_title);
        }
    }

    private void loadImage(SimpleDraweeView simpleDraweeView, String url) {
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();

        // one randomly picked drawable serves for both hierarchy images
        Drawable drawable = StaticUtil.placeholders[random.nextInt(7)];
        // Center crop applies only to the placeholder and failure images, not to the loaded image.
        hierarchy.setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
        // The concatenation turns a null url into the string "null".
        ImageLoader2.load(simpleDraweeView, "" + url,100,100);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so all rows share one holder kind.
        return 1005;
    }
}
