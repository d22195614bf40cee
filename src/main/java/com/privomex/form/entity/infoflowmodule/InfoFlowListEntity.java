/*
 * Describes one list entry: id and advert_id ints, a direct string, a need_login int, title, desc,
 * user_name, a reply_num count and a list of image strings. Every value is stored as given, with
 * no checks across fields.
 */
package com.privomex.form.entity.infoflowmodule;

import java.util.List;

public class InfoFlowListEntity {
    private int id;
    /**
     * Reads 0 when absent, like id, so 0 cannot be told apart from a missing value.
     */
    private int advert_id;
    private String direct;
    private int need_login;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdvert_id() {
        return advert_id;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String user_name;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    private int reply_num;

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    /**
     * Returned by reference and null until set, so an empty list and a missing list are different
     * states.
     */
    private List<String> images;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
