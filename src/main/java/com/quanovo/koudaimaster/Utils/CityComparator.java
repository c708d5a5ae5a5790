/*
 * Sorts city entries by their index letter so grouped lists read alphabetically, with "@" entries
 * first and "#" entries last.
 */
package com.quanovo.koudaimaster.Utils;

import com.quanovo.koudaimaster.model.CityBean;

import java.util.Comparator;

/**
 * Description:比较器
 */
public class CityComparator implements Comparator<CityBean.CityParam> {

    @Override
    public int compare(CityBean.CityParam one, CityBean.CityParam another) {
        // 返回一个基本类型的整型，返回负数表示：o1 小于o2，返回0 表示：o1和o2相等，返回正数表示：o1大于o2。
        // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (one.getCityLetter().equals(another.getCityLetter())) {
            return 0;
        } else if (one.getCityLetter().equals("@") || another.getCityLetter().equals("#")) {
            return -1;
        } else if (one.getCityLetter().equals("#") || another.getCityLetter().equals("@")) {
            return 1;
        } else {
            return one.getCityLetter().compareTo(another.getCityLetter());
        }
    }

}
