/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, or null after
 * printing any exception. The method is non-static, so callers need an instance.
 */
package com.quanovo.commonlib.utils;

import java.security.MessageDigest;

public class MD5Utils {
    public final String MD5(String s){
        try {
            byte[] btInput = s.getBytes("UTF-8");
           /* 获得MD5摘要算法的 MessageDigest 对象*/
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
           /* 使用指定的字节更新摘要*/
            mdInst.update(btInput);
           /*进行哈希计算并返回一个字节数组 */
            byte[] md = mdInst.digest();
           /*构造一个字符串*/
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < md.length; i++) {
                // The mask maps a signed byte to 0 to 255. The leading zero keeps two hex digits
                // per byte, so 10 gives "0a".
                int val = md[i] & 0xff;
                if(val < 16){
                    stringBuilder.append("0");
                }
                stringBuilder.append(Integer.toString(val,16));
            }
            return stringBuilder.toString();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }
}
