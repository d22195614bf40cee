/*
 * Eagerly created singleton that passes the view and url straight to ImageLoader's display call.
 */
package com.privomex.form.base;

import android.widget.ImageView;

import com.privomex.form.util.ImageLoader;

/**
 * 图片加载（验证码等无缓存的网络图片）
 */
public class ImageLoadUtil {
    private static final ImageLoadUtil instance = new ImageLoadUtil();

    public static ImageLoadUtil getInstance() {
        return instance;
    }

    public void loadImage(ImageView imageView, String url) {
        ImageLoader.getInstance().display(imageView, url);
    }
}
