/*
 * Update reply with public fields; updateType defaults to 0, the same-version case, when the reply
 * omits it.
 */
package com.selvora.game.sdk.net.model;

/**
 * version_update.php reply. updateType 0 = same version, 1 = optional update, 2 = forced update;
 * newVersionUrl is the package to download.
 */
public class YJNewAppVersionInfoBean extends BaseResultBean {
    public int updateType;
    public String newVersion;
    public String newVersionUrl;
    public String content;
}
