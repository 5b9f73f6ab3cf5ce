/*
 * Shared constants for the SDK: channel IDs, account and password length limits, manifest metadata
 * keys, config ini file names, splash resource names, and the game-type and login-type codes.
 * SDKRequestCallback reads the login-type codes: 1 reloads the user plugin in default mode, 2
 * reloads it in H5 mode, and any other value is turned into 0.
 */
package com.selvora.game.sdk;

public interface YJConstants {

    int CHANNEL_ID_DEFAULT = 67;//默认渠道号id
    int CHANNEL_ID_RELEASE = 1;//发布渠道id

    int MIN_ACCOUNT_LENGTH = 6; //注册账号最小长度
    int MAX_ACCOUNT_LENGTH = 20; //注册账号最大长度
    int MIN_PASSWORD_LENGTH = 6;  //注册密码最小长度
    int MAX_PASSWORD_LENGTH = 16; //注册密码最大长度

    String YES = "yes";
    String NO = "no";
    String ALIPAY = "alipay";
    /**
     * The four-letter text "NULL", not the Java null reference.
     */
    String NULL = "NULL";

    /**
     * Key name under which the game flag is stored.
     */
    String GAME_FLAG = "yj_flag";

    /**
     * sdk获取application配置的参数
     */
    String METADATA_NAME_APPLICATION_NAME = "YJSDK_APPLICATION";

    String METADATA_NAME_APP_PROXY_NAME = "YJSDK_APPLICATION_PROXY_NAME";

    String METADATA_NAME_GAME_TYPE = "YJSDK_GAME_TYPE";

    String METADATA_NAME_GAME_ID = "YJSDK_GAME_ID";

    String METADATA_NAME_LOGO_SHOW = "YJSDK_LOGO_SHOW";

    String METADATA_NAME_GAME_VERSION = "YJSDK_GAME_VERSION";

    String METADATA_NAME_SDK_VERSION_CODE = "YJSDK_VERSION_CODE";

    //sdk_Key字段
    String METADATA_NAME_SDK_KEY = "YJSDK_SDK_KEY";

    String METADATA_NAME_APP_KEY = "YJSDK_APP_KEY";

    String METADATA_NAME_CHANNELID = "YJSDK_CHANNELID";
    String METADATA_NAME_CHANNEL_KEY = "YJSDK_CHANNEL_KEY";

    String ACTIVATE_XML = "activate_xml";


    /**
     * sdk配置文件grConfig.ini
     */
    String INI_FILE_NAME_SDK_CONFIG = "grConfig.ini";

    /**
     * 游戏配置文件yjGameConfig.ini
     */
    String INI_FILE_NAME_GAME_CONFIG = "yjGameConfig.ini";

    /**
     * 游戏配置文件yjGameCid.ini
     */
    String INI_FILE_NAME_GAME_CID = "yjGameCid.ini";

    /**
     * 游戏配置文件yjGameCorps.ini
     */
    String INI_FILE_NAME_GAME_CORPS = "yjGameCorps.ini";


    /**
     * SplashActivity使用的资源名
     */
    String RES_LAYOUT_NAME_SPLASH = "yj_splash";

    String RES_VIEW_ID_NAME_SPLASH = "yj_splash_layout";

    String RES_IMAGE_ID_NAME_SPLASH = "yj_splash_img";

    /**
     * Splash指向的游戏Activity占位符
     */
    String SPLASH_REPLACE_ACTIVITY_TAG = "{YJSDK_Game_Activity}";

    /**
     * Game-type codes, kept apart from the login-type codes below even where the numbers match.
     */
    int GAME_TYPE_DEFAULT = 0;

    int GAME_TYPE_H5 = 1;

    //第三方登录SDK
    int LOGIN_TYPE_THIRD = 0;

    //默认登录SDK
    int LOGIN_TYPE_DEFAULT = 1;

    //H5SDK
    int LOGIN_TYPE_H5 = 2;


    int GAME_CENTER_COIN = 102;
    int REDPACKET_BALANCE = 101;
}
