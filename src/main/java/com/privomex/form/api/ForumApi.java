/*
 * Wraps two forum reads, a paged post listing and a single thread lookup, each packing its int
 * arguments into a new JSON body for the inherited request.
 */
package com.privomex.form.api;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.base.BaseApi;

public class ForumApi<T> extends BaseApi<T> {

    /**
     * Paging uses two cursors at once, the last side id and the last post id seen, both sent as
     * JSON numbers.
     */
    public void listPosts(int lastSideId, int lastPostId, ResponseCallback<T> callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("last_side_id", lastSideId);
            data.put("last_post_id", lastPostId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.LIST_POSTS, data, callback);
    }

    public void getThread(int tid, int source, ResponseCallback<T> callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("tid", tid);
            data.put("source", source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.GET_THREAD, data, callback);
    }

}
