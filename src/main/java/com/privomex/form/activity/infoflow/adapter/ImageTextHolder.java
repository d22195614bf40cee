/*
 * Inflates the shared image-plus-text row and binds a title, an optional image and a click that
 * opens a direct link, passing needLogin along. The icon entrance, hot item and user entrance
 * adapters build their rows through create and then bind on each position.
 */
package com.privomex.form.activity.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.ImageLoader2;

/**
 * 图标加文字的小条目（入口、热门动态、板块推荐等），点击走 direct
 */
public class ImageTextHolder extends RecyclerView.ViewHolder {
    final SimpleDraweeView image;
    final TextView title;

    ImageTextHolder(View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
        title = (TextView) itemView.findViewById(R.id.tv_title);
    }

    public static ImageTextHolder create(ViewGroup parent) {
        return new ImageTextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_flow_image_text, parent, false));
    }

    public void bind(final Context context, String imageUrl, String text, final String direct, final int needLogin) {
        title.setText(text);
        // A null or empty URL skips loading, so a recycled holder goes on showing the image from
        // its previous item.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            ImageLoader2.loadImage(image, imageUrl, 200, 200);
        }
        // A new listener replaces the old one on every bind, so a recycled row always opens the
        // direct and login flag of the item it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openDirect(context, direct, needLogin);
            }
        });
    }
}
