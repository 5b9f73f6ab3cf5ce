/*
 * Holds a login result: return and error codes, a message, a session id, an is_new flag and a list
 * of User entries each holding one user name. The code, error and message accessors override
 * BaseData, while sessionid, is_new and userList are reachable only through this class. The
 * six-argument constructor assigns every field in one step; the no-arg form leaves the list null
 * and the flag false.
 */
package com.cybevel.mobile.sdk.net.model;

import java.util.List;

public class LoginPhoneReturn extends BaseData{

    public LoginPhoneReturn() {
    }

    public LoginPhoneReturn(int ret, int error, String msg, String sessionid, boolean is_new, List<User> userList) {
        this.ret = ret;
        this.error = error;
        this.msg = msg;
        this.sessionid = sessionid;
        this.is_new = is_new;
        // The list reference is stored as passed, so caller and object share it.
        this.userList = userList;
    }

    private int ret;
    private int error;
    private String msg;
    private String sessionid;
    private boolean is_new;
    private List<User> userList;

    @Override
    public int getError() {
        return error;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public int getRet() {
        return ret;
    }

    public String getSessionid() {
        return sessionid;
    }

    public List<User> getUserList() {
        return userList;
    }

    /**
     * Boolean getter formed by adding the is prefix to the field is_new, which gives the name
     * isIs_new.
     */
    public boolean isIs_new() {
        return is_new;
    }

    @Override
    public void setError(int error) {
        this.error = error;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }

    @Override
    public String toString() {
        return "LoginPhoneReturn{" +
                "ret=" + ret +
                ", error=" + error +
                ", msg='" + msg + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", is_new=" + is_new +
                ", userList=" + userList +
                '}';
    }

    /**
     * Static nested holder for one user name; its field has package access, so classes in this
     * package can also read it directly.
     */
    public static class User {

        public User() {
        }

        public User(String user_name) {
            this.user_name = user_name;
        }

        String user_name;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        @Override
        public String toString() {
            return "User{" +
                    "user_name='" + user_name + '\'' +
                    '}';
        }
    }
}
