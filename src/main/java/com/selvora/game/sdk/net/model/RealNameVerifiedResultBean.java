/*
 * Typed real-name reply whose data is the nested VerifiedResult; its int flags default to 0 when
 * the reply omits them.
 */
package com.selvora.game.sdk.net.model;

/**
 * checkVerified.php reply. isVerified 1 with loginLimitTime 1 means the account is under the
 * anti-addiction limits; brithday (sic, as the server names it) is the user's birth date.
 */
public class RealNameVerifiedResultBean extends BaseResultBean<RealNameVerifiedResultBean.VerifiedResult> {

    public static class VerifiedResult {
        public int isVerified;
        public int loginLimitTime;
        public String brithday;
    }
}
