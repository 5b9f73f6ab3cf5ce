// A stand-in for the ByteDance AppLog SDK's ILogger, used only so the project runs.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
