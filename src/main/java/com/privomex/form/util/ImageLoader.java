/*
 * Loads and prepares images, and moves files over HTTP. Static methods show images in Fresco
 * views, resolve site-relative image paths, read EXIF rotation, and decode or rotate local
 * bitmaps. The lazily created singleton holds one OkHttpClient, which fetches images into plain
 * ImageViews, uploads multipart attachments and downloads files. Network requests are built by
 * request(), which adds the signed-in user's token. Upload and download results reach
 * ResultCallback on the main thread through the shared main-looper Handler.
 */
package com.privomex.form.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.entity.ResultCallback;
import com.privomex.form.entity.forum.ResultUploadImageEntity;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * 图片显示（Fresco）、本地图片的解码与旋转，以及图片验证码、附件上传、文件下载（okhttp）
 */
public class ImageLoader {
    /**
     * This main-looper handler moves results from okhttp worker threads back to the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static ImageLoader instance;
    /**
     * A single client is shared by every request and configured once in the constructor.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * 上传表单里的一个文本字段
     */
    public static class Param {
        /**
         * uploadFile skips any Param whose key or value is null.
         */
        public final String key;
        public final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    private ImageLoader() {
        // A 15-second connect timeout and 60-second read and write timeouts apply to every request
        // made by this client.
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
    }

    public static synchronized ImageLoader getInstance() {
        // Synchronized lazy creation keeps one client, and the private constructor leaves this as
        // the only way in.
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    // ---- Fresco ----

    public static void display(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }

    public static void displayImage(SimpleDraweeView view, Uri uri) {
        // Same as display; loadImage and load also forward to it.
        display(view, uri);
    }

    public static void loadImage(SimpleDraweeView view, Uri uri) {
        display(view, uri);
    }

    public static void load(SimpleDraweeView view, Uri uri) {
        display(view, uri);
    }

    /** 地址不变、内容已变（如刚换的头像）时先清掉缓存再显示 */
    public static void refreshImage(SimpleDraweeView view, Uri uri) {
        // Evicting the uri from Fresco's memory and disk caches makes the view fetch the new
        // content instead of the cached copy.
        Fresco.getImagePipeline().evictFromCache(uri);
        view.setImageURI(uri);
    }

    public static void loadAvatar(Context context, SimpleDraweeView view, String url) {
        // The url goes through getImageUrl first, so relative paths get the host.
        view.setImageURI(Uri.parse(getImageUrl(url)));
    }

    /**
     * @return 完整地址：站内相对路径拼上 host，带协议的原样返回
     */
    public static String getImageUrl(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            // Null becomes an empty string. Empty paths and addresses that already carry a scheme
            // pass through unchanged.
            return path == null ? "" : path;
        }
        String host = MyApplication.getInstance().getString(R.string.host);
        // Drops one leading slash before appending, so /upload/a.jpg and upload/a.jpg both become
        // the host followed by upload/a.jpg.
        return host + (path.startsWith("/") ? path.substring(1) : path);
    }

    // ---- 本地图片 ----

    /**
     * @return 照片 EXIF 中记录的旋转角度（0/90/180/270）
     */
    public static int readPictureDegree(String path) {
        try {
            // Flipped and transposed orientations, and a missing tag, all fall to the default of
            // 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable files are logged and count as unrotated.
            Logger.error("ImageLoader", "readPictureDegree " + path + ": " + e);
            return 0;
        }
    }

    public static int readRotation(String path) {
        // Same as readPictureDegree, as is getRotateDegree.
        return readPictureDegree(path);
    }

    public static int getRotateDegree(String path) {
        return readPictureDegree(path);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Null and whole-turn angles such as 0, 360 or -360 return the same bitmap instance
        // without copying.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Creates a new, filtered bitmap. The input bitmap is not recycled here, so the caller
        // still owns it.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 按目标尺寸抽样解码，避免大图占满内存
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the dimensions.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Keeps doubling while either halved side still reaches its target. For example, 4000x3000
        // with a 1000x1000 target goes to 2 and then 4, giving about 1000x750. A non-positive
        // target leaves the sample at 1, which decodes the full image.
        while (reqWidth > 0 && reqHeight > 0
                && (options.outWidth / (sample * 2) >= reqWidth || options.outHeight / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    // ---- 网络 ----

    private Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        String token = UserManager.getInstance().getToken();
        // An empty token sends no authorization header.
        if (!token.isEmpty()) {
            builder.header("authorization", token);
        }
        return builder;
    }

    /**
     * 把网络图片（如图形验证码）取回后放进 ImageView
     */
    public void display(final ImageView view, String url) {
        // Callbacks run on okhttp's thread. Failures are only logged, so the view keeps its
        // current image.
        client.newCall(request(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Logger.error("ImageLoader", "display " + request.urlString() + ": " + e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Non-success responses and bodies that cannot be decoded give null, which leaves
                // the view unchanged.
                final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                // Closing the body after decoding releases the connection.
                response.body().close();
                if (bitmap != null) {
                    // setImageBitmap must run on the main thread, hence the post to the handler.
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    public void displayImage(ImageView view, String url) {
        display(view, url);
    }

    /**
     * 以 multipart 表单上传附件；返回的 {"ret","text","data":{"aid"}} 以 ResultUploadImageEntity 交给 callback
     *
     * @param fileField 文件字段名
     * @param params    其余文本字段（null 项跳过）
     * @param tag       请求的 tag，可为 null
     */
    public void uploadFile(String url, String fileField, File file, Param[] params, final ResultCallback callback, Object tag) {
        MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Param param : params) {
                // Null entries, null keys and null values are all skipped.
                if (param != null && param.key != null && param.value != null) {
                    body.addFormDataPart(param.key, param.value);
                }
            }
        }
        // The file is sent as application/octet-stream under fileField, using the file's own name
        // as the filename.
        body.addFormDataPart(fileField, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // The tag is set on the request, which also carries the authorization header from
        // request().
        final Request request = request(url).tag(tag).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                // Network failures are reported with code -1.
                deliverError(callback, req, e, -1);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read before the status check, so it is consumed on every path.
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    // HTTP errors are reported with their status code, for example 500.
                    deliverError(callback, request, new IOException("HTTP " + response.code()), response.code());
                    return;
                }
                try {
                    deliverSuccess(callback, JSON.parseObject(text, ResultUploadImageEntity.class));
                } catch (RuntimeException e) {
                    // Replies that cannot be parsed as ResultUploadImageEntity are reported with
                    // code -2.
                    deliverError(callback, request, e, -2);
                }
            }
        });
    }

    /**
     * 下载文件到 dir/name_version.apk（已存在同名文件时加 .1），callback 收到文件路径
     *
     * @return 可取消的请求
     */
    public Call downloadFile(String url, String name, String version, String dir, final ResultCallback callback) {
        File folder = new File(dir);
        // Creates the target folder; a folder that already exists is left as it is.
        folder.mkdirs();
        File target = new File(folder, name + "_" + version + ".apk");
        if (target.exists()) {
            // Only one check is made: if name_version.apk exists, the target becomes
            // name_version.apk.1, and FileOutputStream truncates whatever is already at that path.
            target = new File(target.getPath() + ".1");
        }
        final File out = target;
        final Request request = request(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                // A failed request deletes the target file.
                out.delete();
                deliverError(callback, req, e, -1);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-success status goes through the same cleanup as a stream error
                        // below.
                        throw new IOException("HTTP " + response.code());
                    }
                    // Copies in 8 KB chunks. Both streams close before success is delivered, so
                    // the file is complete when the callback receives the path.
                    try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    }
                    deliverSuccess(callback, out.getAbsolutePath());
                } catch (IOException e) {
                    // On an error the partial file is removed and the HTTP status is reported;
                    // this may be a success code when the stream failed midway.
                    out.delete();
                    deliverError(callback, request, e, response.code());
                }
            }
        });
        // The returned Call lets the caller cancel the download.
        return call;
    }

    private static void deliverSuccess(final ResultCallback callback, final Object result) {
        // Posting to the main looper lets callbacks touch views. The result is the parsed entity
        // for uploads and the file path for downloads.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static void deliverError(final ResultCallback callback, final Request request, final Exception e, final int code) {
        // The code is -1 for network failures, -2 for upload replies that cannot be parsed, and
        // the HTTP status otherwise.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e, code);
            }
        });
    }
}
