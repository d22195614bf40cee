/*
 * Builds the splash ad dialog on a transparent window. When both image dimensions are positive, it
 * sizes the image from the screen width; otherwise the layout's own size is kept. Callers attach
 * listeners to getCloseButton and getContentView, then call showImage, which loads the image, sets
 * the tag's visibility and shows the dialog.
 */
package com.privomex.form.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;

/**
 * 开屏广告弹窗：按广告图的宽高比显示图片（屏宽的 80%），showAd == 1 时角上标“广告”，右上角关闭。
 */
public class AdDialog extends Dialog {
    private final SimpleDraweeView imageView;
    private final View adTag, closeButton;

    public AdDialog(Context context, int imageWidth, int imageHeight) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageView = (SimpleDraweeView) findViewById(R.id.sdv_ad_image);
        adTag = findViewById(R.id.tv_ad_tag);
        closeButton = findViewById(R.id.tv_ad_close);
        if (imageWidth > 0 && imageHeight > 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            // Height keeps the image's aspect ratio. On a 1080-pixel-wide screen the width is 864,
            // and a 750 x 1000 image gives 864 * 1000 / 750 = 1152.
            params.height = params.width * imageHeight / imageWidth;
            imageView.setLayoutParams(params);
        }
    }

    public void showImage(String url, int showAd) {
        imageView.setImageURI(Uri.parse(url));
        // Any value other than 1 hides the tag.
        adTag.setVisibility(showAd == 1 ? View.VISIBLE : View.GONE);
        show();
    }

    public View getCloseButton() {
        return closeButton;
    }

    public View getContentView() {
        return imageView;
    }
}
