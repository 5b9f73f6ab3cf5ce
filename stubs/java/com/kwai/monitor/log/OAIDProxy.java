// A stand-in for the Kuaishou monitor SDK's OAIDProxy, used only so the project runs.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
