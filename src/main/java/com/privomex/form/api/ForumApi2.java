/*
 * Builds the request bodies for the forum feed, search and lookup calls and hands each one to the
 * request method inherited from BaseApi, along with a fixed ApiUrls2 endpoint and the caller's
 * callback. ForumApi2 declares no fields, and each call fills a fresh JSONObject, so one call's
 * keys never carry into another. Every method returns nothing, so any result can only come back
 * through the callback, typed by the class parameter T. Several methods share the TAB_FEED
 * endpoint and differ only in which keys they put into the body.
 */
package com.privomex.form.api;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.base.BaseApi;

public class ForumApi2<T> extends BaseApi<T> {

    /**
     * Pages the recent-post feed. Besides page, it sends a resume point made of four strings in
     * argument order: power as last_time, powerSideId as last_side_id, powerPostId as last_post_id
     * and userPower as last_refresh_time.
     */
    public void loadRecentPosts(int nowPage, String power, String powerSideId, String powerPostId, String userPower, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", nowPage);
            params.put("last_time", power);
            params.put("last_side_id", powerSideId);
            params.put("last_post_id", powerPostId);
            params.put("last_refresh_time", userPower);
        } catch (Exception e) {
            // If any put throws, the stack trace is printed and the request below still goes out
            // with whatever keys were added before the failure. The same pattern repeats in most
            // methods that follow.
            e.printStackTrace();
        }
        request(ApiUrls2.RECENT_POSTS, params, callback);
    }

    public void loadLatestPage(int cursor, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.LATEST_PAGE, params, callback);
    }

    public void loadHotPage(int cursor, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.HOT_PAGE, params, callback);
    }

    /**
     * Sends an empty JSONObject rather than null, so the inherited request always gets a body
     * object; loadFavorites and loadSubscriptions do the same.
     */
    public void loadHome(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(ApiUrls2.HOME, params, callback);
    }

    public void loadUserThreads(int cursor, int uid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", cursor);
            params.put("page", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.USER_THREADS, params, callback);
    }

    /**
     * Both values are ints, so they are boxed on put and neither can be null in the body.
     */
    public void loadTypedPosts(int tab, int page, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", tab);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.TYPED_POSTS, params, callback);
    }


    /**
     * name is put unchanged. A null name is still stored under the key, since JSONObject is a Map.
     */
    public void searchForums(String name, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SEARCH_FORUMS, params, callback);
    }


    /**
     * loadForumById and loadThreadById build the same single id key and differ only in the
     * endpoint, FORUM_BY_ID versus THREAD_BY_ID.
     */
    public void loadForumById(String fid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", fid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.FORUM_BY_ID, params, callback);
    }


    public void loadThreadById(String fid, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", fid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.THREAD_BY_ID, params, callback);
    }

    public void loadCityTabThreads(int page, int tabid, String cityno, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("tab_id", 1);
            params.put("page", page);
            params.put("cursor", tabid);
            params.put("city", cityno);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.TAB_FEED, params, callback);
    }

    /**
     * Builds exactly the same tab_id and page body as loadTabFeed and posts it to the same
     * TAB_FEED endpoint.
     */
    public void loadTabPage(int tabId, int cursor, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("tab_id", tabId);
            params.put("page", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.TAB_FEED, params, callback);
    }


    public void loadTabFeed(int tabId, int cursor, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("tab_id", tabId);
            params.put("page", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.TAB_FEED, params, callback);
    }

    public void loadFavorites(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(ApiUrls2.FAVORITES, params, callback);
    }


    /**
     * A TAB_FEED variant that, besides tab_id, adds tag_id, page and last_time, all taken from int
     * arguments.
     */
    public void loadTaggedThreads(int tabId, int cursor, int isrecommand, int homeindex, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("tab_id", tabId);
            params.put("tag_id", cursor);
            params.put("page", isrecommand);
            params.put("last_time", homeindex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.TAB_FEED, params, callback);
    }

    /**
     * Same four-key shape as loadTaggedThreads, but keyed by sid instead of tab_id and sent to
     * SID_TAGGED_THREADS.
     */
    public void loadSidTaggedThreads(int categoryid, int tagId, int category, int isChecked, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("sid", categoryid);
            params.put("tag_id", tagId);
            params.put("page", category);
            params.put("last_time", isChecked);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SID_TAGGED_THREADS, params, callback);
    }

    public void loadTabCursor(int tabId, int cursor, int tabcursor, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            // The body is a keyed map, so putting page before tab_id here makes no difference to
            // its content compared with the other TAB_FEED calls.
            params.put("page", cursor);
            params.put("tab_id", tabId);
            params.put("cursor", tabcursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.TAB_FEED, params, callback);
    }

    /**
     * A TAB_FEED variant filtered by a city code string alongside tab_id, page and last_time.
     */
    public void loadCityTabPage(int tabId, String cityCode, int page, int nowCat, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("tab_id", tabId);
            params.put("city", cityCode);
            params.put("page", page);
            params.put("last_time", nowCat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.TAB_FEED, params, callback);
    }

    public void loadSubscriptions(ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        request(ApiUrls2.SUBSCRIPTIONS, params, callback);
    }

    public void loadNewPostFeed(int nowPage, int nowType, int firstId, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        // Unlike most methods above, these puts are not wrapped in try/catch. Any exception they
        // raise propagates to the caller, and no request is sent.
        params.put("page", nowPage);
        params.put("type", nowType);
        params.put("new_post_id", firstId);
        request(ApiUrls2.NEW_POST_FEED, params, callback);
    }
}
