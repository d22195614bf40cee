/*
 * Holds relative API paths as public static final String constants, grouped under comments by the
 * client classes that use them, with no logic of their own. They are compile-time constants, so
 * Java copies each value into the calling class when that class compiles. A changed value takes
 * effect in a caller only after the caller is recompiled. Several names share one path, so
 * searching by value finds more callers than searching by name.
 */
package com.privomex.form.http.url;

/**
 * 接口相对路径。常量名沿用调用处（多与用途不符），路径按调用方的实际用途取
 */
public class ApiUrls2 {

    // 图形验证码（GET 图片）与站内网页
    public static final String imageVerify = "captcha/image";
    /**
     * Together with imageVerify above, nine constants hold the identical captcha/image path. They
     * are separate fields, so moving that endpoint means editing all nine, or callers end up split
     * between the old and new paths.
     */
    public static final String IMAGE_VERIFY_CODE = "captcha/image";
    public static final String URL_IMAGE_CODE = "captcha/image";
    public static final String CHECK_CODE_IMAGE = "captcha/image";
    public static final String CAPTCHA_IMAGE = "captcha/image";
    public static final String VERIFY_CODE_IMAGE = "captcha/image";
    public static final String PIC_CODE = "captcha/image";
    public static final String PIC_CODE_IMAGE = "captcha/image";
    public static final String PIC_VERIFY_CODE = "captcha/image";
    /**
     * Unlike the other values, this path ends with a slash, which makes it a prefix. Whatever is
     * appended to it should not begin with another slash.
     */
    public static final String THREAD_LINK = "web/thread/";
    /**
     * THREAD_MANAGE and PAI_MANAGE sit under web/ like THREAD_LINK, but they are complete paths
     * with no trailing slash.
     */
    public static final String THREAD_MANAGE = "web/thread/manage";
    public static final String PAI_MANAGE = "web/pai/manage";

    // ConfigApi
    public static final String FETCH_CONFIG = "discover/modules";

    // ForumApi
    public static final String LIST_POSTS = "post/list";
    /**
     * GET_THREAD, THREAD_BY_ID and THREAD_DETAIL are three distinct paths (thread/get,
     * thread/by_id, thread/detail), so choosing one by name alone can hit the wrong endpoint.
     */
    public static final String GET_THREAD = "thread/get";

    // ForumApi2
    public static final String RECENT_POSTS = "post/recent";
    public static final String LATEST_PAGE = "post/latest";
    public static final String HOT_PAGE = "post/hot";
    /**
     * HOME holds config/base_setting, a configuration path. The feed-style paths in this group sit
     * under post/, meet/, tab/ and favorite/ instead.
     */
    public static final String HOME = "config/base_setting";
    public static final String USER_THREADS = "meet/like/by_user";
    public static final String TYPED_POSTS = "meet/like/list";
    public static final String SEARCH_FORUMS = "forum/search";
    public static final String FORUM_BY_ID = "forum/by_id";
    public static final String THREAD_BY_ID = "thread/by_id";
    public static final String TAB_FEED = "tab/feed";
    public static final String FAVORITES = "favorite/list";
    public static final String SID_TAGGED_THREADS = "thread/sid_tagged";
    /**
     * SUBSCRIPTIONS holds ad/open_screen, so search by that value when tracing this endpoint.
     */
    public static final String SUBSCRIPTIONS = "ad/open_screen";
    public static final String NEW_POST_FEED = "post/new_feed";

    // ForumRequest
    public static final String FORUM_HOME = "forum/home";
    public static final String FORUM_KEYWORD_SEARCH = "forum/keyword_search";
    public static final String FORUM_PAGE = "forum/page";
    public static final String FORUM_PAGE_BY_ID = "forum/page_by_id";
    public static final String CARE_FEED = "side/care_feed";
    public static final String FEED_PAGE = "side/feed_page";
    public static final String PAGE_BY_TYPE = "side/page_by_type";
    public static final String PAGE_OF_TYPE = "topic/page_of_type";
    public static final String NEARBY_PAGE = "side/nearby_page";
    public static final String TOPIC_PAGE = "topic/page";
    public static final String ANDROID_TOPIC_PAGE = "topic/android_page";
    /**
     * This group mixes the side/, topic/, pai/ and other prefixes under one heading, and
     * REPLY_LIST resolves to pai/module.
     */
    public static final String REPLY_LIST = "pai/module";
    public static final String SIDE_REPLY_PAGE = "side/reply_page";
    public static final String COMMENT_PAGE = "side/comment_page";
    /**
     * PUBLISH_SIDE, PIN_SIDE and SIDE_DETAIL all live under pai/ (publish, like and collect)
     * despite their side-style names.
     */
    public static final String PUBLISH_SIDE = "pai/publish";
    /**
     * BUCKET holds qiniu/token, a different path from the upload/token value that UPLOAD_TOKEN
     * holds further down.
     */
    public static final String BUCKET = "qiniu/token";
    public static final String PIN_SIDE = "pai/like";
    public static final String SIDE_DETAIL = "pai/collect";
    public static final String TOPIC_FEED = "topic/feed";
    public static final String SIDE_FEED = "side/feed";
    public static final String SEARCH_PAGE = "side/search";
    /**
     * SIDE_BY_ID holds pai/delete, so every call made through it reaches the delete path.
     */
    public static final String SIDE_BY_ID = "pai/delete";
    public static final String TOPIC_DETAIL = "topic/detail";
    /**
     * POST_REPLY (reply/post) and SEND_REPLY (reply/send) further down are two different paths.
     */
    public static final String POST_REPLY = "reply/post";
    public static final String CITIES = "address/cities";
    public static final String RECOMMEND_FEED = "side/recommend_feed";
    public static final String BANNER_LIST = "banner/list";
    public static final String USER_PROFILE = "user/profile";
    public static final String USER_NOTIFY = "user/notify";
    public static final String NEARBY_BY_LOCATION = "user/nearby";
    public static final String USER_LIST_PAGE = "user/list_page";
    public static final String RANK_PAGE = "rank/page";
    public static final String USER_ACTION = "user/action";
    public static final String TYPED_FEED = "module/typed_feed";

    // ThreadApi、ThreadRequest
    public static final String THREADS = "thread/list";
    /**
     * ORDERED_THREADS sits under forum/, not thread/, even though it is listed with the thread
     * paths.
     */
    public static final String ORDERED_THREADS = "forum/ordered";
    public static final String FILTERED_THREADS = "thread/filtered";
    public static final String COLLECT_FORUM = "forum/collect";
    public static final String THREAD_DETAIL = "thread/detail";
    public static final String UNSUBSCRIBE_FORUM = "forum/unsubscribe";
    public static final String FORUM_INFO = "forum/info";
    public static final String PUBLISH_THREAD = "thread/publish";
    public static final String THREAD_COLLECT = "thread/collect";
    public static final String SEND_REPLY = "reply/send";
    public static final String SIDE_THREAD = "side/thread";
    /**
     * THREAD_IN_FORUM holds thread/delete, so calls made through it reach the delete path.
     */
    public static final String THREAD_IN_FORUM = "thread/delete";
    public static final String FORUM_RULES = "forum/rules";
    public static final String TYPED_LIST = "list/typed";
    public static final String THREAD_POSTS = "thread/posts";
    public static final String TAB_THREADS = "infoflow/tab";

    // RewardApi、RewardRequest
    public static final String REWARDS = "gift/list";
    /**
     * Two send paths exist side by side: SUBMIT_REWARD goes to gift/send and SEND_REWARD to
     * reward/send. REWARDS reads gift/list, in the same gift/ family as SUBMIT_REWARD.
     */
    public static final String SUBMIT_REWARD = "gift/send";
    public static final String SEND_REWARD = "reward/send";
    public static final String REWARD_INFO = "reward/info";

    // ServiceApi
    public static final String SEARCH_NEARBY = "nearby/search";
    public static final String SEARCH_NEARBY_PAGE = "nearby/search_page";
    public static final String LIST_BY_TYPE = "service/list_by_type";
    public static final String GET_USER = "service/user";
    public static final String LIST_BY_TYPE_OFFSET = "service/list_by_type_offset";
    public static final String GET_USER_BY_ID = "service/user_by_id";
    public static final String GET_EVENT = "event/get";
    public static final String GET_EVENT_DETAIL = "event/detail";
    public static final String FETCH_DEFAULT = "service/default";
    public static final String SET_BADMAN = "user/badman";
    public static final String SEND_MESSAGE = "message/send";
    public static final String FETCH_LATEST = "service/latest";
    public static final String LIST_MORE_AFTER = "service/list_more_after";
    /**
     * LIST_MORE_AFTER_ID and LIST_MORE_BEFORE point to meet/list and meet/clear, while
     * LIST_MORE_AFTER stays under service/, so the before and after pair does not share one
     * prefix.
     */
    public static final String LIST_MORE_AFTER_ID = "meet/list";
    public static final String LIST_MORE_BEFORE = "meet/clear";
    public static final String FETCH_CATEGORIES = "service/categories";
    /**
     * GET_GROUP_PAGE and POST_GROUP_TEXT both address group members, with the member list at
     * group/members and its search at group/members/search.
     */
    public static final String GET_GROUP_PAGE = "group/members";
    public static final String POST_GROUP_TEXT = "group/members/search";
    public static final String LIST_GROUPS_PAGE = "group/list";
    public static final String FETCH_GROUP_TYPES = "group/types";
    public static final String CREATE_GROUP = "group/create";
    public static final String LIST_COMMUNITIES = "community/list";
    /**
     * GET_GROUP, SET_GROUP_TYPE and UPDATE_GROUP all sit under group/review/ (detail, delete and
     * resubmit), so SET_GROUP_TYPE reaches a delete path.
     */
    public static final String GET_GROUP = "group/review/detail";
    public static final String SET_GROUP_TYPE = "group/review/delete";
    public static final String GET_GROUP_STATUS = "group/status";
    public static final String UPDATE_GROUP = "group/review/resubmit";
    public static final String MODIFY_GROUP = "group/info/update";
    public static final String SET_GROUP_ROLE = "group/role";
    /**
     * GET_GROUP_DETAIL and GET_GROUP_SUMMARY point at member subpaths (removable and candidates)
     * next to the add and remove member paths.
     */
    public static final String GET_GROUP_DETAIL = "group/members/removable";
    public static final String GET_GROUP_SUMMARY = "group/members/candidates";
    public static final String SET_GROUP_NOTICE = "group/notice";
    public static final String ADD_GROUP_MEMBERS = "group/members/add";
    public static final String REMOVE_GROUP_MEMBERS = "group/members/remove";
    public static final String LIST_PENDING_PAGE = "group/informs";
    public static final String APPROVE_APPLY = "group/apply/approve";
    /**
     * DISMISS_GROUP holds group/can_join and REPORT_GROUP holds group/apply. Both sit with the
     * join-related paths, next to APPROVE_APPLY and HANDLE_APPLY.
     */
    public static final String DISMISS_GROUP = "group/can_join";
    public static final String REPORT_GROUP = "group/apply";
    public static final String HANDLE_APPLY = "group/apply/handle";
    public static final String SEARCH_TEXT = "service/search_text";
    public static final String GET_GROUP_SETTING = "group/setting";

    // ShopRequests
    public static final String HOME_DATA = "shop/home";
    /**
     * PAGES_BY_TYPE and DETAIL resolve to wallet paths (wallet/records and wallet/bill/detail)
     * although they are listed with the shop requests.
     */
    public static final String PAGES_BY_TYPE = "wallet/records";
    public static final String PAGES_BY_KIND = "shop/pages_by_kind";
    /**
     * CATEGORIES holds address/list, an address path rather than a category one.
     */
    public static final String CATEGORIES = "address/list";
    public static final String DETAIL = "wallet/bill/detail";
    /**
     * ADDRESS_DETAIL and DELETE_ADDRESS hold the same address/delete value, so changing one leaves
     * the other pointing at the old path.
     */
    public static final String ADDRESS_DETAIL = "address/delete";
    public static final String SAVE_ADDRESS = "address/add";
    public static final String UPDATE_ADDRESS = "address/update";
    public static final String DELETE_ADDRESS = "address/delete";
    public static final String PROVINCES = "address/provinces";
    public static final String AREAS = "address/areas";
    public static final String WITHDRAW = "wallet/withdraw";
    public static final String RECORD_PAGE = "gift/records";
    public static final String SUMMARY = "wallet/detail";
    /**
     * PROFILE holds user/third/status and shares the user/third/ prefix with LOGIN_THIRD_PARTY
     * below.
     */
    public static final String PROFILE = "user/third/status";
    public static final String ORDER_STATUS = "order/status";
    public static final String EXCHANGE_GOLD = "wallet/gold/buy";
    public static final String RECHARGE = "wallet/recharge";
    public static final String PAY_ORDER = "order/pay";
    public static final String CHANGE_PASSWORD = "user/password/change";
    public static final String RESET_PASSWORD = "user/password/reset";
    /**
     * BIND_ACCOUNT and VERIFY_CODE_FOR_KEY point to the two wallet/pay_password/ variants,
     * by_phone and by_email.
     */
    public static final String BIND_ACCOUNT = "wallet/pay_password/by_phone";
    public static final String VERIFY_CODE_FOR_KEY = "wallet/pay_password/by_email";
    /**
     * Names and channels cross in this block. SEND_VERIFY_CODE and VALIDATE_SMS_CODE use sms/,
     * while CHECK_VERIFY_CODE and VERIFY_CODE use email/, so CHECK_VERIFY_CODE holds a send path
     * rather than a check path.
     */
    public static final String SEND_VERIFY_CODE = "sms/send_bound";
    public static final String CHECK_VERIFY_CODE = "email/send_bound";
    public static final String VALIDATE_SMS_CODE = "sms/check_bound";
    public static final String VERIFY_CODE = "email/check_bound";
    public static final String LOGIN_THIRD_PARTY = "user/third/bind";
    public static final String CONFIRM_ORDER = "order/confirm";
    public static final String CREATE_ORDER = "order/create";
    /**
     * UPLOAD_JSON (upload/json) is separate from UPLOAD_TOKEN and UPLOAD_KEYS in the upload group
     * below.
     */
    public static final String UPLOAD_JSON = "upload/json";
    public static final String PAY_RESULT = "order/pay_result";
    public static final String PACKAGE_RECORDS = "packet/records";
    public static final String CREATE_TRANSACTION = "transaction/create";
    public static final String PACKAGE_DETAIL = "packet/detail";
    public static final String BUY_PACKAGE = "packet/buy";
    public static final String MESSAGES = "message/list";

    // UploadApi、UserApi
    public static final String UPLOAD_TOKEN = "upload/token";
    public static final String UPLOAD_KEYS = "upload/keys";
    public static final String USER_LIST = "user/list";
    public static final String USER_INFO = "user/info_by_uid";

    // ApiClient
    public static final String IM_PASSWORD = "user/im_password";
    public static final String GOLD_LEVEL = "user/gold_level";
    public static final String PROFILE_COVER = "user/cover";
    /**
     * PROFILE_DETAIL and PROFILE_UPDATE use profile/, while USER_PROFILE in the forum group uses
     * user/profile, so these are separate paths.
     */
    public static final String PROFILE_DETAIL = "profile/detail";
    public static final String PROFILE_UPDATE = "profile/update";
    public static final String AVATAR_UPDATE = "user/avatar";
    public static final String CONTACTS = "user/contacts";
    public static final String BAK_NAME = "user/remark";
    /**
     * The four privacy paths share the privacy/ prefix, but each is a full literal with no shared
     * base constant.
     */
    public static final String PRIVACY_STATUS = "privacy/status";
    public static final String PRIVACY_USER_LIST = "privacy/user_list";
    public static final String PRIVACY_FRIEND = "privacy/friend";
    public static final String PRIVACY_CHAT = "privacy/chat";
    public static final String USER_INFO_UPDATE = "user/info/update";
    public static final String TIP_MESSAGES = "pai/tip_messages";
    /**
     * TIP_MESSAGES_CLEAR extends TIP_MESSAGES with /clear. Each is a full literal, so renaming the
     * base path means editing both.
     */
    public static final String TIP_MESSAGES_CLEAR = "pai/tip_messages/clear";
    public static final String EMCHAT_SETTING = "chat/settings";
    public static final String REWARD_TEXT = "user/reward_text";
    public static final String FOLLOW_USER = "user/follow";
    public static final String AUTH_LIST = "auth/list";
    public static final String AUTH_SHOW = "auth/show";
    /**
     * The private-letter paths use private_letter/, separate from MESSAGES (message/list) and
     * SEND_MESSAGE (message/send) in other groups.
     */
    public static final String PRIVATE_MESSAGES = "private_letter/list";
    public static final String PRIVATE_MESSAGE_HISTORY = "private_letter/history";
}
