/*
 * Hashes appSecret + nonce + curTime, encoded as UTF-8, with SHA-1 and returns the 20-byte digest
 * as 40 lowercase hex characters. Any exception from the digest or encoding lookup is rethrown
 * unchecked.
 */
package com.quanovo.commonlib.network;

import java.security.MessageDigest;

/**
 * 请求头 CheckSum 的计算：appSecret + nonce + curTime 的 SHA-1 十六进制小写串
 */
public class CheckSumBuilder {

    public static String getCheckSum(String appSecret, String nonce, String curTime) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA1").digest((appSecret + nonce + curTime).getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte becomes two digits, high nibble first; masking with 0x0f drops sign
                // extension, so byte -1 gives "ff".
                builder.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
            }
            return builder.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
}
