/*
 * Describes the result of a version check: an update type plus the new version string, its
 * download URL, the application name and a size kept as text. The four int constants, 0 to 3, name
 * the values that updateType is compared against; the setter itself accepts any int without
 * checking.
 */
package com.cybevel.mobile.sdk.net.model;

public class DdyUpdateInfo extends BaseData {

    /** 版本一致 */
    public static final int VERSION_SAME = 0;
    /** 弱更 */
    public static final int UN_FORCE_UPDATE = 1;
    /** 表示强更 */
    public static final int FORCE_UPDATE = 2;
    /** 表示新包强更 */
    public static final int NEW_PACKAGE_FORCE_UPDATE = 3;

    /**
     * Defaults to 0, which equals VERSION_SAME, so an object whose type was never set reads as no
     * update.
     */
    private int updateType;
    private String newVersion;
    private String newVersionUrl;
    private String appName;
    private String softSize;

    public String getAppName() {
        return appName;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public String getSoftSize() {
        return softSize;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setNewVersionUrl(String newVersionUrl) {
        this.newVersionUrl = newVersionUrl;
    }

    public void setSoftSize(String softSize) {
        this.softSize = softSize;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    @Override
    public String toString() {
        return "DdyUpdateInfo{" +
                "updateType='" + updateType + '\'' +
                ", newVersion='" + newVersion + '\'' +
                ", newVersionUrl='" + newVersionUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", softSize='" + softSize + '\'' +
                '}';
    }
}
