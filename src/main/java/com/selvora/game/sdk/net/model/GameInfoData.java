/*
 * Serializable game settings filled by Gson: name, short name, sign, exchange rate and a nested
 * block of phone-binding prompt flags and an hour limit.
 */
package com.selvora.game.sdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameInfoData implements Serializable
{
    /**
     * A fixed serialVersionUID keeps Java serialization of stored instances compatible when fields
     * change.
     */
    private static final long serialVersionUID = 8878546916917439523L;

    /**
     * This holds the nested JSON object under show_bind, and it stays null when the response
     * leaves that key out.
     */
    @SerializedName("show_bind")
    public ShowBindTip showBindTip;

    public class ShowBindTip implements Serializable
    {
        /***
         * 是否显示手机号绑定弹窗
         */
        @SerializedName("show_bind_phone")
        public boolean showBindPhone;
        /***
         * 是否显示2小时限制购买弹窗
         */
        @SerializedName("show_bind_phone_hour")
        public boolean showBindPhoneHour;

        /**
         * This is a plain int, so it reads 0 when the key is absent.
         */
        @SerializedName("limit_bind_phone_hour")
        public int limitBindPhoneHour;
    }

    /***
     * 游戏名
     */
    @SerializedName("app_name")
    public String appName;
    /***
     * 游戏简称
     */
    @SerializedName("game_byname")
    public String gameShort;

    /***
     * 游戏标识符
     */
    @SerializedName("game_sign")
    public String gameSign;

    /***
     * 充值兑换比例
     */
    @SerializedName("exchange_rate")
    public int exchangeRate;
}
