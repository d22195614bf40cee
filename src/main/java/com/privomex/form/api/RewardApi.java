/*
 * Wraps the two reward calls. loadRewards fetches with an empty body, while submitReward sends the
 * six ints it is given, each under its own key, to SUBMIT_REWARD.
 */
package com.privomex.form.api;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.base.BaseApi;

public class RewardApi<T> extends BaseApi<T> {

    public void loadRewards(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(ApiUrls2.REWARDS, params, callback);
    }

    public void submitReward(int gId,int num,int type,int target_id,int to_uid, int fId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // No try/catch here, so an exception from put reaches the caller before request runs.
        params.put("gid" , gId);
        params.put("num" , num);
        params.put("type" , type);
        params.put("target_id" , target_id);
        params.put("to_uid" , to_uid);
        params.put("fid" , fId);
        request(ApiUrls2.SUBMIT_REWARD, params, callback);
    }
}
