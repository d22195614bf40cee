/*
 * Binds one list item. bindText fills the title, description and author line and sets the title
 * colour from the read flag; bindImages then fills image slots. The public bind variants differ
 * only in how many slots they fill: none, one or three. updateReadState can recolour the title on
 * its own without rebinding the rest.
 */
package com.privomex.form.activity.infoflow.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.base.holder.BaseViewHolder;
import com.privomex.form.entity.infoflowmodule.InfoFlowListEntity;
import com.privomex.form.util.ImageLoader2;

import java.util.List;

/**
 * 资讯条目（无图 / 单图 / 三图 / 横幅）的 ViewHolder：整条可点，读过的标题变灰
 */
public class BannerViewHolder extends BaseViewHolder {
    /**
     * Image slots in fill order; the count passed to bindImages must not exceed these three
     * entries.
     */
    private static final int[] IMAGE_IDS = {R.id.sdv_image, R.id.sdv_image_2, R.id.sdv_image_3};
    public View bannerView;
    public View contentView;
    public View contentLayout;

    public BannerViewHolder(View itemView) {
        super(itemView);
        // All three public view fields point at the item root itself, not at child views.
        bannerView = itemView;
        contentView = itemView;
        contentLayout = itemView;
    }

    public void bind(Context context, boolean clicked, InfoFlowListEntity entity) {
        bindText(context, clicked, entity);
        bindImages(entity, 1);
    }

    public void bindNoImage(Context context, boolean clicked, InfoFlowListEntity entity) {
        bindText(context, clicked, entity);
    }

    public void bindOneImage(Context context, boolean clicked, InfoFlowListEntity entity) {
        bindText(context, clicked, entity);
        bindImages(entity, 1);
    }

    public void bindData(Context context, boolean clicked, InfoFlowListEntity entity) {
        bindText(context, clicked, entity);
        bindImages(entity, 3);
    }

    public void updateReadState(Context context, boolean clicked) {
        TextView title = (TextView) getView(R.id.tv_title);
        if (title != null) {
            // A read item's title turns grey (color_999999) and an unread one stays black; a
            // missing tv_title is skipped.
            title.setTextColor(ContextCompat.getColor(context, clicked ? R.color.color_999999 : R.color.black));
        }
    }

    private void bindText(Context context, boolean clicked, InfoFlowListEntity entity) {
        setText(R.id.tv_title, entity.getTitle());
        setText(R.id.tv_desc, entity.getDesc());
        // The author line joins the user name, two spaces and the reply count, so a name with 12
        // replies shows "name  12". A null name passes null, which hides the view.
        setText(R.id.tv_author, entity.getUser_name() == null ? null : entity.getUser_name() + "  " + entity.getReply_num());
        updateReadState(context, clicked);
    }

    private void setText(int id, String text) {
        TextView view = (TextView) getView(id);
        if (view != null) {
            view.setText(text);
            // Null or empty text hides the view with GONE so it takes no space; any other text
            // makes it visible.
            view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private void bindImages(InfoFlowListEntity entity, int count) {
        List<String> images = entity.getImages();
        for (int i = 0; i < count; i++) {
            SimpleDraweeView image = (SimpleDraweeView) getView(IMAGE_IDS[i]);
            // A slot loads only when its index exists in the list and its URL is non-empty, at
            // 300x300. For example, two URLs with count 3 load slots 0 and 1 and clear slot 2.
            if (image != null && images != null && i < images.size() && !images.get(i).isEmpty()) {
                ImageLoader2.loadImage(image, images.get(i), 300, 300);
            } else if (image != null) {
                // Clearing the slot keeps a recycled holder from showing an earlier item's
                // picture.
                image.setImageURI((Uri) null);
            }
        }
    }
}
