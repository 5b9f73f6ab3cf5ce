// A stand-in for the UC Gism SDK's GismEventBuilder, used only so the project runs.
package com.gism.sdk;

import com.gism.sdk.event.CustomGismEvent;
import com.gism.sdk.event.GismEvent;

public class GismEventBuilder {

    public static class Builder {
        private final GismEvent event;

        Builder(GismEvent event) {
            this.event = event;
        }

        private Builder put(String key, Object value) {
            event.params.put(key, String.valueOf(value));
            return this;
        }

        public Builder isPaySuccess(boolean ok) {
            return put("isPaySuccess", ok);
        }

        public Builder payAmount(float amount) {
            return put("payAmount", amount);
        }

        public Builder contentType(String type) {
            return put("contentType", type);
        }

        public Builder contentName(String name) {
            return put("contentName", name);
        }

        public Builder contentNum(int num) {
            return put("contentNum", num);
        }

        public Builder isRegisterSuccess(boolean ok) {
            return put("isRegisterSuccess", ok);
        }

        public Builder registerType(String type) {
            return put("registerType", type);
        }

        public Builder level(int level) {
            return put("level", level);
        }

        public GismEvent build() {
            return event;
        }
    }

    public static class CustomBuilder {
        private final CustomGismEvent event = new CustomGismEvent();

        public CustomBuilder action(String action) {
            event.params.put("action", action);
            return this;
        }

        public CustomBuilder putKeyValue(String key, String value) {
            event.params.put(key, value);
            return this;
        }

        public CustomGismEvent build() {
            return event;
        }
    }

    public static CustomBuilder onCustomEvent() {
        return new CustomBuilder();
    }

    public static Builder onPayEvent() {
        return new Builder(new GismEvent("pay"));
    }

    public static Builder onRegisterEvent() {
        return new Builder(new GismEvent("register"));
    }

    public static Builder onRoleEVent() {
        return new Builder(new GismEvent("role"));
    }

    public static Builder onUpgradeEvent() {
        return new Builder(new GismEvent("upgrade"));
    }
}
