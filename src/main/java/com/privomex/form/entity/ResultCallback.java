/*
 * Both methods are abstract, so every subclass must handle both the error case and the success
 * case.
 */
package com.privomex.form.entity;

import com.squareup.okhttp.Request;

/**
 * ImageLoader 上传、下载的回调（在主线程）：上传收到解析后的实体，下载收到文件路径
 */
public abstract class ResultCallback {

    public abstract void onError(Request request, Exception e, int code);

    public abstract void onSuccess(Object response);
}
