/*
 * Mutable holder for a user's real-name, ID-card, email, QQ and phone fields. Every field starts
 * as "" and changes only through its setter.
 */
package com.cybevel.mobile.tanwanreport.baseinfo;

/**
 * Strings default to "" rather than null, so getters return "" until a setter is called.
 */
public class UserUpdateReportInfo {
    /*用户的人名姓名*/
    private String true_name = "";
    /*用户的身份证号*/
    private String id_card = "";
    /*用户的邮箱*/
    private String email = "";
    /*腾讯qq*/
    private String qq = "";
    /*用户手机号*/
    private String phone_number = "";

    public String getEmail() {
        return email;
    }

    public String getId_card() {
        return id_card;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getQq() {
        return qq;
    }

    public String getTrue_name() {
        return true_name;
    }

    /**
     * Setters store values unchecked, and a null passed in replaces the "" default.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    /**
     * A field set to null prints as 'null'; an unset field prints as ''.
     */
    @Override
    public String toString() {
        return "UserUpdateReportInfo{" +
                "true_name='" + true_name + '\'' +
                ", id_card='" + id_card + '\'' +
                ", email='" + email + '\'' +
                ", qq='" + qq + '\'' +
                ", phone_number='" + phone_number + '\'' +
                '}';
    }

}
