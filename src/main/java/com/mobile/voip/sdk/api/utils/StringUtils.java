/*
 * Static checks and conversions for user input: password, user name, mobile number and date-time
 * validation, zero padding, and appending or removing the configured appkey suffix.
 */
package com.mobile.voip.sdk.api.utils;

import android.text.TextUtils;

import com.mobile.voip.sdk.config.VoIPConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class StringUtils {

    /**
     * 密码规则:6-32个数字、字母或者特殊符号组合
     *
     * @param isShow   false: 不过滤密码长度 true : 过滤密码长度, 6-32
     */
    public static boolean checkPassWord(String password, boolean isShow) {

        if (TextUtils.isEmpty(password)) {
            return false;
        } else if (isShow && (password.length() < 6 || password.length() > 32)) {
            return false;
        }

        try {
            char[] passWordCharts = password.toCharArray();
            // Each char must be an ASCII letter, an ASCII digit, or a member of the isSpecialChar
            // set; space is not allowed, so "ab cd12" is rejected.
            for (char passWordChar : passWordCharts) {
                // 除去字母，数字， 特殊字符外不符合规则的密码
                if (!((passWordChar >= 'a' && passWordChar <= 'z')
                        || (passWordChar >= 'A' && passWordChar <= 'Z') || (passWordChar >= '0' && passWordChar <= '9') || isSpecialChar(passWordChar))) {
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            return true;
        }
    }

    private static boolean isSpecialChar(char str) {
        String regEx = "(`~!@#$%^&*()-=_+[]{}|\\;:',./<>?)";
        // This is a plain contains test on the literal, not a regex, so the enclosing parentheses
        // and brackets also count as allowed characters; the double quote is not in the set.
        return regEx.contains(Character.toString(str));
    }

    public static String single2Double(int value) {

        String temp = String.valueOf(value);
        // Only one-character results are padded: 5 gives "05", 12 stays "12", and -5 stays "-5"
        // because it already has two characters.
        if (temp.length() == 1) {
            temp = "0" + temp;
        }
        return temp;
    }

    /**
     * 校验日期格式 yyyy-MM-dd HH:mm，有效时返回原字符串，否则返回null
     */
    public static String checkValidDate(String startTime) {
        String checkedStr = startTime;

        if (checkedStr == null) {
            checkedStr = null;
        } else {
            String pattern = "yyyy-MM-dd HH:mm";
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            // The trimmed input must be exactly 16 characters, the pattern length, before strict
            // parsing rejects out-of-range fields such as month 13; on success the untrimmed
            // original is returned.
            if (checkedStr.trim().length() != formatter.toPattern().length()) {
                checkedStr = null;
            } else {
                formatter.setLenient(false);
                try {
                    formatter.parse(checkedStr.trim());
                } catch (ParseException e) {
                    checkedStr = null;
                }
            }
        }
        return checkedStr;
    }

    public static boolean checkUserName(String username) {
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        // matches requires the whole string to fit, so this allows 1–50 characters drawn from
        // plus, digits, letters and underscore.
        String regex = "[+0-9A-Za-z_]{1,50}$";
        return username.matches(regex);
    }

    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // Exactly 11 digits, the first of which is 1.
        String telRegex = "[1]\\d{10}";
        return mobiles.matches(telRegex);
    }


    /**
     * 根据APPKEY去做转化处理
     *
     * @param source 源字符串
     */
    public static String getStringWithAppkey(String source) {
        if (source == null) {
            return null;
        } else {
            return source + VoIPConfig.appkey;
        }
    }


    /**
     * 得到去除APPKEY的字符串
     *
     * @param source 源字符串
     */
    public static String getStringWithOutAppKey(String source) {
        if (!TextUtils.isEmpty(source) && source.endsWith(VoIPConfig.appkey)) {
            // replace removes every occurrence of the appkey, not only the trailing one that
            // endsWith checked.
            return source.replace(VoIPConfig.appkey, "");
        } else {
            return source;
        }
    }
}
