package com.selvora.game.sdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * It extends the raw BaseResultBean, so data is untyped, and all of these values sit at the top
 * level of the JSON beside ret and msg.
 */
public class HideFloatWinResultBean extends BaseResultBean {

    public String extension;
    @SerializedName("gzh_qrcode")
    public String gzhQrcode;
    @SerializedName("gzh_name")
    public String gzhName;
    @SerializedName("quit_image")
    public String quitImg;
    public int hidewindow;
    @SerializedName("hide_mail")
    public int hideMail;
    @SerializedName("hide_gift")
    public int hideGift;
    @SerializedName("floatview_icon")
    public String floatViewIcon;
    public boolean guide;
    @SerializedName("h5_version")
    public int h5Version;
    /**
     * These three fields have no SerializedName, so the JSON keys must match the field names
     * exactly. The Boolean wrappers stay null when a key is missing, which keeps absent apart from
     * false.
     */
    public int showBPDialogLimitTime;
    public Boolean isHourShowBPDialog;
    public Boolean isShowBPDialog;
    @SerializedName("title")
    public String title;
}
