/*
 * Adds no fields to BaseData; toString prints ret and msg and leaves error out.
 */
package com.cybevel.mobile.sdk.net.model;

/**
 * Answer of notice_read: only the envelope.
 */
public class AlreadyReadJBean extends BaseData {

    @Override
    public String toString() {
        return "AlreadyReadJBean{" +
                "ret=" + getRet() +
                ", msg='" + getMsg() + '\'' +
                '}';
    }
}
