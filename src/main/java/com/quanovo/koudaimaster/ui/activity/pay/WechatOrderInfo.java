/*
 * Read-only model of a WeChat Pay order: the outer object only carries data, and the nested
 * WechatOrder exposes seven string values through getters for building a PayReq. Nothing in these
 * classes assigns the fields, so they must be filled from outside, for example when the order is
 * parsed.
 */
package com.quanovo.koudaimaster.ui.activity.pay;

/**
 * 微信支付订单信息数据模型，用于构造 PayReq
 */

public class WechatOrderInfo {

    private WechatOrder data;

    public WechatOrder getData() {
        return data;
    }

    public static class WechatOrder {

        private String appid;//应用Id
        private String partnerid;//商户号
        private String prepayid;//预支付交易会话Id
        /**
         * A Java field cannot be called package, a reserved word, so this one holds that value
         * under the name packages.
         */
        private String packages;//扩展字段（package）
        private String noncestr;//随机字符串
        private String timestamp;//时间戳
        private String sign;//签名

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackages() {
            return packages;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
