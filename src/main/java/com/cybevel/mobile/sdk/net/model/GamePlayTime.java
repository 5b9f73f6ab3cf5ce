/*
 * Holds a return code, message, spare_time and adult value. ret and msg override BaseData
 * accessors, while spare_time and adult are plain ints here with no unit conversion or bounds;
 * both read 0 until set.
 */
package com.cybevel.mobile.sdk.net.model;

public class GamePlayTime extends BaseData {

    private int ret;
    private String msg;
    /**
     * Stored exactly as received; a negative value is not rejected.
     */
    private int spare_time;
    private int adult;

    public int getAdult() {
        return adult;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public int getRet() {
        return ret;
    }

    public int getSpare_time() {
        return spare_time;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setSpare_time(int spare_time) {
        this.spare_time = spare_time;
    }

    @Override
    public String toString() {
        return "GamePlayTime{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", spare_time=" + spare_time +
                ", adult=" + adult +
                '}';
    }
}
