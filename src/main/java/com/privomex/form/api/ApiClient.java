/*
 * Wraps user endpoints: each method puts its arguments into a JSON object under the server's field
 * names and passes it, with an ApiUrls2 path, to BaseApi.request. BaseApi.request posts the object
 * and parses the reply into the type the callback declares. Methods without arguments send an
 * empty object. T only types the callback; the parse target is found from the callback's own
 * class.
 */
package com.privomex.form.api;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.base.BaseApi;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;

/**
 * 个人资料、隐私、认证、消息等用户接口
 */
public class ApiClient<T> extends BaseApi<T> {

    public void getImPassword(ResponseCallback<T> callback) {
        request(ApiUrls2.IM_PASSWORD, new JSONObject(), callback);
    }

    /**
     * uid is sent here as a string, whereas requestProfile and updateBakName send uid as a number.
     */
    public void getGoldLevel(String uid, String username, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("username", username);
        request(ApiUrls2.GOLD_LEVEL, params, callback);
    }

    public void changeCover(String cover, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("cover", cover);
        request(ApiUrls2.PROFILE_COVER, params, callback);
    }

    /**
     * uid goes as a JSON number.
     */
    public void requestProfile(int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        request(ApiUrls2.PROFILE_DETAIL, params, callback);
    }

    /**
     * @param type 1 手机 2 性别 3 签名 4 生日 5 昵称
     */
    public void updateProfile(int type, String value, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("value", value);
        request(ApiUrls2.PROFILE_UPDATE, params, callback);
    }

    /**
     * type and avatar are passed through unchanged under those names.
     */
    public void updateAvatar(int type, String avatar, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("avatar", avatar);
        request(ApiUrls2.AVATAR_UPDATE, params, callback);
    }

    public void requestContacts(ResponseCallback<T> callback) {
        request(ApiUrls2.CONTACTS, new JSONObject(), callback);
    }

    public void updateBakName(int uid, String name, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("name", name);
        request(ApiUrls2.BAK_NAME, params, callback);
    }

    public void requestPrivacyStatus(ResponseCallback<T> callback) {
        request(ApiUrls2.PRIVACY_STATUS, new JSONObject(), callback);
    }

    /**
     * @param attr 0 谁可以看到我 1 时间范围
     */
    public void updateUserListPrivacy(int attr, int value, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("attr", attr);
        params.put("value", value);
        request(ApiUrls2.PRIVACY_USER_LIST, params, callback);
    }

    public void updateFriendPrivacy(int status, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("status", status);
        request(ApiUrls2.PRIVACY_FRIEND, params, callback);
    }

    public void updateChatPrivacy(int status, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("status", status);
        request(ApiUrls2.PRIVACY_CHAT, params, callback);
    }

    public void updateUserInfo(int type, String value, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("value", value);
        request(ApiUrls2.USER_INFO_UPDATE, params, callback);
    }

    /**
     * page is sent as a string here, unlike requestPrivateMessages, which sends a number.
     */
    public void requestTipMessages(int type, String page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("page", page);
        request(ApiUrls2.TIP_MESSAGES, params, callback);
    }

    /**
     * Sends type together with mid; nothing else limits what is cleared.
     */
    public void clearTipMessages(int type, int mid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("mid", mid);
        request(ApiUrls2.TIP_MESSAGES_CLEAR, params, callback);
    }

    /**
     * Takes no arguments and posts an empty object to the EMCHAT_SETTING path.
     */
    public void get(ResponseCallback<T> callback) {
        request(ApiUrls2.EMCHAT_SETTING, new JSONObject(), callback);
    }

    public void updateReward(String text, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("text", text);
        request(ApiUrls2.REWARD_TEXT, params, callback);
    }

    /**
     * @param type 1 关注
     */
    public void followUser(String uid, int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("uid", uid);
        params.put("type", type);
        request(ApiUrls2.FOLLOW_USER, params, callback);
    }

    /**
     * @param type 1 可申请的认证 2 已获得的认证
     */
    public void getAuthList(int type, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        request(ApiUrls2.AUTH_LIST, params, callback);
    }

    /**
     * Only group_id is sent; the request carries no target state.
     */
    public void switchAuthShow(int groupId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("group_id", groupId);
        request(ApiUrls2.AUTH_SHOW, params, callback);
    }

    public void requestPrivateMessages(int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("page", page);
        request(ApiUrls2.PRIVATE_MESSAGES, params, callback);
    }

    /**
     * plid is sent as given, together with a numeric page.
     */
    public void requestPrivateMessageHistory(String plid, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("plid", plid);
        params.put("page", page);
        request(ApiUrls2.PRIVATE_MESSAGE_HISTORY, params, callback);
    }
}
