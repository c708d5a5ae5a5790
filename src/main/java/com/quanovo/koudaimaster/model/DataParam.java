/*
 * Wraps a response whose data is one string, which getData returns as it came.
 */
package com.quanovo.koudaimaster.model;

/**
 * data 为一个字符串的返回数据模型（如支付宝订单字符串）
 */

public class DataParam {

    private String data;

    public String getData() {
        return data;
    }
}
