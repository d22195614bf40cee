/*
 * Builds request bodies for thread and forum-section calls: listing and filtering threads,
 * collecting sections and threads, publishing threads, posting replies, and reading rules and
 * posts. Each method fills a fresh JSONObject from its arguments and passes it, with an ApiUrls2
 * endpoint and the caller's callback, to the inherited request; ThreadApi declares no fields. Some
 * endpoints are shared: loadFilteredThreads and loadTabbedThreads both use FILTERED_THREADS, and
 * both publish methods use PUBLISH_THREAD, so only their key sets tell them apart. A put that
 * throws is printed, and the request still goes out with the keys set so far.
 */
package com.privomex.form.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.base.BaseApi;

public class ThreadApi<T> extends BaseApi<T> {

    public void loadThreads(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(ApiUrls2.THREADS, params, callback);
    }

    /**
     * 加载排序的版块
     *
     * @param order    排序类型
     */
    public void loadOrderedThreads(int page, String order, ResponseCallback<T> callback) {
        // order is sent as-is next to page; no check is made on its value.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("order", order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.ORDERED_THREADS, params, callback);
    }

    /**
     * 加载分类的
     */
    public void loadFilteredThreads(int page, int typeId, String fId, int dateline, int ordertype, int digest, int sortId, String sortInfo, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            // -1 means no type filter. With typeId -1 the typeid key is left out entirely, while
            // any other value, say 3, goes out as typeid 3.
            if (typeId != -1) {
                params.put("typeid", typeId);
            }
            // The remaining keys are always set, even when fId or sortInfo is null; the dateline
            // argument is sent under firstorder.
            params.put("fid", fId);
            params.put("ordertype", ordertype);
            params.put("digest", digest);
            params.put("sortid", sortId);
            params.put("sortinfo", sortInfo);
            params.put("firstorder", dateline);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.FILTERED_THREADS, params, callback);
    }

    /**
     * 收藏版块
     */
    public void collectForum(String fid, int isCollect, ResponseCallback<T> callback) {
        // Sends fid and the isCollect flag to COLLECT_FORUM; unsubscribeForum sends the same two
        // keys to UNSUBSCRIBE_FORUM.
        JSONObject params = new JSONObject();
        try {
            params.put("fid", fid);
            params.put("iscollect", isCollect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.COLLECT_FORUM, params, callback);
    }

    public void loadThreadDetail(int id, int order, ResponseCallback<T> callback) {

        // Thread detail is requested by a numeric id, with the order argument sent under type.
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("type", order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.THREAD_DETAIL, params, callback);

    }

    /**
     * 取消收藏版块
     */
    public void unsubscribeForum(String fid, int order, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("fid", fid);
            params.put("iscollect", order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.UNSUBSCRIBE_FORUM, params, callback);
    }

    /**
     * 浏览版块
     */
    public void loadForumPage(String fId, String page, ResponseCallback<T> callback) {
        // page is a String here, unlike the int pages elsewhere, so it goes into the body as
        // whatever text the caller passes.
        JSONObject params = new JSONObject();
        try {
            params.put("fid", fId);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.FORUM_PAGE, params, callback);
    }

    /**
     * 加载版块信息
     */
    public void loadForumInfo(String fId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("fid", fId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.FORUM_INFO, params, callback);
    }

    public void publishThread(String fId, String title, String content, JSONArray uploadFiles, ResponseCallback<T> callback) {
        // Plain publish: fid, title and content, plus the uploaded-file array under flashatt.
        JSONObject params = new JSONObject();
        try {
            params.put("fid", fId);
            params.put("title", title);
            params.put("content", content);
            params.put("flashatt", uploadFiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.PUBLISH_THREAD, params, callback);
    }

    public void publishThreadWithOptions(String fId, String title, String content, int typeId, int sortId, String typeOption, int typeExpiration, String lat, String lng, String mac, String device, String net, String productcode,int[] atUid, ResponseCallback<T> callback) {
        // A richer publish to the same endpoint. It adds type and sort fields, an expiry,
        // location, device and network strings, a product code and the at_uid int array, but sends
        // no flashatt key.
        JSONObject params = new JSONObject();
        try {
            params.put("fid", fId);
            params.put("title", title);
            params.put("content", content);
            params.put("typeid", typeId);
            params.put("sortid", sortId);
            params.put("typeoption", typeOption);
            params.put("typeexpiration" , typeExpiration);
            params.put("lat" , lat);
            params.put("lng" , lng);
            params.put("mac" , mac);
            params.put("device" , device);
            params.put("net" , net);
            params.put("product_code" , productcode);
            params.put("at_uid" , atUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.PUBLISH_THREAD, params, callback);
    }



    public void setThreadCollect(int tid, int isCollect, ResponseCallback<T> callback) {
        // Collect toggle for a single thread, keyed by a numeric tid rather than a section fid.
        JSONObject params = new JSONObject();
        try {
            params.put("tid", tid);
            params.put("iscollect", isCollect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.THREAD_COLLECT, params, callback);
    }

    /**
     * @param title     主题帖标题
     */
    public void sendReply(int type, String touid, String tid, String title, int floorType, ResponseCallback<T> callback) {
        // Both touid and tid are taken as strings here, and floorType is sent as position.
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("tid", tid);
            params.put("touid", touid);
            params.put("threadtitle", title);
            params.put("position", floorType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SEND_REPLY, params, callback);
    }

    public void loadSideThread(String sideId, int type, ResponseCallback<T> callback) {
        // sideId and type go out as side_id and position.
        JSONObject params = new JSONObject();
        try {
            params.put("side_id", sideId);
            params.put("position", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SIDE_THREAD, params, callback);
    }

    public void postReply(String fId, String tId, String threadtitle, String pId, String toUid, String content, String quoteUid, JSONArray uploadFiles, int position, String lat, String lng, String mac, String device, String net, String productcode, int atUid[],ResponseCallback<T> callback) {
        // Builds the fullest reply body: section, thread and parent post ids, quoted and target
        // user ids, content, position, location and device fields, and the at_uid array.
        JSONObject params = new JSONObject();
        try {
            params.put("fid", fId);
            params.put("tid", tId);
            params.put("threadtitle", threadtitle);
            params.put("pid", pId);
            params.put("quoteuid", quoteUid);
            params.put("touid", toUid);//用户id
            params.put("content", content);//内容
            params.put("position", position);
            params.put("lat" , lat);
            params.put("lng" , lng);
            params.put("mac" , mac);
            params.put("device" , device);
            params.put("net" , net);
            params.put("product_code" , productcode);
            params.put("at_uid" , atUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.POST_REPLY, params, callback);
    }

    public void loadThreadInForum(String tid, String fid, ResponseCallback<T> callback) {
        // Looks up a thread by tid within the section fid, both passed as strings.
        JSONObject params = new JSONObject();
        try {
            params.put("tid", tid);
            params.put("fid", fid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.THREAD_IN_FORUM, params, callback);
    }

    public void loadForumRules(String fid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("fid", fid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.FORUM_RULES, params, callback);
    }

    public void loadTypedList(int tag, String tagName, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", tag);
            params.put("id", tagName);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.TYPED_LIST, params, callback);
    }

    public void loadThreadPosts(int tid, int page, ResponseCallback<T> callback) {
        // Pages through one thread's posts by numeric tid and page.
        JSONObject params = new JSONObject();
        try {
            params.put("tid", tid);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.THREAD_POSTS, params, callback);
    }

    public void loadTabbedThreads(int page, int typeId, String fId, int tabId, int sortId, String sortInfo, ResponseCallback<T> callback) {
        // Uses the same -1 rule for typeId as loadFilteredThreads, but sends tabid in place of the
        // date, order and digest keys, to the same FILTERED_THREADS endpoint.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            if (typeId != -1) {
                params.put("typeid", typeId);
            }
            params.put("fid", fId);
            params.put("tabid", tabId);
            params.put("sortid", sortId);
            params.put("sortinfo", sortInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.FILTERED_THREADS, params, callback);
    }

    public void loadTabThreads(int page, int tabId, ResponseCallback<T> callback) {
        // The lightest tab listing: only page and tabid, sent to TAB_THREADS rather than
        // FILTERED_THREADS.
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("tabid", tabId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls2.TAB_THREADS, params, callback);
    }

}
