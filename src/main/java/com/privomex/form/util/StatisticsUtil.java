/*
 * Reports each click or ad event on its own. It builds a StatisticsEntity with a type, an action,
 * a target and the current time, and uploads it as a one-item list through MiscApi. The anonymous
 * callback overrides nothing, so the response is not acted on.
 */
package com.privomex.form.util;

import android.content.Context;

import com.privomex.form.api.MiscApi;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.StatisticsEntity;

import java.util.Collections;

/**
 * 点击与广告统计，逐条上报到服务端
 */
public class StatisticsUtil {

    /**
     * @param type     统计类别（0 信息流模块）
     * @param actType  行为，如模块号_位置
     * @param targetId 被点击对象的 id
     */
    public static void report(Context context, int type, String actType, String targetId) {
        StatisticsEntity entity = new StatisticsEntity();
        entity.setType(type);
        entity.setAct_type(actType);
        entity.setTarget_id(targetId);
        // Seconds, not milliseconds; e.g. 5999 ms becomes 5 by integer division.
        entity.setTime(System.currentTimeMillis() / 1000L);
        new MiscApi<BaseResultEntity>().uploadStatistics(Collections.singletonList(entity), new ResponseCallback<BaseResultEntity>() {
        });
    }

    public static void recordEvent(Context context, int type, String actType, String targetId) {
        report(context, type, actType, targetId);
    }

    /**
     * @param adType  广告类型
     * @param actType 行为（2 点击）
     */
    public static void reportAd(Context context, int adType, String actType, String adId) {
        // The ad type is reported as the event type and the ad id as the target.
        report(context, adType, actType, adId);
    }
}
