/*
 * Serializable floating-window settings filled by Gson: boolean flags, a list of menu strings, and
 * a nested block with a name, a QR code, a quit image and lists of links and titles.
 */
package com.selvora.game.sdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FloatWinInfoData implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization of stored instances compatible when fields
     * change.
     */
    private static final long serialVersionUID = -2647247606664211050L;
    public boolean h5sdk;
    public boolean guide;
    public List<String> menu;
    @SerializedName("hide_win")
    public boolean hideWin;

    @SerializedName("wx_config")
    public WxConfig wxConfig;

    /**
     * A non-static inner class, so each instance belongs to an outer FloatWinInfoData.
     */
    public class WxConfig implements Serializable
    {
        @SerializedName("gzh_name")
        public String wechatName;
        @SerializedName("gzh_qrcode")
        public String qrcode; // 公众号二维码
        @SerializedName("quit_image")
        public String quitImage;
        public List<String> link;
        public List<String> title;
    }
}
