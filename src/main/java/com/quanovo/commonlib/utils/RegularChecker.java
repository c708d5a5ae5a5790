/*
 * Holds one precompiled phone-number pattern and a static check that requires the whole string to
 * match it.
 */
package com.quanovo.commonlib.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegularChecker {

    // 11 digits starting with 1 and a second digit of 3 to 9, e.g. 13812345678.
    private static final Pattern PHONE_NUM = Pattern.compile("^1[3-9]\\d{9}$");

    private RegularChecker() {
    }

    //校验大陆手机号
    public static boolean checkPhoneNum(String phone) {
        // A null argument throws instead of returning false.
        return PHONE_NUM.matcher(phone).matches();
    }
}
