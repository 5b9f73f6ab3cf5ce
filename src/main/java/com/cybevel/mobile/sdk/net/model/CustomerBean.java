/*
 * Wraps a single nested DataBean holding eight string fields, with plain getters and setters at
 * both levels. The outer object only adds the data reference on top of BaseData; callers read
 * values by first calling getData and then the DataBean getters, so a null data must be checked
 * before the second call.
 */
package com.cybevel.mobile.sdk.net.model;

/**
 * <p>Description: 获取客服的地方</p>
 */
public class CustomerBean extends BaseData {

    /**
     * Null until setData is called; toString then prints data=null rather than failing.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CustomerBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Static nested class, so instances can be created without an outer CustomerBean; every field
     * is a nullable string with no format checks.
     */
    public static class DataBean {

        private String kft;
        private String kfq;
        private String kfq_url;
        private String kfg_group;
        private String kfg_group_url;
        private String contactURL;
        private String gzh_url;
        private String gzh_name;

        public String getContactURL() {
            return contactURL;
        }

        public String getGzh_name() {
            return gzh_name;
        }

        public String getGzh_url() {
            return gzh_url;
        }

        public String getKfg_group() {
            return kfg_group;
        }

        public String getKfg_group_url() {
            return kfg_group_url;
        }

        public String getKfq() {
            return kfq;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public String getKft() {
            return kft;
        }

        public void setContactURL(String contactURL) {
            this.contactURL = contactURL;
        }

        public void setGzh_name(String gzh_name) {
            this.gzh_name = gzh_name;
        }

        public void setGzh_url(String gzh_url) {
            this.gzh_url = gzh_url;
        }

        public void setKfg_group(String kfg_group) {
            this.kfg_group = kfg_group;
        }

        public void setKfg_group_url(String kfg_group_url) {
            this.kfg_group_url = kfg_group_url;
        }

        public void setKfq(String kfq) {
            this.kfq = kfq;
        }

        public void setKfq_url(String kfq_url) {
            this.kfq_url = kfq_url;
        }

        public void setKft(String kft) {
            this.kft = kft;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "kft='" + kft + '\'' +
                    ", kfq='" + kfq + '\'' +
                    ", kfq_url='" + kfq_url + '\'' +
                    ", kfg_group='" + kfg_group + '\'' +
                    ", kfg_group_url='" + kfg_group_url + '\'' +
                    ", contactURL='" + contactURL + '\'' +
                    ", gzh_url='" + gzh_url + '\'' +
                    ", gzh_name='" + gzh_name + '\'' +
                    '}';
        }
    }
}
