// A stand-in for the ByteDance AppLog SDK's InitConfig, used only so the project runs.
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * These setters ignore their arguments here, while the real InitConfig keeps them for
     * AppLog.init.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }
}
