/*
 * Groups five String profile fields: header, sex, birthday, sign and phone.
 */
package com.privomex.form.entity.my;

public class BasicInfoEntity {
    private String header;
    /**
     * sex and birthday are kept as Strings, so no format or value check happens here, and any text
     * is stored exactly as given.
     */
    private String sex;
    private String birthday;
    private String sign;
    private String phone;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
