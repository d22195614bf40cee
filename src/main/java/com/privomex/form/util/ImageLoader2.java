/*
 * Loads images into Fresco SimpleDraweeViews, either an app resource by id or an address first
 * passed through ImageLoader.getImageUrl, with an optional cap on decode size.
 */
package com.privomex.form.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco 按显示尺寸缩小解码的图片加载
 */
public class ImageLoader2 {

    /** 显示应用内的图片资源 */
    public static void loadResImage(Context context, SimpleDraweeView view, int resId) {
        view.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + resId));
    }

    /**
     * @param url    网络地址、file:// 或 res:/// 地址
     * @param width  解码宽度上限（像素）
     * @param height 解码高度上限（像素）
     */
    public static void loadImage(SimpleDraweeView view, String url, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(convertUrl(url)));
        // Resizing applies only when both bounds are positive; zero or a negative value on either
        // side leaves the image decoded at full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        // Passing the current controller lets Fresco reuse it instead of building a new one on
        // every load.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }

    public static void load(SimpleDraweeView view, String url, int width, int height) {
        loadImage(view, url, width, height);
    }

    /**
     * @return 可加载的地址：站内相对路径拼上 host
     */
    public static String convertUrl(String url) {
        return ImageLoader.getImageUrl(url);
    }
}
