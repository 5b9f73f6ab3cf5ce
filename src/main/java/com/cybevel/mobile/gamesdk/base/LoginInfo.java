/*
 * A mutable holder for one username and password pair, read and written through the short
 * accessors getU/getP and setU/setP.
 */
package com.cybevel.mobile.gamesdk.base;

public class LoginInfo {

    private String username;

    private String password;

    /**
     * Starts both fields as empty strings, so the getters return "" rather than null until a
     * setter or the other constructor sets a value.
     */
    public LoginInfo() {
        this.username = "";
        this.password = "";
    }

    public LoginInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getP() {
        return password;
    }

    public String getU() {
        return username;
    }

    public void setP(String password) {
        this.password = password;
    }

    public void setU(String username) {
        this.username = username;
    }

    /**
     * The output contains the password in plain text, for example LoginInfo{u='a', p='b'}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LoginInfo{");
        sb.append("u='").append(username).append('\'');
        sb.append(", p='").append(password).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
