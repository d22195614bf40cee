/*
 * Makes two upload calls. loadUploadToken asks UPLOAD_TOKEN for a token of a given type, and
 * submitUploadKeys sends file keys to UPLOAD_KEYS. Nothing in this class links the two, so any
 * ordering between them is up to the caller.
 */
package com.privomex.form.api;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.base.BaseApi;
import com.privomex.form.entity.js.JsUploadCallBack;

import java.util.List;

public class UploadApi<T> extends BaseApi<T> {

    public void loadUploadToken(int type, ResponseCallback<T> callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.UPLOAD_TOKEN, params, callback);
    }

    public void submitUploadKeys(int uploadType, int isVideo, List<JsUploadCallBack> fileKeys, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", uploadType);
            // The list is put as-is under keys, holding the JsUploadCallBack objects themselves,
            // next to the int is_video flag.
            params.put("keys", fileKeys);
            params.put("is_video", isVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.UPLOAD_KEYS, params, callback);
    }
}
