/*
 * Carries a ret status, a show value and an img string. They are set through the three-argument
 * constructor, or one at a time after the no-argument one; getRet and setRet override BaseData and
 * use this class's own ret field.
 */
package com.cybevel.mobile.sdk.net.model;

public class ShowPopImgData extends BaseData {

    private int ret;

    private int show;

    private String img;


    public ShowPopImgData() {
    }

    public ShowPopImgData(int ret, int show, String img) {
        this.ret = ret;
        this.show = show;
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    @Override
    public int getRet() {
        return ret;
    }


    public int getShow() {
        return show;
    }


    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }


    public void setShow(int show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "ShowPopImgData [ret=" + ret + ", show=" + show + ", img="
                + img + "]";
    }

}
