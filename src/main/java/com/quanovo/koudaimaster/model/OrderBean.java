/*
 * Maps the user's order list. @SerializedName reads the data array into orderList, and each order
 * carries the course it bought and how it was paid.
 */
package com.quanovo.koudaimaster.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的订单列表数据模型
 */

public class OrderBean {

    @SerializedName("data")
    private List<OrderParam> orderList;//订单列表

    public List<OrderParam> getOrderList() {
        return orderList;
    }

    public static class OrderParam {

        private String orderNo;//订单编号
        private String courKey;//课程key
        private String courName;//课程名称
        private String coverUrl;//课程主图
        private double price;//价格
        /**
         * Only 1 and 2 are named here; any other value matches neither payment method.
         */
        private int type;//支付方式 1：微信，2：支付宝
        private String remark;//备注

        public String getOrderNo() {
            return orderNo;
        }

        public String getCourKey() {
            return courKey;
        }

        public String getCourName() {
            return courName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public double getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        public String getRemark() {
            return remark;
        }
    }
}
