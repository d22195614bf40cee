/*
 * Describes one feed item: an id, a user_id, nickname, avatar and text content, a direct string, a
 * share url and image, a video string, and redpkg and is_liked ints. It also holds like and reply
 * counts and two nested lists. Like entries hold a user id and avatar. Reply entries hold content
 * plus the id and nickname of the user replied to. The counts are stored apart from the lists, and
 * the class never compares them. With like_num at 30, the likes list can hold any number of
 * entries.
 */
package com.privomex.form.entity.infoflowmodule;

import java.util.List;

public class InfoFlowPaiEntity {
    private int id;
    private int user_id;
    private String nickname;
    private String textViewContent;
    private String direct;
    private String share_url;
    private String share_img;
    private String video;
    private int redpkg;
    /**
     * An int rather than a boolean. It is stored as given, and the class never adjusts like_num
     * when it changes.
     */
    private int is_liked;
    private int like_num;
    private int reply_num;
    /**
     * Both lists are stored and returned by reference and stay null until set.
     */
    private List<Like> likes;
    private List<Reply> replies;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTextViewContent() {
        return textViewContent;
    }

    public void setTextViewContent(String textViewContent) {
        this.textViewContent = textViewContent;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getRedpkg() {
        return redpkg;
    }

    public void setRedpkg(int redpkg) {
        this.redpkg = redpkg;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public List<Like> getLikes() {
        return likes;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public static class Like {
        private int user_id;
        private String avatar;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    public static class Reply {
        private int id;
        private int user_id;
        private String nickname;
        private String content;
        /**
         * reply_user_id and reply_nickname read 0 and null when absent. The class keeps no
         * separate marker for a reply without a target user.
         */
        private int reply_user_id;
        private String reply_nickname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getReply_user_id() {
            return reply_user_id;
        }

        public void setReply_user_id(int reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }
    }

    /**
     * Declared after the nested classes, but it is an ordinary instance field of
     * InfoFlowPaiEntity, not of Reply or Like.
     */
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
