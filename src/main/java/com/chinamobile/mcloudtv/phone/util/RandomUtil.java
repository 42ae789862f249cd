/*
 * Builds a 16-character random string from SecureRandom, adding one character on each loop pass.
 */
package com.chinamobile.mcloudtv.phone.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 字符串工具类
 */
public class RandomUtil {
    public static String randomAlphanumeric() {
        StringBuilder sb = new StringBuilder();
        Random rand = new SecureRandom();
        int count = 0, length = 16, n;
        while (count < length) {
            //随机选择数字、大写字母或小写字母
            n = rand.nextInt(3);
            switch (n) {
                case 0:
                    // Appends a single decimal digit from 0 to 9, so the length grows by exactly
                    // one.
                    sb.append(rand.nextInt(10));
                    break;
                case 1:
                    sb.append((char) (65 + rand.nextInt(25)));
                    break;
                case 2:
                    sb.append((char) (97 + rand.nextInt(25)));
                    break;
                default:
                    break;
            }
            ++count;
        }
        return sb.toString();
    }
}
