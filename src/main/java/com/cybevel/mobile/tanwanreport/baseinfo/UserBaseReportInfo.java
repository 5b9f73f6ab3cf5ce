/*
 * Mutable holder for a user's account and distribution ids, with login and registration times.
 * channel_id defaults to 1, uid and user_name to "0", and the other numbers to 0. Two constructors
 * set different subsets of the fields, and setters change single fields later.
 */
package com.cybevel.mobile.tanwanreport.baseinfo;

/**
 * 用户基础数据采集类
 */
public class UserBaseReportInfo {

    /**
     * These ids have no initializers, so they stay 0 until a setter or the three-argument
     * constructor sets them.
     */
    private int agent_id;
    private int site_id;
    private int game_id;
    /**
     * 渠道id
     */
    private int channel_id = 1;

    /**
     * Getters return stored values, or the defaults when nothing was set.
     */
    public int getAgent_id() {
        return agent_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public int getGame_id() {
        return game_id;
    }

    public long getLogin_time() {
        return login_time;
    }

    public long getReg_time() {
        return reg_time;
    }

    public int getSite_id() {
        return site_id;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAgent_id(int agent_id) {
        this.agent_id = agent_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setLogin_time(long login_time) {
        this.login_time = login_time;
    }

    public void setReg_time(long reg_time) {
        this.reg_time = reg_time;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Keeps channel_id at 1; Java runs field initializers before the constructor body even though
     * they are declared below this constructor.
     */
    public UserBaseReportInfo() {
    }


    /*用户在平台的标识id*/
    private String uid = "0";
    /*用户（平台）的名字*/
    private String user_name = "0";
    /*登录时间*/
    private long login_time;


    /*用户注册时间*/
    private long reg_time = 0L;

    /**
     * Example: new UserBaseReportInfo(5, 7, 2) gives agent 5, site 7, channel 2, with game_id left
     * at 0 and uid "0".
     */
    public UserBaseReportInfo(int agent_id, int site_id, int channel_id) {
        this.agent_id = agent_id;
        this.site_id = site_id;
        this.channel_id = channel_id;
    }

    /**
     * uid is printed without quotes while user_name is quoted.
     */
    @Override
    public String toString() {
        return "UserBaseInfo{" +
                "uid=" + uid +
                ", user_name='" + user_name + '\'' +
                ", game_id=" + game_id +
                ", login_time=" + login_time +
                ", agent_id=" + agent_id +
                ", site_id=" + site_id +
                ", reg_time=" + reg_time +
                ", channel_id=" + channel_id +
                '}';
    }

}
