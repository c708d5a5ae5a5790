/*
 * Maps the promotion list, nested as data.promotion. Each item is a name, a cover image and the
 * address of its detail page.
 */
package com.quanovo.koudaimaster.model;

import java.util.List;

/**
 * 推荐（特卖）活动列表数据模型
 */

public class PromotionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PromotionParam> promotion;//活动列表

        public List<PromotionParam> getPromotion() {
            return promotion;
        }

        /**
         * Because it is nested in DataBean, outside code names it
         * PromotionBean.DataBean.PromotionParam.
         */
        public static class PromotionParam {

            private String name;//活动名称
            private String coverUrl;//活动主图
            /**
             * Like PublicityParam.content, this holds an address, not body text.
             */
            private String content;//活动详情网页地址

            public String getName() {
                return name;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
