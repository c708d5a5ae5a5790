/*
 * Maps the list of open cities. @SerializedName reads the top-level data array into cityList.
 */
package com.quanovo.koudaimaster.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 开通城市列表数据模型
 */

public class CityBean {

    @SerializedName("data")
    private List<CityParam> cityList;//城市列表

    public List<CityParam> getCityList() {
        return cityList;
    }

    public static class CityParam {

        /**
         * cityId is a primitive, so a city without an id reads as 0.
         */
        private int cityId;//城市Id
        private String cityName;//城市名称
        private String provinceName;//所属省份
        /**
         * Not sent by the server: CityChooseActivity fills it from the pinyin of cityName.
         */
        private String cityLetter;//拼音首字母

        public int getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityLetter() {
            return cityLetter;
        }

        /**
         * This is the only setter. It is called after parsing, and until then getCityLetter
         * returns null.
         */
        public void setCityLetter(String cityLetter) {
            this.cityLetter = cityLetter;
        }
    }
}
