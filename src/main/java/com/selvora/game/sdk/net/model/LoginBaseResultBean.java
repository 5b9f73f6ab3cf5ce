/*
 * Adds only sessionid to the common reply, as a public field that callers read directly.
 */
package com.selvora.game.sdk.net.model;

/**
 * Reply of the account calls on passport.php (codes, bind, password). sessionid is set by the
 * code-sending calls and is passed back as phpsessid by the check that follows.
 */
public class LoginBaseResultBean extends BaseResultBean {
    public String sessionid;
}
