/*
 * Hashes a string with MD5 into a 32-character lowercase hex string; null input gives an empty
 * string.
 */
package com.ixvonix.lib;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder hexBuilder = new StringBuilder();
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input may hash
            // differently on other devices.
            messageDigest.update(str.getBytes());
            byte[] digest = messageDigest.digest();
            int length = digest.length;
            for (int i = 0; i < length; i++) {
                int value = digest[i];
                // Maps the signed byte to 0..255 and pads it to two digits: -1 becomes 255,
                // written as ff, and 10 becomes 0a.
                if (value < 0)
                    value += 256;
                if (value < 16)
                    hexBuilder.append("0");
                hexBuilder.append(Integer.toHexString(value));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexBuilder.toString();
    }
}
