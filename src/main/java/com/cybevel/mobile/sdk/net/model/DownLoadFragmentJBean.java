/*
 * Holds a download list response: an int return code and a list of DownLoadList entries, each with
 * seven string fields describing one game. It does not extend BaseData, so it has no inherited
 * accessors. Both classes offer an empty constructor plus an all-fields one, and the list
 * reference is stored and returned as given.
 */
package com.cybevel.mobile.sdk.net.model;

import java.util.List;

/**
 * @description 下载详情界面
 */
public class DownLoadFragmentJBean {

    public DownLoadFragmentJBean() {
    }

    /**
     * Keeps the caller's list reference directly, so later changes to that list show through
     * getData.
     */
    public DownLoadFragmentJBean(int ret, List<DownLoadList> data) {
        this.ret = ret;
        this.data = data;
    }

    private int ret;

    /**
     * Null after the no-arg constructor; callers iterating getData must guard against that.
     */
    private List<DownLoadList> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public List<DownLoadList> getData() {
        return data;
    }

    public void setData(List<DownLoadList> data) {
        this.data = data;
    }

    /**
     * Static nested entry class; the seven-argument constructor takes values in the same order as
     * the fields are declared, from game_id to game_down.
     */
    public static class DownLoadList {

        public DownLoadList() {
        }

        /**
         * All arguments are strings, including game_id, so an id arrives as text and is not parsed
         * here.
         */
        public DownLoadList(String game_id, String game_name, String game_short, String game_intr, String game_url, String game_img, String game_down) {
            this.game_id = game_id;
            this.game_name = game_name;
            this.game_short = game_short;
            this.game_intr = game_intr;
            this.game_url = game_url;
            this.game_img = game_img;
            this.game_down = game_down;
        }

        private String game_id;
        private String game_name;
        private String game_short;
        private String game_intr;
        private String game_url;
        private String game_img;
        private String game_down;

        public String getGame_down() {
            return game_down;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGame_img() {
            return game_img;
        }

        public String getGame_intr() {
            return game_intr;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGame_short() {
            return game_short;
        }

        public String getGame_url() {
            return game_url;
        }

        public void setGame_down(String game_down) {
            this.game_down = game_down;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public void setGame_img(String game_img) {
            this.game_img = game_img;
        }

        public void setGame_intr(String game_intr) {
            this.game_intr = game_intr;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setGame_short(String game_short) {
            this.game_short = game_short;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        @Override
        public String toString() {
            return "DownLoadList [game_id=" + game_id + ", game_name=" + game_name + ", game_short=" + game_short
                    + ", game_intr=" + game_intr + ", game_url=" + game_url + ", game_img=" + game_img + ", game_down="
                    + game_down + "]";
        }
    }

    @Override
    public String toString() {
        return "DownLoadFragmentJBean [ret=" + ret + ", data=" + data + "]";
    }
}
