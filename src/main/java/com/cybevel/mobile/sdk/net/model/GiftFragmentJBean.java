/*
 * Holds a gift list response: an int return code and a list of GiftDatas entries, each with
 * fourteen fields mixing ints and strings. It does not extend BaseData. Both classes have an empty
 * constructor for field-by-field filling and an all-arguments constructor that assigns every
 * field; the list passed in is stored as the same reference.
 */
package com.cybevel.mobile.sdk.net.model;

import java.util.List;

/**
 * @description 礼包列表
 */
public class GiftFragmentJBean {

    public GiftFragmentJBean() {
    }

    /**
     * Stores the caller's list without copying, so the caller and this object share it.
     */
    public GiftFragmentJBean(int ret, List<GiftDatas> data) {
        this.ret = ret;
        this.data = data;
    }

    private int ret;

    /**
     * Null until set by the constructor or setData; getData returns null in that case, not an
     * empty list.
     */
    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public void setData(List<GiftDatas> data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Static nested entry; ints hold id, game_id, isapp, state and had, while hd, name, num,
     * s_date, e_date, content, usage, img and code are strings.
     */
    public static class GiftDatas {

        public GiftDatas() {
        }

        /**
         * Fourteen positional arguments, five int and nine String; swapping two of the same type,
         * such as state and had, still compiles and stores them in the wrong fields.
         */
        public GiftDatas(int id, String hd, int game_id, String name, String num, String s_date, String e_date, String content, String usage, String img, int isapp, int state, int had, String code) {
            // Calls Object's no-argument constructor, which the compiler would insert anyway.
            super();
            this.id = id;
            this.hd = hd;
            this.game_id = game_id;
            this.name = name;
            this.num = num;
            this.s_date = s_date;
            this.e_date = e_date;
            this.content = content;
            this.usage = usage;
            this.img = img;
            this.isapp = isapp;
            this.state = state;
            this.had = had;
            this.code = code;
        }

        private int id;
        private String hd;
        private int game_id;
        private String name;
        private String num;
        /**
         * Both dates are kept as raw strings; no parsing or ordering between s_date and e_date is
         * checked here.
         */
        private String s_date;
        private String e_date;
        private String content;
        private String usage;
        private String img;
        private int isapp;
        private int state;
        private int had;
        
        /**
         * Declared apart from the other fields but set by the same constructor; null when the
         * no-arg constructor is used.
         */
        private String code;

        public String getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public String getE_date() {
            return e_date;
        }

        public int getGame_id() {
            return game_id;
        }

        public int getHad() {
            return had;
        }

        public String getHd() {
            return hd;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getIsapp() {
            return isapp;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getS_date() {
            return s_date;
        }

        public int getState() {
            return state;
        }

        public String getUsage() {
            return usage;
        }
        public void setCode(String code) {
            this.code = code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setE_date(String e_date) {
            this.e_date = e_date;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public void setHad(int had) {
            this.had = had;
        }

        public void setHd(String hd) {
            this.hd = hd;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIsapp(int isapp) {
            this.isapp = isapp;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setS_date(String s_date) {
            this.s_date = s_date;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUsage(String usage) {
            this.usage = usage;
        }

        @Override
        public String toString() {
            return "GiftDatas [id=" + id + ", hd=" + hd + ", game_id=" + game_id + ", name=" + name + ", num=" + num
                    + ", s_date=" + s_date + ", e_date=" + e_date + ", content=" + content + ", usage=" + usage
                    + ", img=" + img + ", isapp=" + isapp + ", state=" + state + ", had=" + had + ", code=" + code + "]";
        }
    }

    @Override
    public String toString() {
        return "GiftFragmentJBean [ret=" + ret + ", data=" + data + "]";
    }
}
