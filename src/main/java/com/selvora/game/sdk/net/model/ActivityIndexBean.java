/*
 * Gson response model whose data payload holds an integer permission flag and message, index and
 * tips URL strings, inside the shared result envelope.
 */
package com.selvora.game.sdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityIndexBean extends BaseResultBean<ActivityIndexBean.DataBean> implements Serializable{
    public static class DataBean implements Serializable{

        @SerializedName("is_allow")
        public int isAllow;
        public String msg;
        public String index;
        public String tips_url;
    }
}
