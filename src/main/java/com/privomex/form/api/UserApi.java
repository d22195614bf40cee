/*
 * Makes two user lookups, each with a fresh JSONObject: loadUserList pages a list chosen by type,
 * and loadUserInfo fetches one user by uid. Both deliver any response only through callback.
 */
package com.privomex.form.api;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.base.BaseApi;

public class UserApi<T> extends BaseApi<T> {

    public void loadUserList(int type, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.USER_LIST, params, callback);
    }


    public void loadUserInfo(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            // A single uid key. The request is sent even for 0 or negative values, since no check
            // is made.
            params.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.USER_INFO, params, callback);
    }
}
