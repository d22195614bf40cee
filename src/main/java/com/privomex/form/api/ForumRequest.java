package com.privomex.form.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.base.BaseApi;
import com.privomex.form.entity.pai.PublishVideoEntity;
import com.privomex.form.util.StringUtils;

/**
 * 贴吧请求
 */
public class ForumRequest<T> extends BaseApi<T> {

    /**
     * 加载贴吧主页
     *
     * @param responseCallback responseCallback
     */
    public void loadHome(ResponseCallback<T> responseCallback) {
        // The body is sent even when it has no keys, so the endpoint always receives a JSON
        // object.
        JSONObject jsonObject = new JSONObject();
        request(ApiUrls2.FORUM_HOME, jsonObject, responseCallback);
    }

    /**
     * 根据关键字搜索
     *
     * @param page             page
     * @param keyWord          keyWord
     * @param responseCallback responseCallback
     */
    public void loadPageByKeyword(int page, String keyWord, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the stack trace is printed and the request is still sent with only the
        // keys added before the failure. Every method below follows the same pattern.
        try {
            jsonObject.put("page", page);
            jsonObject.put("keyword", keyWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.FORUM_KEYWORD_SEARCH, jsonObject, responseCallback);
    }

    /**
     * 根据条件搜索
     *
     * @param page             page
     * @param responseCallback responseCallback
     */
    public void loadPage(int page, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.FORUM_PAGE, jsonObject, responseCallback);
    }

    /**
     * 根据条件搜索
     *
     * @param page             page
     * @param sideId           sideid
     * @param responseCallback responseCallback
     */
    public void loadPageById(int page, int sideId, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            // The side id is sent under the key "id", not under "side_id" as in most other calls.
            jsonObject.put("id", sideId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.FORUM_PAGE_BY_ID, jsonObject, responseCallback);
    }

    /**
     * 关注的人 发表的最新文章列表
     *
     * @param carePage         carePage
     * @param lastSideId       lastSideId
     * @param responseCallback responseCallback
     */
    public void loadCareFeed(int carePage, int lastSideId, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // This feed pages with "care_page" and "last_id" instead of "page". Both values are
            // sent as given, with no check for zero or negative numbers.
            jsonObject.put("care_page", carePage);
            jsonObject.put("last_id", lastSideId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.CARE_FEED, jsonObject, responseCallback);
    }

    /**
     * 根据条件搜索
     *
     * @param page             page
     * @param responseCallback responseCallback
     */
    public void loadFeedPage(int page, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.FEED_PAGE, jsonObject, responseCallback);
    }

    /**
     * 加载主题列表
     *
     * @param page             page
     * @param type             type
     * @param responseCallback responseCallback
     */
    public void loadPageByType(int page, int type, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.PAGE_BY_TYPE, jsonObject, responseCallback);
    }

    /**
     * 根据条件搜索
     *
     * @param sideId           sideid
     * @param page             page
     * @param latitude         latitude
     * @param longitude        longitude
     * @param responseCallback responseCallback
     */
    public void loadNearbyPage(int sideId, int page, String latitude, String longitude, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The coordinates are passed on as the caller's strings. Nothing here parses or
            // range-checks them, and a null argument is stored as a null entry.
            jsonObject.put("side_id", sideId);
            jsonObject.put("page", page);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.NEARBY_PAGE, jsonObject, responseCallback);
    }

    /**
     * 加载话题列表
     *
     * @param page             page
     * @param type             type
     * @param responseCallback responseCallback
     */
    public void loadPageOfType(int page, int type, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.PAGE_OF_TYPE, jsonObject, responseCallback);
    }

    /**
     * 加载话题贴
     *
     * @param page             page
     * @param topicId          topicId
     * @param topicName        topicName
     * @param responseCallback responseCallback
     */
    public void loadTopicPage(int page, String topicId, String topicName, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("topic_id", topicId);
            jsonObject.put("topic_name", topicName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.TOPIC_PAGE, jsonObject, responseCallback);
    }

    /**
     * 加载话题贴，is_android 固定传 1
     *
     * @param page             page
     * @param topicId          topicId
     * @param isAndroid        isAndroid
     * @param responseCallback responseCallback
     */
    public void loadAndroidTopicPage(int page, String topicId, int isAndroid, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("topic_id", topicId);
            jsonObject.put("is_android", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.ANDROID_TOPIC_PAGE, jsonObject, responseCallback);
    }

    /**
     * 加载回复列表
     *
     * @param page             page
     * @param topicId          topicId
     * @param authorId         authorId
     * @param Url              Url
     * @param responseCallback responseCallback
     */
    public void loadReplyList(int page, String topicId, int authorId, String Url, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            // The topic id is sent as "id" and the author id as "reply_id". Cursor and prepare are
            // always 0 here, so only page changes between calls.
            jsonObject.put("id", topicId);
            jsonObject.put("reply_id", authorId);
            jsonObject.put("cursor", 0);
            jsonObject.put("prepare", 0);
            // Url is not a request address here; its value is sent as the "scenario" field.
            jsonObject.put("scenario", Url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.REPLY_LIST, jsonObject, responseCallback);
    }

    /**
     * 加载回复列表
     *
     * @param topicId          topicId
     * @param authorId         authorId
     * @param page             page
     * @param responseCallback responseCallback
     */
    public void loadReplyPage(int topicId, int authorId, int page, int types, String Url, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // This uses the same endpoint as loadReplyList, but page is sent as "cursor" and types
            // as "prepare". No "page" key is sent at all.
            jsonObject.put("id", topicId);
            jsonObject.put("reply_id", authorId);
            jsonObject.put("cursor", page);
            jsonObject.put("prepare", types);
            jsonObject.put("scenario", Url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.REPLY_LIST, jsonObject, responseCallback);
    }

    /**
     * 加载回复列表
     *
     * @param sideId           sideId
     * @param page             page
     * @param cursor           cursor
     * @param responseCallback responseCallback
     */
    public void loadSideReplies(String sideId, int page, int cursor, ResponseCallback<T> responseCallback) {
        // The same request as loadSideReplyPage, with reply_id fixed at 0.
        loadSideReplyPage(sideId, page, cursor, 0, responseCallback);
    }

    /**
     * 加载回复列表
     *
     * @param sideId           sideId
     * @param page             page
     * @param cursor           cursor
     * @param replyId          replyId
     * @param responseCallback responseCallback
     */
    public void loadSideReplyPage(String sideId, int page, int cursor, int replyId, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("side_id", sideId);
            jsonObject.put("page", page);
            jsonObject.put("cursor", cursor);
            jsonObject.put("reply_id", replyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SIDE_REPLY_PAGE, jsonObject, responseCallback);
    }

    /**
     * 加载回复列表
     *
     * @param topicId          topicId
     * @param authorId         authorId
     * @param responseCallback responseCallback
     */
    public void loadReplyDetail(int topicId, int authorId, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // This also posts to REPLY_LIST, but only id and reply_id are sent. The server
            // receives no page, cursor, prepare or scenario keys.
            jsonObject.put("id", topicId);
            jsonObject.put("reply_id", authorId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.REPLY_LIST, jsonObject, responseCallback);
    }

    /**
     * 推荐的人发表的最新文章列表
     *
     * @param page             page
     * @param responseCallback responseCallback
     */
    public void loadCommentPage(int page, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.COMMENT_PAGE, jsonObject, responseCallback);
    }

    /**
     * 发布帖子
     *
     * @param content          content
     * @param longitude        longitude
     * @param latitude         latitude
     * @param address          address
     * @param attaches         attaches
     * @param video            video
     * @param atUids           atUids
     * @param moduleFrom       moduleFrom
     * @param lat              lat
     * @param lng              lng
     * @param mac              mac
     * @param device           device
     * @param net              net
     * @param productCode      productCode
     * @param responseCallback responseCallback
     */
    public void publishSide(String content, String longitude, String latitude, String address, JSONArray attaches, PublishVideoEntity video, int[] atUids, int moduleFrom, String lat, String lng, String mac, String device, String net, String productCode,
                     ResponseCallback<T> responseCallback) {
        // Both the longitude/latitude pair and the lat/lng pair are sent as separate keys. Neither
        // pair is derived from the other here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            jsonObject.put("address", address);
            jsonObject.put("attaches", attaches);
            jsonObject.put("module_from", moduleFrom);
            // The int array is stored as it is; an empty array and null are both passed through
            // unchanged.
            jsonObject.put("at_uid", atUids);
            // A video whose URL is empty is sent the same way as no video, with the "video" key
            // holding null. Only a video with a non-empty URL puts the entity into the body.
            if (null != video && StringUtils.isEmpty(video.getUrl())) {
                jsonObject.put("video", null);
            } else {
                jsonObject.put("video", video);
            }
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            jsonObject.put("mac", mac);
            jsonObject.put("device", device);
            jsonObject.put("net", net);
            jsonObject.put("product_code", productCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.PUBLISH_SIDE, jsonObject, responseCallback);
    }

    /**
     * 获取bucket
     *
     * @param bucketUrl        bucketUrl
     * @param responseCallback responseCallback
     */
    public void loadBucket(String bucketUrl, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bucket", bucketUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.BUCKET, jsonObject, responseCallback);
    }

    /**
     * 置顶帖子
     *
     * @param sideId           sideId
     * @param types            types
     * @param responseCallback responseCallback
     */
    public void pinSide(String sideId, int types, ResponseCallback<T> responseCallback) {
        // pinSide always sends force as 0; call setSidePinned directly to send 1.
        boolean isShow = false;
        setSidePinned(sideId, isShow, types, responseCallback);
    }

    /**
     * 置顶帖子
     *
     * @param sideId           sideId
     * @param isShow           isShow
     * @param types            types
     * @param responseCallback responseCallback
     */
    public void setSidePinned(String sideId, boolean isShow, int types, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("side_id", sideId);
            // The boolean is sent as 1 or 0, not as true or false.
            jsonObject.put("force", (isShow ? 1 : 0));
            // types is sent under the key "position".
            jsonObject.put("position", types);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.PIN_SIDE, jsonObject, responseCallback);
    }

    /**
     * 获取话题详情
     *
     * @param topicId          topicId
     * @param responseCallback responseCallback
     */
    public void loadSide(String topicId, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The argument named topicId is sent as "side_id".
            jsonObject.put("side_id", topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SIDE_DETAIL, jsonObject, responseCallback);
    }

    /**
     * 加载话题相关文章
     *
     * @param topicId          topicId
     * @param page             page
     * @param responseCallback responseCallback
     */
    public void loadTopicFeed(String topicId, String page, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topic_id", topicId);
            // page is a String in this method, so it is stored as a string value, unlike the int
            // page used elsewhere.
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.TOPIC_FEED, jsonObject, responseCallback);
    }

    /**
     * 加载文章相关文章
     *
     * @param topicId          topicId
     * @param page             page
     * @param responseCallback responseCallback
     */
    public void loadSideFeed(String topicId, String page, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // As in loadTopicFeed, page stays a String. The topicId argument is sent as "side_id".
            jsonObject.put("side_id", topicId);
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SIDE_FEED, jsonObject, responseCallback);
    }

    /**
     * 热贴列表
     *
     * @param page             page
     * @param responseCallback responseCallback
     */
    public void loadHotPage(int page, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.HOT_PAGE, jsonObject, responseCallback);
    }

    /**
     * 热贴列表
     *
     * @param keyWord          keyWord
     * @param page             page
     * @param responseCallback responseCallback
     */
    public void searchPage(String keyWord, int page, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("keyword", keyWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SEARCH_PAGE, jsonObject, responseCallback);
    }

    /**
     * 根据条件搜索
     *
     * @param sideId           sideId
     * @param responseCallback responseCallback
     */
    public void loadSideById(int sideId, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("side_id", sideId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SIDE_BY_ID, jsonObject, responseCallback);
    }

    /**
     * 根据条件搜索
     *
     * @param topicId          topicId
     * @param responseCallback responseCallback
     */
    public void loadTopic(String topicId, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topic_id", topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.TOPIC_DETAIL, jsonObject, responseCallback);
    }

    /**
     * 评论回复
     *
     * @param sideId           sideid
     * @param replyId          replyid
     * @param content          content
     * @param types            types
     * @param latitude         latitude
     * @param longitude        longitude
     * @param macAddress       macAddress
     * @param deviceUUID       deviceUUID
     * @param deviceOSVersion  deviceOSVersion
     * @param deviceModel      deviceModel
     * @param atUids           atuid
     * @param responseCallback responseCallback
     */
    public void postReply(int sideId, int replyId, String content, int types, String latitude, String longitude, String macAddress, String deviceUUID, String deviceOSVersion, String deviceModel,
                          int[] atUids, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("side_id", sideId);
            jsonObject.put("reply_id", replyId);
            jsonObject.put("content", content);
            // Several keys differ from the parameter names. types goes to "position", latitude and
            // longitude go to "lat" and "lng", deviceUUID goes to "device", deviceOSVersion goes
            // to "net", and deviceModel goes to "product_code".
            jsonObject.put("position", types);
            jsonObject.put("lat", latitude);
            jsonObject.put("lng", longitude);
            jsonObject.put("mac", macAddress);
            jsonObject.put("device", deviceUUID);
            jsonObject.put("net", deviceOSVersion);
            jsonObject.put("product_code", deviceModel);
            jsonObject.put("at_uid", atUids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.POST_REPLY, jsonObject, responseCallback);
    }

    /**
     * 根据ID加载文章详情
     *
     * @param itemId           itemId
     * @param responseCallback responseCallback
     */
    public void loadItemById(int itemId, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", itemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.CITIES, jsonObject, responseCallback);
    }

    /**
     * 推荐的人发表的最新文章列表
     *
     * @param page             page
     * @param category         category
     * @param responseCallback responseCallback
     */
    public void loadRecommendFeed(int page, int category, int recommend, long lastTime, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            // category is sent under the key "gender".
            jsonObject.put("gender", category);
            jsonObject.put("is_recommend", recommend);
            // lastTime is stored as a long, so values beyond the int range keep full precision in
            // the body.
            jsonObject.put("last_updated_at", lastTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.RECOMMEND_FEED, jsonObject, responseCallback);
    }

    /**
     * 推荐的人发表的最新文章列表
     *
     * @param page             page
     * @param responseCallback responseCallback
     */
    public void loadRecommendPage(int page, int recommend, long lastTime, ResponseCallback<T> responseCallback) {
        // This posts to the same RECOMMEND_FEED endpoint as loadRecommendFeed, but without a
        // "gender" key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("is_recommend", recommend);
            jsonObject.put("last_updated_at", lastTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.RECOMMEND_FEED, jsonObject, responseCallback);
    }

    /**
     * 加载推荐banner列表
     *
     * @param responseCallback responseCallback
     */
    public void loadBannerList(ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        request(ApiUrls2.BANNER_LIST, jsonObject, responseCallback);
    }

    /**
     * 加载推荐的人
     *
     * @param userId           userId
     * @param responseCallback responseCallback
     */
    public void loadUserProfile(int userId, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.USER_PROFILE, jsonObject, responseCallback);
    }

    /**
     * 加载推荐的人发表的最新文章列表
     *
     * @param userId           userId
     * @param notifyId         notifyId
     * @param responseCallback responseCallback
     */
    public void loadUserNotify(int userId, int notifyId, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", userId);
            // The notify id goes under "notifytext_id".
            jsonObject.put("notifytext_id", notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.USER_NOTIFY, jsonObject, responseCallback);
    }

    /**
     * loadNearbyByLocation
     *
     * @param longitude        longitude
     * @param latitude         latitude
     * @param responseCallback responseCallback
     */
    public void loadNearbyByLocation(String longitude, String latitude, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.NEARBY_BY_LOCATION, jsonObject, responseCallback);
    }

    /**
     * loadUserListPage
     *
     * @param page             page
     * @param userId           userId
     * @param responseCallback responseCallback
     */
    public void loadUserListPage(int page, int userId, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            // userId is sent as "last_user_id", not as "uid" as in loadUserProfile.
            jsonObject.put("last_user_id", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.USER_LIST_PAGE, jsonObject, responseCallback);
    }

    /**
     * loadRankPage
     *
     * @param page             page
     * @param responseCallback responseCallback
     */
    public void loadRankPage(int page, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.RANK_PAGE, jsonObject, responseCallback);
    }

    /**
     * recordUserAction
     *
     * @param userId           userId
     * @param type             type
     * @param times            times
     * @param position         position
     * @param responseCallback responseCallback
     */
    public void recordUserAction(int userId, int type, int times, int position, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // This call uses "user_id", while the profile and notify calls use "uid".
            jsonObject.put("user_id", userId);
            jsonObject.put("type", type);
            jsonObject.put("times", times);
            jsonObject.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.USER_ACTION, jsonObject, responseCallback);
    }

    /**
     * loadTypedFeed
     *
     * @param type             type
     * @param page             page
     * @param cursor           cursor
     * @param responseCallback responseCallback
     */
    public void loadTypedFeed(int type, int page, int cursor, ResponseCallback<T> responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("page", page);
            jsonObject.put("cursor", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.TYPED_FEED, jsonObject, responseCallback);
    }
}
