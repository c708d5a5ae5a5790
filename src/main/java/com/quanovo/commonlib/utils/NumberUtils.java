/*
 * Builds a random string of the requested length. Each character is, with equal odds, a digit or a
 * letter, and each letter is equally likely upper or lower case. A zero or negative length gives
 * an empty string.
 */
package com.quanovo.commonlib.utils;

import java.util.Random;

public class NumberUtils {

    /**
     * 生成length位随机字母或数字
     */
    public static String getCharOrNumRandom(int length){
        String val = "";

        Random random = new Random();

        for (int i = 0; i<length; i++){
            String ch_num = "";
            // 随机生成大小写字母或数字


            if(random.nextInt(2)%2==0)
            {
                ch_num = "char";
            }
            else
            {
                ch_num = "num";
            }

            if("char".equalsIgnoreCase(ch_num)){
                int temp;
                if (random.nextInt(2)%2==0){
                    // 65 and 97 are the codes of 'A' and 'a', so adding a value from 0 to 25 picks
                    // a letter in that case.
                    temp = 65;
                } else {
                    temp = 97;
                }
                val += (char)(random.nextInt(26) + temp);
            } else if ("num".equalsIgnoreCase(ch_num)){
                val += String.valueOf(random.nextInt(10));
            }

        }
        return val;
    }
}
