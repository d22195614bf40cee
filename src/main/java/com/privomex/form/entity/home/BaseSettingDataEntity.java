/*
 * Carries a flat set of settings: mostly ints used as on/off switches or counts, and Strings for
 * names, URLs and tokens, plus a few lists and two nested objects, PhoneLimitEntity and
 * ForbidVideo. Each setter stores its argument as given and each getter returns it. Only the
 * getters for mall_name, admin_username, admin_icon and wallet_notice_url change anything: they
 * turn null into "", and admin_icon also passes a non-null value through ImageLoader.getImageUrl.
 * No call order is needed, and no value is checked against another, so pairs such as a min and a
 * max are only as consistent as the data put in.
 */
package com.privomex.form.entity.home;

import com.privomex.form.entity.PhoneLimitEntity;
import com.privomex.form.entity.QfAdEntity;
import com.privomex.form.entity.infoflowmodule.base.ModuleItemEntity;
import com.privomex.form.util.ImageLoader;

import java.util.List;

/**
 * 基础设置实体
 */
public class BaseSettingDataEntity {

    /**
     * Separate from gold_name further down; setting one never changes the other, so code reading
     * one name won't see updates made to the other.
     */
    private String money_name;//金币名称
    private String money_url;//金币图标
    private String rvrc_name;//威望名称
    private String rvrc_url;//威望图标
    private String shake_name;//摇一摇名称
    private String shake_url;//摇一摇图标
    private String mall_name;//商城名称

    public String getMall_name() {
        // Null becomes ""; an empty string set here is returned as is.
        return mall_name != null ? mall_name : "";
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    private String mall_url;//商城地址
    private int default_fid;//默认版块id
    private String default_fname;//默认版块
    private int default_feedback_fid;//意见反馈版块id
    private String default_feedback_fname;//意见反馈板块名称
    private String search_url;//搜索
    private String js_version;//js脚本版本
    private String js_url;//js脚本
    private String js_android_url;
    private String third_app_token;
    /**
     * Independent of login_status; each keeps whatever its own setter was given.
     */
    private int is_login;//是否登录  0 || 1
    private String wap_token;
    private String forum_compress_rate;//论坛文章发帖图片压缩
    private String side_compress_rate;//侧栏发帖图片压缩
    /**
     * Held as a String, unlike the int switches around it, so checks must compare text, not
     * numbers.
     */
    private String is_admin;//是否管理员
    private int is_forbid;//是否禁言
    private String forbid_reason;//禁言原因
    private String invite_url;//邀请好友
    private int open_reward;//悬赏
    private int open_happy_dns;//是否开启happy dns
    private String gold_name;//金币名称
    private String gold_url;//金币图标
    private int title_must;//是否必填标题
    /**
     * Null until setForbid_video is called; getForbid_video returns that same object, so callers
     * must null-check it.
     */
    private ForbidVideo forbid_video;
    private int open_pay;//打赏功能是否开启  0-未开启 1-开启

    public int getOpen_pay() {
        return open_pay;
    }

    public void setOpen_pay(int open_pay) {
        this.open_pay = open_pay;
    }

    public int getOpen_custom_meet() {
        return open_custom_meet;
    }

    public void setOpen_custom_meet(int open_custom_meet) {
        this.open_custom_meet = open_custom_meet;
    }

    /**
     * Declared after its getter and setter; Java fields can be used before their textual
     * declaration, so the order has no effect.
     */
    private int open_custom_meet;//自定义聚会按钮是否显示  1-显示 2-不显示
    private int pay_charge_min;//充值保留最低分数

    private String custom_meet_url;//自定义聚会跳转的url

    public String getCustom_meet_url() {
        return custom_meet_url;
    }

    public void setCustom_meet_url(String custom_meet_url) {
        this.custom_meet_url = custom_meet_url;
    }

    public int getAdmin_uid() {
        return admin_uid;
    }

    public void setAdmin_uid(int admin_uid) {
        this.admin_uid = admin_uid;
    }

    /**
     * Primitive int, so an unset admin reads as 0.
     */
    private int admin_uid;//管理员uid

    public String getAdmin_username() {
        // Null becomes "", so the result is never null.
        return admin_username != null ? admin_username : "";
    }

    public void setAdmin_username(String admin_username) {
        this.admin_username = admin_username;
    }

    private String admin_username;//管理员name

    public String getAdmin_icon() {
        // Only a non-null stored value is handed to ImageLoader.getImageUrl, and whatever that
        // returns is passed on; null skips the call and yields "". toString prints the raw stored
        // value, not this processed one.
        return admin_icon != null ? ImageLoader.getImageUrl(admin_icon) : "";
    }

    public void setAdmin_icon(String admin_icon) {
        this.admin_icon = admin_icon;
    }

    private String admin_icon;//管理员头像

    public String getWallet_notice_url() {
        // Null becomes ""; other values, including "", pass through unchanged.
        return wallet_notice_url != null ? wallet_notice_url : "";
    }

    public void setWallet_notice_url(String wallet_notice_url) {
        this.wallet_notice_url = wallet_notice_url;
    }

    private String wallet_notice_url;//钱包顶部提示文案跳转链接

    public int getVideo_time_max() {
        return video_time_max;
    }

    public void setVideo_time_max(int video_time_max) {
        this.video_time_max = video_time_max;
    }

    private int video_time_max;//小视频录制的最长时间(单位：秒)

    public int getIs_need_hide() {
        return is_need_hide;
    }

    public void setIs_need_hide(int is_need_hide) {
        this.is_need_hide = is_need_hide;
    }

    private int is_need_hide;//	是否需要需要隐藏入口   1:需要隐藏  0:不需要隐藏

    public int getTag_limit() {
        return tag_limit;
    }

    public void setTag_limit(int tag_limit) {
        this.tag_limit = tag_limit;
    }

    private int tag_limit;//每篇帖子标签数（主题）

    public PhoneLimitEntity getPhone_limit() {
        return phone_limit;
    }

    public void setPhone_limit(PhoneLimitEntity phone_limit) {
        this.phone_limit = phone_limit;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * entity; may be null if never set.
     */
    public List<String> getAllowdomain() {
        return allowdomain;
    }

    public void setAllowdomain(List<String> allowdomain) {
        this.allowdomain = allowdomain;
    }

    /**
     * Same shared reference as getAllowdomain: null when unset, and caller changes affect the
     * stored list.
     */
    public List<String> getHijack_hosts() {
        return hijack_hosts;
    }

    public void setHijack_hosts(List<String> hijack_hosts) {
        this.hijack_hosts = hijack_hosts;
    }

    private List<String> allowdomain;

    private List<String> hijack_hosts;

    /**
     * Null until set; toString prints it through its own toString, or "null".
     */
    private PhoneLimitEntity phone_limit;

    public boolean isOpen_radar() {
        return open_radar;
    }

    public void setOpen_radar(boolean open_radar) {
        this.open_radar = open_radar;
    }

    /**
     * Primitive boolean, so it reads false until set.
     */
    private boolean open_radar;

    public int getOpen_phone_reg() {
        return open_phone_reg;
    }

    public void setOpen_phone_reg(int open_phone_reg) {
        this.open_phone_reg = open_phone_reg;
    }

    public int getDefault_national_id() {
        return default_national_id;
    }

    public void setDefault_national_id(int default_national_id) {
        this.default_national_id = default_national_id;
    }

    public String getDefault_national_country() {
        return default_national_country;
    }

    public void setDefault_national_country(String default_national_country) {
        this.default_national_country = default_national_country;
    }

    public String getDefault_national_prefix() {
        return default_national_prefix;
    }

    public void setDefault_national_prefix(String default_national_prefix) {
        this.default_national_prefix = default_national_prefix;
    }

    private int open_phone_reg;//手机注册开关

    public int getOpen_national() {
        return open_national;
    }

    public void setOpen_national(int open_national) {
        this.open_national = open_national;
    }

    public int getChat_group_create() {
        return chat_group_create;
    }

    public void setChat_group_create(int chat_group_create) {
        this.chat_group_create = chat_group_create;
    }

    private int chat_group_create;

    public int getOpen_envelope() {
        return open_envelope;
    }

    public void setOpen_envelope(int open_envelope) {
        this.open_envelope = open_envelope;
    }

    private int open_envelope;

    private int default_national_id;//默认国家号码
    private String default_national_country;//默认国家
    private String default_national_prefix;//默认国家标记

    private int open_national;// 国家编码是否列表展示 1展示 0不展示

    public int getUse_x5_core() {
        return use_x5_core;
    }

    public void setUse_x5_core(int use_x5_core) {
        this.use_x5_core = use_x5_core;
    }

    private int use_x5_core;

    /**
     * Null until setStart_ad is called; getStart_ad returns this same list object.
     */
    private List<ModuleItemEntity> start_ad;

    public int getStart_ad_show_again() {
        return start_ad_show_again;
    }

    public void setStart_ad_show_again(int start_ad_show_again) {
        this.start_ad_show_again = start_ad_show_again;
    }

    public int getStart_ad_show_again_time() {
        return start_ad_show_again_time;
    }

    public void setStart_ad_show_again_time(int start_ad_show_again_time) {
        this.start_ad_show_again_time = start_ad_show_again_time;
    }

    private int start_ad_show_again;//	开屏广告再次显示开关：0关闭 1开启
    /**
     * Plain int with no unit or range check; 0 when unset.
     */
    private int start_ad_show_again_time;//	开屏广告再次显示时间

    public String getShare_host() {
        return share_host;
    }

    public void setShare_host(String share_host) {
        this.share_host = share_host;
    }

    private String share_host;
    public int getOpen_buy_gold() {
        return open_buy_gold;
    }

    public void setOpen_buy_gold(int open_buy_gold) {
        this.open_buy_gold = open_buy_gold;
    }
    private int open_buy_gold;

    /**
     * 发送现金红包的数量
     */
    public int getPackage_share_num() {
        // Returns the raw int; 0 when never set.
        return package_share_num;
    }

    public void setPackage_share_num(int package_share_num) {
        this.package_share_num = package_share_num;
    }

    /**
     * 发送现金红包的最大可设置数额（单位：元）
     */
    public float getPackage_share_max() {
        // Held as a float, so amounts such as 0.1 are not exact in binary; compare with a
        // tolerance or convert before doing money math. Nothing here keeps it at or above
        // package_share_min.
        return package_share_max;
    }

    public void setPackage_share_max(float package_share_max) {
        this.package_share_max = package_share_max;
    }

    public float getPackage_share_min() {
        // No check keeps this at or below package_share_max; both are stored as set.
        return package_share_min;
    }

    public void setPackage_share_min(float package_share_min) {
        this.package_share_min = package_share_min;
    }

    public int getPackage_chat_num() {
        return package_chat_num;
    }

    public void setPackage_chat_num(int package_chat_num) {
        this.package_chat_num = package_chat_num;
    }

    public float getPackage_chat_max() {
        // Float like the share limits, with the same rounding caveat; nothing keeps it at or above
        // package_chat_min.
        return package_chat_max;
    }

    public void setPackage_chat_max(float package_chat_max) {
        this.package_chat_max = package_chat_max;
    }

    public float getPackage_chat_min() {
        return package_chat_min;
    }

    public void setPackage_chat_min(float package_chat_min) {
        this.package_chat_min = package_chat_min;
    }

    public int getPackage_share_expire() {
        // Plain int, 0 when unset; no lower bound is enforced.
        return package_share_expire;
    }

    public void setPackage_share_expire(int package_share_expire) {
        this.package_share_expire = package_share_expire;
    }

    private int package_share_num;//发送现金红包的数量
    private float package_share_max;//发送现金红包的最大可设置数额（单位：元）
    private float package_share_min;//最小可设置数额
    private int package_chat_num;//聊天框现金红包的数量
    private float package_chat_max;//聊天框现金红包的最大可设置数额（单位：元）
    private float package_chat_min;//最小可设置数额
    /**
     * The share and chat limits are separate sets of fields; changing one set never changes the
     * other.
     */
    private int package_share_expire;//现金红包过期天数（单位：天）

    public int getOpen_reward() {
        return open_reward;
    }

    public void setOpen_reward(int open_reward) {
        this.open_reward = open_reward;
    }

    public String getMall_url() {
        return mall_url;
    }

    public void setMall_url(String mall_url) {
        this.mall_url = mall_url;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public String getShare_word() {
        return share_word;
    }

    public void setShare_word(String share_word) {
        this.share_word = share_word;
    }

    public int getLogin_status() {
        return login_status;
    }

    public void setLogin_status(int login_status) {
        this.login_status = login_status;
    }

    public List<ModuleItemEntity> getStart_ad() {
        // Returns the stored list reference, or null when never set.
        return start_ad;
    }

    public void setStart_ad(List<ModuleItemEntity> start_ad) {
        this.start_ad = start_ad;
    }

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }

    public ForbidVideo getForbid_video() {
        // May be null; read getBbs, getSide or getFriend only after a null check.
        return forbid_video;
    }

    public void setForbid_video(ForbidVideo forbid_video) {
        this.forbid_video = forbid_video;
    }


    public int getSelf_select() {
        return self_select;
    }

    public void setSelf_select(int self_select) {
        this.self_select = self_select;
    }

    private int self_select;//1开启自定义筛选设置，0关闭自定义筛选设置

    public String getJs_version() {
        return js_version;
    }

    public void setJs_version(String js_version) {
        this.js_version = js_version;
    }

    public String getJs_url() {
        return js_url;
    }

    public void setJs_url(String js_url) {
        this.js_url = js_url;
    }

    public String getJs_android_url() {
        return js_android_url;
    }

    public void setJs_android_url(String js_android_url) {
        this.js_android_url = js_android_url;
    }

    public int getPay_charge_min() {
        return pay_charge_min;
    }

    public void setPay_charge_min(int pay_charge_min) {
        this.pay_charge_min = pay_charge_min;
    }

    public String getGold_name() {
        return gold_name;
    }

    public void setGold_name(String gold_name) {
        this.gold_name = gold_name;
    }

    /**
     * Returns the raw value with no null default, unlike getMall_name.
     */
    public String getGold_url() {
        return gold_url;
    }

    public void setGold_url(String gold_url) {
        this.gold_url = gold_url;
    }

    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public int getOpen_happy_dns() {
        return open_happy_dns;
    }

    public void setOpen_happy_dns(int open_happy_dns) {
        this.open_happy_dns = open_happy_dns;
    }

    /**
     * Compare as text; an unset value is null, not "0".
     */
    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getForum_compress_rate() {
        return forum_compress_rate;
    }

    public void setForum_compress_rate(String forum_compress_rate) {
        this.forum_compress_rate = forum_compress_rate;
    }

    public String getSide_compress_rate() {
        return side_compress_rate;
    }

    public void setSide_compress_rate(String side_compress_rate) {
        this.side_compress_rate = side_compress_rate;
    }

    public int getIs_forbid() {
        return is_forbid;
    }

    public void setIs_forbid(int is_forbid) {
        this.is_forbid = is_forbid;
    }

    public String getForbid_reason() {
        return forbid_reason;
    }

    public void setForbid_reason(String forbid_reason) {
        this.forbid_reason = forbid_reason;
    }

    /**
     * Returned as stored; toString includes this value in its output.
     */
    public String getWap_token() {
        return wap_token;
    }

    public void setWap_token(String wap_token) {
        this.wap_token = wap_token;
    }

    public void setMoney_name(String money_name) {
        this.money_name = money_name;
    }

    public void setMoney_url(String money_url) {
        this.money_url = money_url;
    }

    public void setRvrc_name(String rvrc_name) {
        this.rvrc_name = rvrc_name;
    }

    public void setRvrc_url(String rvrc_url) {
        this.rvrc_url = rvrc_url;
    }

    public void setShake_name(String shake_name) {
        this.shake_name = shake_name;
    }

    public void setShake_url(String shake_url) {
        this.shake_url = shake_url;
    }

    public void setDefault_fid(int default_fid) {
        this.default_fid = default_fid;
    }

    public void setDefault_feedback_fid(int default_feedback_fid) {
        this.default_feedback_fid = default_feedback_fid;
    }

    public void setDefault_feedback_fname(String default_feedback_fname) {
        this.default_feedback_fname = default_feedback_fname;
    }

    public void setSearch_url(String search_url) {
        this.search_url = search_url;
    }

    public void setThird_app_token(String third_app_token) {
        this.third_app_token = third_app_token;
    }

    public void setTitle_must(int title_must) {
        this.title_must = title_must;
    }

    public String getMoney_name() {
        return money_name;
    }

    public int getTitle_must() {
        return title_must;
    }

    public String getMoney_url() {
        return money_url;
    }

    public String getRvrc_name() {
        return rvrc_name;
    }

    public String getRvrc_url() {
        return rvrc_url;
    }

    public String getShake_name() {
        return shake_name;
    }

    public String getShake_url() {
        return shake_url;
    }

    public int getDefault_fid() {
        return default_fid;
    }

    public String getDefault_fname() {
        return default_fname;
    }

    public void setDefault_fname(String default_fname) {
        this.default_fname = default_fname;
    }

    public int getDefault_feedback_fid() {
        return default_feedback_fid;
    }

    public String getDefault_feedback_fname() {
        return default_feedback_fname;
    }

    public String getSearch_url() {
        return search_url;
    }

    /**
     * Returned as stored with no default, and also printed by toString.
     */
    public String getThird_app_token() {
        return third_app_token;
    }

    public List<QfAdEntity> getShare_layer_top_ad() {
        // Returns the stored list reference, or null when never set.
        return share_layer_top_ad;
    }

    public void setShare_layer_top_ad(List<QfAdEntity> share_layer_top_ad) {
        this.share_layer_top_ad = share_layer_top_ad;
    }

    private List<QfAdEntity> share_layer_top_ad;

    /**
     * Kept apart from is_login; both default to 0 and neither getter reads the other.
     */
    private int login_status;//是否登录  0 || 1
    private int is_join_meet;
    private String share_word;//分享文案
    /**
     * Primitive int defaulting to 0; the getter adds no default of its own.
     */
    private int is_open_rename;//是否开启改名卡（1:开启）
    private String rename_card_url;//改名卡购买地址

    public int getIs_open_rename() {
        return is_open_rename;
    }

    public void setIs_open_rename(int is_open_rename) {
        this.is_open_rename = is_open_rename;
    }

    public String getRename_card_url() {
        return rename_card_url;
    }

    public void setRename_card_url(String rename_card_url) {
        this.rename_card_url = rename_card_url;
    }


    public String getDefault_order() {
        return default_order;
    }

    public void setDefault_order(String default_order) {
        this.default_order = default_order;
    }

    /**
     * Primitive int defaulting to 0, so an unset value reads the same as 0.
     */
    private int home_page_publish;//底部菜单展示 0 默认底部、1首页

    public int getHome_page_publish() {
        return home_page_publish;
    }

    public void setHome_page_publish(int home_page_publish) {
        this.home_page_publish = home_page_publish;
    }

    public int getDefault_fid_issort() {
        return default_fid_issort;
    }

    public void setDefault_fid_issort(int default_fid_issort) {
        this.default_fid_issort = default_fid_issort;
    }

    public int getBbs_upload_num() {
        return bbs_upload_num;
    }

    public void setBbs_upload_num(int bbs_upload_num) {
        this.bbs_upload_num = bbs_upload_num;
    }

    public String getDefault_fid_type() {
        return default_fid_type;
    }

    public void setDefault_fid_type(String default_fid_type) {
        this.default_fid_type = default_fid_type;
    }

    private int default_fid_issort;//默认板块是否置顶(1：置顶0：不置顶)
    private int bbs_upload_num;//论坛发帖最多上传图片数量

    private String default_fid_type;//默认板块类型
    /**
     * Returned as stored; null when never set.
     */
    private String default_order;//默认排序方式

    /**
     * Static nested holder of three int flags; a fresh instance has all three at 0.
     */
    public static class ForbidVideo {

        public int getBbs() {
            return bbs;
        }

        public void setBbs(int bbs) {
            this.bbs = bbs;
        }

        public int getSide() {
            return side;
        }

        public void setSide(int side) {
            this.side = side;
        }

        public int getFriend() {
            return friend;
        }

        public void setFriend(int friend) {
            this.friend = friend;
        }

        private int bbs;
        /**
         * All three flags are plain ints; no check limits them to 0 or 1.
         */
        private int side;//1--->禁言  0--->不禁言
        private int friend;

        @Override
        public String toString() {
            // Puts each value on its own line using "\n", unlike the outer toString, which
            // separates fields with commas.
            return "ForbidVideo{" +
                    "bbs=" + bbs +
                    "\nside=" + side +
                    "\nfriend=" + friend +
                    "\n" +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Builds one string of name=value pairs for every field. Strings are quoted and null
        // prints as "null". Nested objects and lists print through their own toString, so
        // forbid_video shows the multi-line form above. Each value appears as stored, so
        // admin_icon is not passed through ImageLoader.getImageUrl and the mall_name or
        // admin_username null defaults do not apply.
        return "BaseSettingDataEntity{" +
                "money_name='" + money_name + '\'' +
                ", money_url='" + money_url + '\'' +
                ", rvrc_name='" + rvrc_name + '\'' +
                ", rvrc_url='" + rvrc_url + '\'' +
                ", shake_name='" + shake_name + '\'' +
                ", shake_url='" + shake_url + '\'' +
                ", default_fid=" + default_fid +
                ", default_fname='" + default_fname + '\'' +
                ", default_feedback_fid=" + default_feedback_fid +
                ", default_feedback_fname='" + default_feedback_fname + '\'' +
                ", search_url='" + search_url + '\'' +
                ", third_app_token='" + third_app_token + '\'' +
                ", is_login=" + is_login +
                ", wap_token='" + wap_token + '\'' +
                ", forum_compress_rate='" + forum_compress_rate + '\'' +
                ", side_compress_rate='" + side_compress_rate + '\'' +
                ", is_admin='" + is_admin + '\'' +
                ", title_must=" + title_must +
                ", gold_name='" + gold_name + '\'' +
                ", gold_url='" + gold_url + '\'' +
                ", mall_url='" + mall_url + '\'' +
                ", invite_url='" + invite_url + '\'' +
                ", open_reward=" + open_reward +
                ", open_happy_dns=" + open_happy_dns +
                ", open_pay=" + open_pay +
                ", open_custom_meet=" + open_custom_meet +
                ", pay_charge_min=" + pay_charge_min +
                ", custom_meet_url='" + custom_meet_url + '\'' +
                ", admin_uid=" + admin_uid +
                ", admin_username='" + admin_username + '\'' +
                ", admin_icon='" + admin_icon + '\'' +
                ", wallet_notice_url='" + wallet_notice_url + '\'' +
                ", video_time_max=" + video_time_max +
                ", is_need_hide=" + is_need_hide +
                ", tag_limit=" + tag_limit +
                ", phone_limit=" + phone_limit +
                ", allowdomain=" + allowdomain +
                ", hijack_hosts=" + hijack_hosts +
                ", open_radar=" + open_radar +
                ", open_phone_reg=" + open_phone_reg +
                ", default_national_id=" + default_national_id +
                ", default_national_country='" + default_national_country + '\'' +
                ", default_national_prefix='" + default_national_prefix + '\'' +
                ", open_national=" + open_national +
                ", chat_group_create=" + chat_group_create +
                ", open_envelope=" + open_envelope +
                ", mall_name='" + mall_name + '\'' +
                ", start_ad_show_again=" + start_ad_show_again +
                ", start_ad_show_again_time=" + start_ad_show_again_time +
                ", share_host='" + share_host + '\'' +
                ", open_buy_gold=" + open_buy_gold +
                ", use_x5_core=" + use_x5_core +
                ", js_version='" + js_version + '\'' +
                ", js_url='" + js_url + '\'' +
                ", js_android_url='" + js_android_url + '\'' +
                ", package_share_num=" + package_share_num +
                ", package_share_max=" + package_share_max +
                ", package_share_min=" + package_share_min +
                ", package_share_expire=" + package_share_expire +
                ", package_chat_num=" + package_chat_num +
                ", package_chat_max=" + package_chat_max +
                ", package_chat_min=" + package_chat_min +
                ", self_select=" + self_select +
                ", is_forbid=" + is_forbid +
                ", forbid_reason='" + forbid_reason + '\'' +
                ", forbid_video=" + forbid_video +
                ", login_status=" + login_status +
                ", is_join_meet=" + is_join_meet +
                ", share_layer_top_ad=" + share_layer_top_ad +
                ", start_ad=" + start_ad +
                ", share_word='" + share_word + '\'' +
                ", is_open_rename=" + is_open_rename +
                ", rename_card_url='" + rename_card_url + '\'' +
                ", default_fid_issort=" + default_fid_issort +
                ", bbs_upload_num=" + bbs_upload_num +
                ", default_fid_type='" + default_fid_type + '\'' +
                ", home_page_publish=" + home_page_publish +
                ", default_order='" + default_order + '\'' +
                '}';
    }
}
