/*
 * The result's Data holds a single boolean isTips, which isIsTips returns directly.
 */
package com.selvora.sdk.entity;

import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * Reply of the red-packet tips_url: whether the wallet item shows its tip.
 */
public class RoleInfoTipBean extends BaseResultBean<RoleInfoTipBean.Data> {
    public static class Data {
        public boolean isTips;

        public boolean isIsTips() {
            return isTips;
        }
    }
}
