/*
 * Posts JSON requests and delivers parsed results on the main thread. request or requestThread
 * builds the parameter object; post adds the host prefix, and an authorization header when a token
 * exists, then queues the call on one lazily created OkHttp client. The response handler gets the
 * target type from resultType, records the server's refusal text on the callback, and hands the
 * result or error to deliver. deliver runs onSuccess or onError, then onAfter, on the main looper.
 */
package com.privomex.form.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.util.UserManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

/**
 * 接口请求基类：参数以 JSON 提交到 host + url，返回 {"ret","text","data"} 由 fastjson 解析为回调的类型参数
 */
public abstract class BaseApi<T> {
    private static final String ENTITY_PACKAGE = "com.privomex.form.entity.";
    private static final MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * This handler runs on the main looper, so every result callback reaches the UI thread rather
     * than the OkHttp worker thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    /**
     * synchronized so concurrent first calls create a single client; timeouts are 15 s to connect
     * and 30 s to read.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
            client.setConnectTimeout(15, TimeUnit.SECONDS);
            client.setReadTimeout(30, TimeUnit.SECONDS);
        }
        return client;
    }

    protected void request(String url, JSONObject params, ResponseCallback callback) {
        // A null params becomes an empty object, so post always receives a non-null object.
        post(url, params == null ? new JSONObject() : params, callback);
    }

    /**
     * Sends the thread-page fields under the server's names, so extform goes out as _extform.
     */
    protected void requestThread(String url, String authorId, String extend, String pid, String extform, String clickreply,
                                 String extspecreply, String useId, String mobilePage, String uid, ResponseCallback callback) {
        JSONObject params = new JSONObject();
        params.put("authorid", authorId);
        params.put("extend", extend);
        params.put("pid", pid);
        params.put("_extform", extform);
        params.put("clickreply", clickreply);
        params.put("extspecreply", extspecreply);
        params.put("useid", useId);
        params.put("mobilepage", mobilePage);
        params.put("uid", uid);
        post(url, params, callback);
    }

    private void post(String url, JSONObject params, final ResponseCallback callback) {
        Request.Builder builder = new Request.Builder()
                .url(MyApplication.getInstance().getString(R.string.host) + url)
                .post(RequestBody.create(MEDIA_JSON, params.toJSONString()));
        String token = UserManager.getInstance().getToken();
        // An empty token sends no authorization header.
        if (!token.isEmpty()) {
            builder.header("authorization", token);
        }
        final Request request = builder.build();
        if (callback != null) {
            // onBefore runs on the caller's thread before the call is queued; the other callbacks
            // arrive later through deliver.
            callback.onBefore(request);
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request req, final IOException e) {
                // A network failure reports code -1.
                deliver(callback, req, null, e, -1);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read in full before the status check.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    // A non-2xx status, 404 for example, is reported with that code and an
                    // IOException.
                    deliver(callback, request, null, new IOException("HTTP " + response.code()), response.code());
                    return;
                }
                try {
                    // The body is parsed twice: once into the callback's type, and once as a plain
                    // object to read ret and text.
                    Object result = JSON.parseObject(body, resultType(callback));
                    JSONObject answer = JSON.parseObject(body);
                    // A reply with ret 1 stores its text as the refusal, while ret 0 clears the
                    // refusal to null; success is delivered in both cases.
                    callback.setRefusal(answer.getIntValue("ret") != 0 ? answer.getString("text") : null);
                    deliver(callback, request, result, null, 0);
                } catch (RuntimeException e) {
                    // Parse errors, including a null object from an empty body, report code -2.
                    deliver(callback, request, null, e, -2);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final ResponseCallback callback, final Request request, final Object result, final Exception e, final int code) {
        // With a null callback the request runs without any notification.
        if (callback == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(request, e, code);
                }
                // onAfter follows both success and error.
                callback.onAfter();
            }
        });
    }

    /**
     * 回调声明的实体类型：匿名类的类型参数；未写类型参数的回调以它自己的单参数实体处理方法（onSuccess(Object) 转交给它）为准；
     * 都没有时按 JSONObject 解析
     */
    private static Type resultType(ResponseCallback callback) {
        // Walks up from the callback's class to find where ResponseCallback<X> is extended, so new
        // ResponseCallback<UserEntity>(){} yields UserEntity.
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ResponseCallback.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A type variable or wildcard argument falls back to JSONObject.
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : JSONObject.class;
            }
        }
        // Without a type argument, the first declared one-argument method whose parameter class
        // lies under the entity package sets the type.
        for (Method m : callback.getClass().getDeclaredMethods()) {
            Class<?>[] params = m.getParameterTypes();
            if (params.length == 1 && params[0].getName().startsWith(ENTITY_PACKAGE)) {
                return params[0];
            }
        }
        return JSONObject.class;
    }
}
