package com.privomex.form.base.net;

import android.util.Log;

import com.privomex.form.util.CacheDirUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * OkhttpClient对象
 */

public class HttpClient {
    private static HttpClient instance;
    private OkHttpClient client;
    private Call call;
    private Cache cache;
    private DownloadCallback listener;
    /**
     * Double-checked lazy creation: the lock is taken only while instance is still null.
     */
    public static HttpClient getInstance() {
        if(instance == null) {
            synchronized (HttpClient.class) {
                if(instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * 下载
     */
    public void download(String url, DownloadCallback callback) {
        // Stored for ProgressInterceptor, which reads this field when a response arrives rather
        // than capturing the callback at enqueue time.
        listener = callback;
        //创建一个Request
        final Request request = new Request.Builder()
                .url(url)
                .build();
        //new call
        Call call = client.newCall(request);
        // Only one download is tracked, and starting another cancels the previous call. OkHttp
        // reports that cancellation through the old callback's onFailure.
        if(this.call == null) {
            this.call = call;
        }else {
            this.call.cancel();
            this.call = call;
        }
        //加入队列 异步操作
        call.enqueue(callback);
    }

    /**
     * Private, so instances come only from getInstance. client is always null here, so the builder
     * always runs. CacheHeaderInterceptor is added first, so it wraps ProgressInterceptor, and its
     * newBuilder keeps the progress-wrapped body.
     */
    private HttpClient() {
        //设置拦截器
        if(client == null) {
            client = new OkHttpClient.Builder()
                    .cache(createCache())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new CacheHeaderInterceptor())
                    .addInterceptor(new ProgressInterceptor())
                    .build();
        }
    }


    private Cache createCache() {
        File cacheDir = new File(CacheDirUtil.getDir() + "cache");
        // 1024 * 1024 * 75 = 78,643,200 bytes, kept in the "cache" subfolder of
        // CacheDirUtil.getDir(). The Cache is also stored in the cache field.
        cache = new Cache(cacheDir, 1024 * 1024 * 75);
        return cache;
    }


    /**
     * 缓存拦截器
     */
    class CacheHeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Log.d("interceptor", "拦截成功");
            return chain.proceed(chain.request())
                    .newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public,max-age=" + 60 * 60)
                    .build();
        }
    }

    /**
     * ProgressInterceptor
     * <p>
     * Intercepts a response and wraps its body in a {@link ProgressResponseBody}.
     */
    class ProgressInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            // Wraps every response body, not only downloads, and passes whatever listener is
            // current at this moment.
            return response.newBuilder()
                    .body(new ProgressResponseBody(response.body(), listener))
                    .build();
        }
    }

    /**
     * ProgressResponseBody
     * <p>
     * This class extends from the ResponseBody class to build
     * a wrapper to get some information (total bytes read, total bytes, and if it is
     * done) to send to the ProgressListener.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener progressListener;
        private BufferedSource cachedSource;

        public ProgressResponseBody(ResponseBody body, ProgressListener progressListener) {
            this.body = body;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Builds the counting source once and reuses it, so totalBytesRead keeps growing
            // across repeated source() calls.
            if (cachedSource == null) {
                cachedSource = Okio.buffer(wrapSource(body.source()));
            }
            return cachedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                // Running byte total for this one body.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    progressListener.onProgress(totalBytesRead, body.contentLength(), bytesRead == -1);


                    return bytesRead;
                }
            };
        }
    }

    /**
     * ProgressListener
     * 监听的接口
     */
    interface ProgressListener {
        /**
         * Called once per read of a wrapped body. done is true only on the read that returned -1.
         */
        void onProgress(long totalBytes, long remainingBytes, boolean done);
    }
}
