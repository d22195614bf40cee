/*
 * Stores one login record: ids, user name, password, phone, avatar, login type and times, an
 * isWrong flag and third-party login fields. userPassword is written through setUserPassword but
 * read back only through getDecodeUserPassword, which returns the field unchanged. Every other
 * field has a matching getter and setter.
 */
package com.privomex.form.entity.login;

public class UserLoginEntity {
    /**
     * Boxed Long, so it is null until set, unlike the int uid beside it, which starts at 0.
     */
    private Long id;
    private int uid;
    private String userName;
    private String userPassword;
    private String phone;
    private String avatar;
    private int loginType;
    /**
     * loginTime and logoutTime are raw longs with no unit conversion here; both start at 0.
     */
    private long loginTime;
    private long logoutTime;
    private boolean isWrong;
    private String thirdLoginType;
    private String openId;
    private String unionId;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(long logoutTime) {
        this.logoutTime = logoutTime;
    }

    /**
     * Named getIsWrong rather than isWrong, so a bean introspector sees a property called isWrong.
     */
    public boolean getIsWrong() {
        return isWrong;
    }

    public void setIsWrong(boolean isWrong) {
        this.isWrong = isWrong;
    }

    public String getThirdLoginType() {
        return thirdLoginType;
    }

    public void setThirdLoginType(String thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * Returns the stored userPassword as is; no decoding happens in this method.
     */
    public String getDecodeUserPassword() {
        return userPassword;
    }
}
