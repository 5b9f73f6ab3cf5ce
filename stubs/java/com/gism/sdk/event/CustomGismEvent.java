// A stand-in for the UC Gism SDK's CustomGismEvent, used only so the project runs.
package com.gism.sdk.event;

public class CustomGismEvent extends GismEvent {

    public CustomGismEvent() {
        super("custom");
    }
}
