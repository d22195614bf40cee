/*
 * Builds a GET-style URL for a thread detail by appending seven of its arguments as a query string
 * to ApiUrls2.THREAD_DETAIL. The other nine arguments stay out of the URL and are passed, with
 * that URL and the callback, to the inherited requestThread method.
 */
package com.privomex.form.api;

import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.base.BaseApi;

/**
 * 帖子请求
 */
public class ThreadRequest<T> extends BaseApi<T> {


    public void loadThreadPage(String tid, String authorId, String extend, String pid,
                               String _extform, String clickreply, String extspecreply,
                               String useId, String mobilePage, String uid, String isSeeMaster, String supportOrder,
                               String replyOrder, String viewpid, String page, String point, String isAdmin, ResponseCallback<T> responseCallback) {
        String Url = ApiUrls2.THREAD_DETAIL;
        StringBuffer params = new StringBuffer();
        // The string starts with "?", and every later name=value pair is preceded by "&", so the
        // key order here is fixed.
        params.append("?");
        params.append("tid=");
        // Values are appended exactly as given; StringBuffer writes a null String as the text
        // "null".
        params.append(tid);//帖子的id
        params.append("&");
        params.append("isSeeMaster=");
        params.append(isSeeMaster);
        params.append("&");
        params.append("supportOrder="); //支持的排序
        params.append(supportOrder);
        params.append("&");
        params.append("replyOrder="); //回复的排序
        params.append(replyOrder);
        params.append("&");
        params.append("viewpid="); //从主体某一回复浏览该帖
        params.append(viewpid);
        params.append("&");
        params.append("page="); //页
        params.append(page);
        params.append("&");
        params.append("point=");
        params.append(point);
        params.append("&");
        params.append("isAdmin="); //是否管理员
        params.append(isAdmin);
        // For example, tid "12" and page "2" with the rest "0" give THREAD_DETAIL +
        // "?tid=12&isSeeMaster=0&supportOrder=0&replyOrder=0&viewpid=0&page=2&point=0&isAdmin=0".
        String _params = Url + params.toString();
        // authorId, extend, pid, _extform, clickreply, extspecreply, useId, mobilePage and uid go
        // through unchanged.
        requestThread(_params, authorId, extend, pid, _extform, clickreply, extspecreply, useId, mobilePage, uid, responseCallback);
    }

}
