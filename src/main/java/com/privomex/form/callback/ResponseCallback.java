package com.privomex.form.callback;

import com.squareup.okhttp.Request;

/**
 * 网络请求回调，T 为返回实体类型
 */
public abstract class ResponseCallback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onError(Request request, Exception e, int code) {
    }

    public void onSuccess(T response) {
    }
}
