/*
 * Holds one user's profile and session fields as plain properties with getters and setters:
 * identifiers, names, contact details, level strings, a few int flags, and token strings. No
 * method checks, converts or links the fields.
 */
package com.privomex.form.entity;

public class UserDataEntity {
    /**
     * id is a boxed Long, so it stays null until set, unlike the int uid, which defaults to 0.
     */
    private Long id;
    private int uid;
    private String username;
    private String nickname;
    private String faceurl;
    private String phone;
    private String email;
    private String country;
    private String intelCode;
    private String birthday;
    private String sign;
    /**
     * gender is a plain int defaulting to 0; nothing here maps its values.
     */
    private int gender;
    /**
     * The level fields, including u_level_num, are Strings, so any numeric comparison needs
     * parsing first.
     */
    private String level;
    private String rename_card;
    private String u_level;
    private String u_level_name;
    private String u_level_num;
    /**
     * has_received and cover are ints that default to 0 when unset.
     */
    private int has_received;
    private int cover;
    /**
     * token and im_password are kept as ordinary String fields with no processing in this class.
     */
    private String token;
    private String im_password;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIntelCode() {
        return intelCode;
    }

    public void setIntelCode(String intelCode) {
        this.intelCode = intelCode;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRename_card() {
        return rename_card;
    }

    public void setRename_card(String rename_card) {
        this.rename_card = rename_card;
    }

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public String getU_level_name() {
        return u_level_name;
    }

    public void setU_level_name(String u_level_name) {
        this.u_level_name = u_level_name;
    }

    public String getU_level_num() {
        return u_level_num;
    }

    public void setU_level_num(String u_level_num) {
        this.u_level_num = u_level_num;
    }

    public int getHas_received() {
        return has_received;
    }

    public void setHas_received(int has_received) {
        this.has_received = has_received;
    }

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIm_password() {
        return im_password;
    }

    public void setIm_password(String im_password) {
        this.im_password = im_password;
    }
}
