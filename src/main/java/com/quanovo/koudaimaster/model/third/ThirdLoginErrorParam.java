/*
 * Reads the payload of a third-party login failure. getData().getAccKey() supplies the account key
 * the phone-binding step needs, and isReg is an int flag, not a boolean.
 */
package com.quanovo.koudaimaster.model.third;

/**
 * 第三方登录失败（31006，账号未绑定手机号）的返回数据模型
 */

public class ThirdLoginErrorParam {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String accKey;//第三方账号的key，绑定手机号时使用
        private int isReg;//1：需要绑定手机号

        public String getAccKey() {
            return accKey;
        }

        public int getIsReg() {
            return isReg;
        }
    }
}
