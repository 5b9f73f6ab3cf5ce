/*
 * Mutable holder for one game role's report data, paired with an action id and time. Every field
 * starts at a non-null default: Strings are "0", role_level and role_sex are 1, and the other
 * numbers are 0. Callers override the defaults through the setters. toString prints the role
 * fields but not action_id or action_time.
 */
package com.cybevel.mobile.tanwanreport.baseinfo;

public class RoleReportInfo {

    /*角色属性*/
    private String server_id = "0";
    /**
     * String ids and names default to "0" rather than null, so an unset role still prints and
     * reads a value.
     */
    private String server_name = "0";
    private String role_name = "0";
    private int role_id = 0;
    /*角色等级*/
    private int role_level = 1;
    /*角色创建时间*/
    private long role_create_time = 0L;
    /*战力*/
    private int fight = 0;
    /*职业名称*/
    private String role_career = "0";
    /*性别*/
    private int role_sex = 1;
    /*VIP等级*/
    private int vip_level = 0;
    /*角色身上剩余的游戏币*/
    private int remain_currency = 0;

    /**
     * 行为id
     */
    private int action_id = 0;
    /**
     * 行为时间
     */
    private long action_time = 0L;

    /**
     * Leaves every field at its declared default, so a fresh instance reads level 1, sex 1 and "0"
     * for the names.
     */
    public RoleReportInfo() {
    }


    /**
     * The action pair is readable here but left out of toString, so logging an instance does not
     * show which action it carries.
     */
    public int getAction_id() {
        return action_id;
    }

    public long getAction_time() {
        return action_time;
    }

    public int getFight() {
        return fight;
    }

    public int getRemain_currency() {
        return remain_currency;
    }

    public String getRole_career() {
        return role_career;
    }

    public long getRole_create_time() {
        return role_create_time;
    }

    public int getRole_id() {
        return role_id;
    }

    public int getRole_level() {
        return role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public int getRole_sex() {
        return role_sex;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setAction_id(int action_id) {
        this.action_id = action_id;
    }

    /**
     * Stored as given; the class does not fill it with the current time.
     */
    public void setAction_time(long action_time) {
        this.action_time = action_time;
    }

    public void setFight(int fight) {
        this.fight = fight;
    }

    public void setRemain_currency(int remain_currency) {
        this.remain_currency = remain_currency;
    }

    public void setRole_career(String role_career) {
        this.role_career = role_career;
    }

    public void setRole_create_time(long role_create_time) {
        this.role_create_time = role_create_time;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    /**
     * No range check is made, so 0 or negative values replace the default of 1 unchanged.
     */
    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_sex(int role_sex) {
        this.role_sex = role_sex;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * Labels the output "RoleInfo" and lists the fields in declaration order, stopping at
     * remain_currency.
     */
    @Override
    public String toString() {
        return "RoleInfo{" +
                "server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", role_name='" + role_name + '\'' +
                ", role_id=" + role_id +
                ", role_level=" + role_level +
                ", role_create_time=" + role_create_time +
                ", fight=" + fight +
                ", role_career='" + role_career + '\'' +
                ", role_sex=" + role_sex +
                ", vip_level=" + vip_level +
                ", remain_currency=" + remain_currency +
                '}';
    }

}
