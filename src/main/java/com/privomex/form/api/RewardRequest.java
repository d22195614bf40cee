/*
 * Both methods follow one pattern: put the arguments into a fastjson JSONObject under fixed keys,
 * then pass it with an ApiUrls2 endpoint and the caller's callback to the inherited request
 * method. Any exception while filling the object is printed, and the request is still sent with
 * whatever fields were set.
 */
package com.privomex.form.api;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.base.BaseApi;

/**
 * 打赏请求
 *
 */
public class RewardRequest<T> extends BaseApi<T> {


    public void sendReward(int rewardType, int targetId, int targetType,
                           String targetLink, int targetSource, int touid, float gold, String desc,
                           ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each argument goes in under its own name lowercased with no separator, for example
            // targetId as "targetid" and touid as "touid".
            jsonObject.put("rewardtype", rewardType);
            jsonObject.put("targetid", targetId);
            jsonObject.put("targettype", targetType);
            jsonObject.put("targetlink", targetLink);
            jsonObject.put("targetsource", targetSource);
            jsonObject.put("touid", touid);
            jsonObject.put("gold", gold);
            jsonObject.put("desc", desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response reaches the caller only through responseCallback, not as a return value.
        request(ApiUrls2.SEND_REWARD, jsonObject, responseCallback);
    }

    /**
     * Sends a single "uid" field to the reward info endpoint.
     */
    public void loadRewardInfo(int uid, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.REWARD_INFO, jsonObject, responseCallback);
    }

}
