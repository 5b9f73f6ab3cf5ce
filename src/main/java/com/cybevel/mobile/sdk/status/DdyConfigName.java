/*
 * Collects the string keys, one per setting, for the game, channel and ad-platform ids and keys.
 * Several constant names differ from their string values: DDY_CHANNEL_ID is "DDY_CHANNELID", BD_ID
 * is "DDY_BD_ID" and UC_NAME is "DDY_UC_NAME". A lookup therefore has to match the string value,
 * not the field name, and renaming a field leaves the key unchanged.
 */
package com.cybevel.mobile.sdk.status;

public class DdyConfigName {
    /**
     * 游戏appid
     */
    public static final String DDY_GAME_ID = "DDY_GAME_ID";

    /**
     * 游戏appkey
     */
    public static final String DDY_APP_KEY = "DDY_APP_KEY";


    /**
     * 渠道名称
     */
    public static final String DDY_TT_NAME = "DDY_TT_NAME";

    /**
     * 渠道appid
     */
    public static final String DDY_TT_ID = "DDY_TT_ID";

    /**
     * 渠道id
     */
    public static final String DDY_CHANNEL_ID = "DDY_CHANNELID";

    /**
     * 广点通id
     */
    public static final String DDY_GDT_ID = "DDY_GDT_ID";

    /**
     * 广点通key
     */
    public static final String DDY_GDT_KEY= "DDY_GDT_KEY";

    /**
     * 百度id
     */
    public static final String BD_ID = "DDY_BD_ID";

    /**
     * 百度key
     */
    public static final String BD_KEY= "DDY_BD_KEY";

    /**
     * 快手渠道名称
     */
    public static final String DDY_KS_NAME = "DDY_KS_NAME";

    /**
     * 快手渠道id
     */
    public static final String DDY_KS_ID = "DDY_KS_ID";

    /**
     * UC渠道名称
     */
    public static final String UC_NAME = "DDY_UC_NAME";

    /**
     * UC渠道id
     */
    public static final String UC_ID = "DDY_UC_ID";
}
