package com.privomex.form.api;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.base.BaseApi;
import com.privomex.form.entity.StatisticsEntity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.net.config.ApiUrls;

import java.util.List;

/**
 * 其他（杂）的东西
 * @param <T>
 */
public class MiscApi<T> extends BaseApi<T> {
	
	/**
	 * Every method builds a fresh JSONObject for each call and passes it with the listener to
	 * request, so no per-call state lives on the instance.
	 */
	public MiscApi(){
	}

    /**
     * 举报信息
     * @param id      举报内容Id
     * @param shareType      分享类型
     * @param type     举报类型
     * @param url        相关连接
     */
    public void reportShare(String id, int shareType, int type, String url, ResponseCallback<T> listener) {
        JSONObject params = new JSONObject();
        // If a put throws, the trace is printed and the request still goes out with whatever keys
        // were set before the failure.
        try {
            params.put("id", id);
            params.put("share_type", shareType);
            params.put("type", type);
            params.put("url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.REPORT_SHARE, params, listener);
    }

    /**
     * 举报投诉信息
     * @param userId 投诉用户Id
     * @param reason 投诉理由
     * @param belongType 投诉举报入口 1、评论 2、弹幕 3、详情页 4或0、其他
     * @param type 投诉类型
     * @param belongId 所属对象id
     * @param extendId 扩展id
     */
    public void reportComplaint(final int userId, final String reason, final int belongType, final int type,
                                final int belongId, final int extendId, ResponseCallback<T> listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", userId);
            params.put("reason", reason);
            params.put("type", type);
            params.put("belong_id", belongId);
            params.put("extend_id", extendId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // belongType picks the endpoint: 1 comment, 2 danmaku, 3 detail page, 4 or 0 other. Any
        // other value sends no request at all, so the listener is never called.
        if (belongType == 1) {
            request(ApiUrls.REPORT_COMMENT, params, listener);
        } else if (belongType == 2) {
            request(ApiUrls.REPORT_DANMAKU, params, listener);
        } else if (belongType == 3) {
            request(ApiUrls.REPORT_DETAIL, params, listener);
        } else if (belongType == 4 || belongType == 0) {
            // belong_type is added only on this path, the one endpoint shared by two values, 4 and
            // 0; the other three endpoints never receive it.
            params.put("belong_type", belongType);
            request(ApiUrls.REPORT_OTHER, params, listener);
        }
    }

    /**
     * 获取app 所需的全局配置信息
     */
    public void getAppConfig(ResponseCallback<T> listener){
        JSONObject params = new JSONObject();
        // This endpoint takes no arguments, so an empty object is sent.
        request(ApiUrls.APP_CONFIG, params, listener);
    }

    /**
     * 获取渠道信息
     * @param channel   渠道号
     * @param listener
     */
    public void getChannelInfo(String channel, ResponseCallback<T> listener){
        JSONObject params = new JSONObject();
        params.put("channel", channel);
        request(ApiUrls.CHANNEL_INFO, params, listener);
    }

    /**
     * 检查版本升级
     *
     * @param code_pack 包内code
     * @param code_out  包外code
     * @param code_android Android 版本code
     * @param listener
     */
    public void checkVersion(String code_pack, String code_out, String code_android, ResponseCallback<T> listener){
        JSONObject params = new JSONObject();
        params.put("version_code_pack", code_pack);
        params.put("version_code_out", code_out);
        params.put("version_code_android", code_android);
        request(ApiUrls.CHECK_VERSION, params, listener);
    }

    /**
     * 根据名字获取category
     * @param name  名字
     * @param listener
     */
    public void getCategoryByName(String name, ResponseCallback<T> listener){
        JSONObject params = new JSONObject();
        params.put("name", name);
        request(ApiUrls.CATEGORY_BY_NAME, params, listener);
    }

    /**
     * 根据名字获取tag
     * @param name 名字
     * @param listener
     */
    public void getTagByName(String name, ResponseCallback<T> listener){
        JSONObject params = new JSONObject();
        params.put("name", name);
        request(ApiUrls.TAG_BY_NAME, params, listener);
    }

    /**
     * 根据名字获取标题
     * @param name 名字
     * @param listener
     */
    public void getSeriesByName(String name, ResponseCallback<T> listener){
        JSONObject params = new JSONObject();
        params.put("name", name);
        request(ApiUrls.SERIES_BY_NAME, params, listener);
    }

    /**
     * 上传统计
     * @param list_info  统计信息
     * @param listener
     */
    public void uploadStatistics(List
                                         <StatisticsEntity> list_info, ResponseCallback<T> listener){
        JSONObject params = new JSONObject();
        // The list goes under info_list without any checks here; an empty list is sent as it is.
        params.put("info_list", list_info);
        request(ApiUrls.UPLOAD_STATISTICS, params, listener);
    }

    /**
     * 搜索关键字提示
     * @param search_word 搜索关键字
     * @param listener
     */
    public void searchWord(String search_word, ResponseCallback<T> listener){
        JSONObject params = new JSONObject();
        // The keyword is sent under the key word, not search_word.
        params.put("word", search_word);
        request(ApiUrls.SEARCH_WORD, params, listener);
    }
}
