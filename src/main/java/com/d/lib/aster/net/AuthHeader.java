/*
 * Builds a request signature from the current time in milliseconds, a 16-character random string
 * and the serialized request parameters, hashing them with MD5. It returns the three values joined
 * by commas. sign and signNoToken differ only in which private verify method they call. Both read
 * params.getRequestParamsString and share no state, so each call gets a fresh timestamp and random
 * string.
 */
package com.d.lib.aster.net;

import android.text.TextUtils;

import com.d.lib.aster.aster.base.Params;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;

public class AuthHeader {
    //timeStamp
    public static long getTimeStamp() {
        // Milliseconds since the epoch; the value does not depend on the calendar's time zone.
        Calendar cal = Calendar.getInstance();
        return cal.getTimeInMillis();
    }

    //随机字符串
    private static String getRandomString(int length) {
        // 36 lowercase letters and digits; each output position is drawn uniformly from them.
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    //使用MD5加密算法将给定的字符串加密成唯一的字符串并且返回
    private static String getMd5(String value) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // value.getBytes uses the platform default charset, so non-ASCII parameter text hashes
        // according to that encoding.
        byte[] bytes = messageDigest.digest(value.getBytes());
        StringBuilder hex = new StringBuilder(40);
        for (byte aByte : bytes) {
            // Pads bytes below 16 to two hex digits: 0x0a gives "0a" rather than "a", while 0xf3
            // gives "f3", so the digest is always 32 characters.
            if ((aByte & 0xff) >> 4 == 0) {
                hex.append("0").append(Integer.toHexString(aByte & 0xff));
            } else {
                hex.append(Integer.toHexString(aByte & 0xff));
            }
        }
        return hex.toString();
    }

    public static String sign(Params params) {
        long timeStamp = getTimeStamp();
        String randomString = getRandomString(16);
        String verifyString = verify(params, timeStamp, randomString);
        // The result starts with a comma, e.g. ",T,R,V" for timestamp T, random string R and
        // signature V.
        return "," + timeStamp + "," + randomString + "," + verifyString;
    }

    /**
     * 不包含token
     */
    public static String signNoToken(Params params) {
        long timeStamp = getTimeStamp();
        String randomString = getRandomString(16);
        String verifyString = verifyNoToken(params, timeStamp, randomString);
        return "," + timeStamp + "," + randomString + "," + verifyString;
    }

    private static String verify(Params params, long timeStamp, String randomString) {
        // Non-empty parameters come before the key as "params&key=..."; with no parameters the
        // hashed text is just "key=" plus the inner hash.
        String temp = params.getRequestParamsString();
        StringBuilder builder = new StringBuilder();
        builder.append("");
        if (TextUtils.isEmpty(builder.toString())) {
            if (!TextUtils.isEmpty(temp)) {
                builder.append(temp).append("&");
            } else {
                builder.append("");
            }
            builder.append("key=").append(getMd5(timeStamp + ":" + randomString));
        } else {
            if (!TextUtils.isEmpty(temp)) {
                builder.append(temp).append("&");
            } else {
                builder.append("");
            }
            builder.append("key=").append(getMd5(timeStamp + ":" + randomString + ":"));
        }

        // The outer MD5 of the assembled text is upper-cased, so the signature is 32 uppercase hex
        // characters.
        return getMd5(builder.toString()).toUpperCase();
    }


    private static String verifyNoToken(Params params, long timeStamp, String randomString) {
        String temp = params.getRequestParamsString();
        StringBuilder builder = new StringBuilder();
        builder.append("");
        if (TextUtils.isEmpty(builder.toString())) {
            if (!TextUtils.isEmpty(temp)) {
                builder.append(temp).append("&");
            } else {
                builder.append("");
            }
            builder.append("key=").append(getMd5(timeStamp + ":" + randomString));
        } else {
            if (!TextUtils.isEmpty(temp)) {
                builder.append(temp).append("&");
            } else {
                builder.append("");
            }
            builder.append("key=").append(getMd5(timeStamp + ":" + randomString + ":"));
        }

        // Produces the same form as verify: an upper-cased MD5 of the parameters followed by the
        // key hash.
        return getMd5(builder.toString()).toUpperCase();
    }

}
