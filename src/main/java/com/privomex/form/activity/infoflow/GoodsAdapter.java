/*
 * Binds a list of goods into rows, each with an image, a title, price text and an optional colored
 * tag with a triangle arrow. setItems copies the given list into the adapter's own list and
 * refreshes every row, and onBindViewHolder reads from that copy. parseTagColor accepts tag colors
 * with or without a leading '#' and falls back to a resource color if parsing fails. The arrow
 * keeps the tag color's hue and saturation at a fixed brightness. A tap opens the item's direct
 * target, and quick repeat taps are skipped.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.StaticUtil;
import com.privomex.form.wedgit.TriangleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoodsAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list and it is never null; setItems replaces its contents, not the
     * reference.
     */
    private List<InfoFlowGoodsEntity.ItemsBean> items;
    private Context context;
    private Random random;
    private LayoutInflater inflater;

    public GoodsAdapter(Context context) {
        this.context = context;
        this.random = new Random();
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsItemHolder(inflater.inflate(R.layout.item_goods_item, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        GoodsItemHolder hd = (GoodsItemHolder) holder;
        final InfoFlowGoodsEntity.ItemsBean item = items.get(pos);

        // A null or empty tag text hides both the tag and the arrow. Both branches set visibility
        // because a recycled holder may still carry the previous row's state.
        if(TextUtils.isEmpty(item.getTag_text())){
            hd.tag.setVisibility(View.GONE);
            hd.arrow.setVisibility(View.GONE);
        }else{
            hd.tag.setVisibility(View.VISIBLE);
            hd.arrow.setVisibility(View.VISIBLE);

            hd.tag.setText(item.getTag_text());
            int color1 = parseTagColor(item);

            hd.tag.setBackgroundColor(color1);
            // For example, a tag color of #FF5C36 has brightness 1.0; the arrow keeps its hue and
            // saturation but drops to 0.6, so it shows a darker shade of the tag.
            hd.arrow.setColor(lighten(color1));
        }


        hd.title.setText(item.getTitle());
        hd.desc.setText(item.getPrice());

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

    private int parseTagColor(InfoFlowGoodsEntity.ItemsBean item) {
        int color1 = 0;
        try {
            // A value such as "FF5C36" becomes "#FF5C36" before parsing. A null tag color, or any
            // string Color.parseColor rejects, ends up in the catch.
            if(item.getTag_color().contains("#")){
                color1 = Color.parseColor(item.getTag_color());
            }else{
                color1 = Color.parseColor("#"+item.getTag_color());
            }
        } catch (Exception e) {
            // The fallback is the color_ff5c36 resource.
            color1  = context.getResources().getColor(R.color.color_ff5c36);
        }
        return color1;
    }

    // keeps hue and saturation, fixes the brightness at 0.6
    private int lighten(int color) {

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 0.6f;
        return Color.HSVToColor(hsv);
    }

    public void setItems(List<InfoFlowGoodsEntity.ItemsBean> items) {
        this.items.clear();
        // The contents are copied, so later changes to the caller's list do not reach the adapter.
        // The argument must not be null, because addAll would throw.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    class GoodsItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView tag, desc, title;
        TriangleView arrow;
        View root;

        public GoodsItemHolder(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            tag = (TextView) itemView.findViewById(R.id.tv_subscript);
            arrow = (TriangleView) itemView.findViewById(R.id.iv_arrow);
            root = itemView;

        }
    }

    private void loadImage(SimpleDraweeView simpleDraweeView, String url) {
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();

        // one randomly picked drawable serves for both hierarchy images
        Drawable drawable = StaticUtil.placeholders[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        // The concatenation turns a null url into the string "null". Images are requested at 200
        // by 200.
        ImageLoader2.load(simpleDraweeView, "" + url,200,200);
    }

    @Override
    public int getItemViewType(int position) {
        return 1006;
    }
}
