/*
 * Asks the server for configuration by sending an empty JSON body to the FETCH_CONFIG endpoint and
 * handing the caller's callback to the inherited request.
 */
package com.privomex.form.api;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.base.BaseApi;

public class ConfigApi<T> extends BaseApi<T> {

    public void fetchConfig(ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        request(ApiUrls2.FETCH_CONFIG, data, respCallback);
    }
}
