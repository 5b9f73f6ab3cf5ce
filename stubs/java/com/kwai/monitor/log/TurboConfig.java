// A stand-in for the Kuaishou monitor SDK's TurboConfig, used only so the project runs.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    String appId;
    String appName;
    String channel;
    OAIDProxy oaidProxy;

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            config.channel = channel;
            return this;
        }

        /**
         * The debug flag is dropped in this stub, while the SDK's builder keeps it in the built
         * config.
         */
        public TurboConfigBuilder setEnableDebug(boolean debug) {
            return this;
        }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) {
            config.oaidProxy = proxy;
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
