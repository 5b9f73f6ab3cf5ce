/*
 * Customer-service contact response: the data payload holds a contact URL, a WeChat id, a QQ URL
 * and group, and a phone number.
 */
package com.selvora.game.sdk.net.model;

import com.google.gson.annotations.SerializedName;

public class KfAddressResultBean extends BaseResultBean<KfAddressResultBean.Data> {
    /**
     * These are named integer values 0 and 2, kept as constants on the bean.
     */
    public static final int STATE_ONLINE = 0;
    public static final int STATE_QQ = 2;

    public static class Data {
        @SerializedName("kf_url")
        public String contactUrl;
        @SerializedName("wx_kf")
        public String wechatId;
        @SerializedName("qq_url")
        public String qqUrl;
        @SerializedName("qq_group")
        public String qqGroup;
        public String phonenum;
    }
}
