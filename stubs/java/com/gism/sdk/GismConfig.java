// A stand-in for the UC Gism SDK's GismConfig, used only so the project runs.
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    String appID;
    String appName;
    String appChannel;

    public static Builder newBuilder(Application application) {
        // The application argument is dropped here, unlike the real builder, which takes it for
        // the SDK.
        return new Builder();
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String appID) {
            config.appID = appID;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
