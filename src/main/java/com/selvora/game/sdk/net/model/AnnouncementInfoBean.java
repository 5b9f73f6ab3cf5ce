/*
 * Typed announcement reply whose data holds the notice code, title and body text; a missing code
 * reads 0.
 */
package com.selvora.game.sdk.net.model;

/**
 * elastic_frame.php reply: ret 1 with data means a notice to show. data.code 1 marks a login
 * restriction, which stops the flow after the notice.
 */
public class AnnouncementInfoBean extends BaseResultBean<AnnouncementInfoBean.Data> {

    public static class Data {
        public int code;
        public String title;
        public String content;
    }
}
