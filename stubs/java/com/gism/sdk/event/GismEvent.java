// A stand-in for the UC Gism SDK's event type, used only so the project runs.
package com.gism.sdk.event;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEvent {
    public final String name;
    public final Map<String, String> params = new LinkedHashMap<>();

    public GismEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name + " " + params;
    }
}
