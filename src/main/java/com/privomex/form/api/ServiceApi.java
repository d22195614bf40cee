/*
 * Builds one server request per action. Each method puts its arguments into a fresh fastjson
 * JSONObject under the server's field names, then hands that body, the matching ApiUrls2 endpoint
 * and the caller's callback to the inherited BaseApi.request. The class holds no fields of its
 * own, so calls need no set order and each one stands alone. The type parameter T is only passed
 * through to the callback, so the caller decides what the response becomes. Several methods send
 * identical bodies and differ only in endpoint, so the method chosen, not the arguments, decides
 * the server action.
 */
package com.privomex.form.api;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;
import com.privomex.form.base.BaseApi;

import java.util.List;

public class ServiceApi<T> extends BaseApi<T> {

    /**
     * Longitude and latitude go out as JSON strings exactly as given, while gender, expiry limit,
     * age and page are numbers; maxAge travels under the key age.
     */
    public void searchNearby(String lng, String lat, int gender, int expireLimit, int maxAge, int page, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("longitude", lng);
            data.put("latitude", lat);
            data.put("gender", gender);
            data.put("expirelimit", expireLimit);
            data.put("age", maxAge);
            data.put("page", page);
        } catch (Exception e) {
            // A failing put is only printed; the request below still goes out with the keys added
            // before the failure, so the server may receive a partial body.
            e.printStackTrace();
        }
        request(ApiUrls2.SEARCH_NEARBY, data, respCallback);
    }

    /**
     * Sends the same six keys as searchNearby, with sex mapped to gender and exp to expirelimit;
     * only the endpoint differs.
     */
    public void searchNearbyPage(String lng, String lat, int sex, int exp, int age, int page, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("longitude", lng);
            data.put("latitude", lat);
            data.put("gender", sex);
            data.put("expirelimit", exp);
            data.put("age", age);
            data.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SEARCH_NEARBY_PAGE, data, respCallback);
    }

    /**
     * Pages a typed list by cursor, sending lastId as a string under last_id rather than as a
     * number.
     */
    public void listByType(String type, String lastId, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.LIST_BY_TYPE, data, respCallback);
    }

    /**
     * The target id goes under uid, whereas getUserById sends its id under user_id; the two
     * endpoints expect different keys.
     */
    public void getUser(String toId, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("uid", toId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.GET_USER, data, respCallback);
    }

    /**
     * Offset-based paging: the offset string is sent under the key off_set, alongside type.
     */
    public void listByTypeOffset(String type, String offset, ResponseCallback respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("off_set", offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.LIST_BY_TYPE_OFFSET, data, respCallback);
    }

    public void getUserById(String uid, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.GET_USER_BY_ID, data, respCallback);
    }

    /**
     * Looks up an event by its eid string.
     */
    public void getEvent(String eid, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("eid", eid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.GET_EVENT, data, respCallback);
    }

    /**
     * Takes no arguments, so the body is an empty JSON object; fetchLatest, fetchCategories and
     * fetchGroupTypes send the same empty body to their own endpoints.
     */
    public void fetchDefault(ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        request(ApiUrls2.FETCH_DEFAULT, data, respCallback);
    }

    /**
     * Both values go as strings: type under type and the target id under badman_id.
     */
    public void setBadman(String type, String badmanId, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("badman_id", badmanId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SET_BADMAN, data, respCallback);
    }

    /**
     * Prefixing with an empty string makes each value a String, so a null argument arrives as the
     * text null instead of being left out.
     */
    public void sendMessage(String fromId, String fromName, String fromAvatar, String toId, String toAvatar, String toName, String content, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            // Sender details go under fromId, fromNick and fromIcon, the recipient's under uid,
            // icon and nick, and the text under content.
            data.put("fromId", "" + fromId);
            data.put("fromNick", "" + fromName);
            data.put("fromIcon", "" + fromAvatar);
            data.put("uid", "" + toId);
            data.put("icon", "" + toAvatar);
            data.put("nick", "" + toName);
            data.put("content", "" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SEND_MESSAGE, data, respCallback);
    }

    public void fetchLatest(ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        request(ApiUrls2.FETCH_LATEST, data, respCallback);
    }

    /**
     * Takes the cursor as a String, so last_id is a JSON string; listMoreAfterId sends the same
     * key as a number.
     */
    public void listMoreAfter(String lastId, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.LIST_MORE_AFTER, data, respCallback);
    }

    public void listMoreAfterId(int lastId, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.LIST_MORE_AFTER_ID, data, respCallback);
    }

    /**
     * Sends the same numeric last_id as listMoreAfterId but to LIST_MORE_BEFORE, so the paging
     * direction comes from the endpoint, not the body.
     */
    public void listMoreBefore(int lastId, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.LIST_MORE_BEFORE, data, respCallback);
    }

    /**
     * Same eid body as getEvent, sent to GET_EVENT_DETAIL instead.
     */
    public void getEventDetail(String eid, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("eid", eid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.GET_EVENT_DETAIL, data, respCallback);
    }

    public void fetchCategories(ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        request(ApiUrls2.FETCH_CATEGORIES, data, respCallback);
    }

    /**
     * gid and page are sent as given, with no range check here, so a zero or negative page reaches
     * the server unchanged.
     */
    public void getGroupPage(int gid, int page, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
            data.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.GET_GROUP_PAGE, data, respCallback);
    }

    /**
     * The post content is sent under text, the same key searchText uses for its search term.
     */
    public void postGroupText(int gid, String content, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
            data.put("text", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.POST_GROUP_TEXT, data, respCallback);
    }

    public void listGroupsPage(int page, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.LIST_GROUPS_PAGE, data, respCallback);
    }

    public void fetchGroupTypes(ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        request(ApiUrls2.FETCH_GROUP_TYPES, data, respCallback);
    }

    /**
     * icon is sent as cover and description as desc; updateGroup and modifyGroup reuse these three
     * keys and add gid.
     */
    public void createGroup(String name, String icon, String description, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("name", name);
            data.put("cover", icon);
            data.put("desc", description);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.CREATE_GROUP, data, respCallback);
    }

    /**
     * Sends the same page-only body as listGroupsPage, to a different endpoint.
     */
    public void listCommunities(int page, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.LIST_COMMUNITIES, data, respCallback);
    }

    /**
     * Sends only gid; getGroupStatus, getGroupDetail, getGroupSummary, getGroupSetting and
     * dismissGroup build the identical body and differ only in endpoint.
     */
    public void getGroup(int gid, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.GET_GROUP, data, respCallback);
    }

    /**
     * The body is identical to setGroupRole's, with gid and type as numbers; only the endpoint
     * tells the server which setting changes.
     */
    public void setGroupType(int gid, int type, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
            data.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SET_GROUP_TYPE, data, respCallback);
    }

    public void getGroupStatus(int gid, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.GET_GROUP_STATUS, data, respCallback);
    }

    /**
     * Same four keys as modifyGroup; which of UPDATE_GROUP and MODIFY_GROUP is called decides the
     * server action.
     */
    public void updateGroup(int gid, String name, String icon, String description, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
            data.put("name", name);
            data.put("cover", icon);
            data.put("desc", description);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.UPDATE_GROUP, data, respCallback);
    }

    public void modifyGroup(int gid, String name, String icon, String description, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
            data.put("name", name);
            data.put("cover", icon);
            data.put("desc", description);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.MODIFY_GROUP, data, respCallback);
    }

    public void setGroupRole(int gid, int type, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
            data.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SET_GROUP_ROLE, data, respCallback);
    }

    public void getGroupDetail(int gid, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.GET_GROUP_DETAIL, data, respCallback);
    }

    public void getGroupSummary(int gid, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.GET_GROUP_SUMMARY, data, respCallback);
    }

    public void setGroupNotice(int gid, String notice, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
            data.put("notice", notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SET_GROUP_NOTICE, data, respCallback);
    }

    /**
     * The id list is stored under uids, and removeGroupMembers sends the same shape to its own
     * endpoint; an empty list still produces a request.
     */
    public void addGroupMembers(int gid, List<Integer> ids, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
            data.put("uids", ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.ADD_GROUP_MEMBERS, data, respCallback);
    }

    public void removeGroupMembers(int gid, List<Integer> ids, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
            data.put("uids", ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.REMOVE_GROUP_MEMBERS, data, respCallback);
    }

    /**
     * Pages pending applications by page number only; no gid is sent, so the request itself is not
     * limited to one group.
     */
    public void listPendingPage(int page, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.LIST_PENDING_PAGE, data, respCallback);
    }

    /**
     * Sends apply_id alone; handleApply sends the same id together with a type and a reason.
     */
    public void approveApply(int applyId, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("apply_id", applyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.APPROVE_APPLY, data, respCallback);
    }

    public void dismissGroup(int gid, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.DISMISS_GROUP, data, respCallback);
    }

    /**
     * reason is free text put as given; a null reason is stored as a null value rather than
     * skipped.
     */
    public void reportGroup(int gid, String reason, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
            data.put("reason", reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.REPORT_GROUP, data, respCallback);
    }

    /**
     * handleId is sent under the key type, next to apply_id and reason.
     */
    public void handleApply(int applyId, int handleId, String reason, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("apply_id", applyId);
            data.put("reason", reason);
            data.put("type", handleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.HANDLE_APPLY, data, respCallback);
    }

    /**
     * The search term goes under text with the page number, so each page of results is a separate
     * request.
     */
    public void searchText(String key, int page, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("text", key);
            data.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SEARCH_TEXT, data, respCallback);
    }

    public void getGroupSetting(int gid, ResponseCallback<T> respCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("gid", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.GET_GROUP_SETTING, data, respCallback);
    }

}
