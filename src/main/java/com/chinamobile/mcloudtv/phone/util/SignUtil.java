/*
 * Builds a request signature. Parameters are sorted by key and joined as key=value&. Then key= and
 * the MD5 hex of "time:nonce" are appended, and the upper-cased MD5 of the whole string is the
 * signature. signWithPlainText wraps this with the account, a timestamp and a random nonce.
 */
package com.chinamobile.mcloudtv.phone.util;

import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 *     * 签名算法
 *     * 1.请求参数按key做升序排列组装 k1=v1&k2=v2形式的字符串;
 *     * 2.在签名字符串后面加上设置的混淆字符串，生成密钥key=16进制形式的md5(时间戳:nonstr);
 *     * 3.对组装好的字符串摘要算法统一为md5，得到最终签名sign=md5(k1=v1&k2=v2&key=密钥)转大写.
 */
public class SignUtil {
    /**
     * 私钥
     */
    private static final String PRIVATE_KEY = "CAIYUN-AI-SDK-PRIVATEKEY";

    /**
     * 编码方式
     */
    private static final String ENCODING = "utf-8";


    /**
     * Sign.
     *
     * @param params         参数
     * @param currentTimeStr currentTimeStr
     * @param nonStr         nonStr
     * @param code           code
     * @return 签名
     */
    public static String sign(Map<String, String> params, String currentTimeStr, String nonStr, String code) {
        String sign = "";
        try {
            StringBuilder pairs = new StringBuilder();
            // Orders keys by String.compareTo. A null key makes compare throw, which the catch
            // turns into an empty signature.
            Map<String, String> map = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            map.putAll(params);
            // 所有参数按照key进行字典排序
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // A null value drops its key from the string entirely, not as "key=".
                if (value == null) {
                    continue;
                }
                // With str=1000 and newKey=12345qwert, the string becomes
                // "newKey=12345qwert&str=1000&" before the key part is added.
                pairs.append(key).append("=").append(value).append("&");
            }
            // 最后拼接上 使用时间戳和nonStr生成的签名密钥(私钥)
            String keyItem = currentTimeStr + ":" + nonStr;
            String keySign = Md5Util.MD5Encode(keyItem, ENCODING);
            pairs.append("key=").append(keySign);
            // 通过摘要算法得到签名值
            sign = Md5Util.MD5Encode(pairs.toString(), ENCODING).toUpperCase();
        } catch (Exception e) {
            // Any failure leaves sign as the empty string, which is what the caller receives.
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * 读取用户的登录账号并拼接签名
     *
     * @param params
     * @return
     */
    public static String signWithPlainText(Map<String, String> params) {
        String account = CommonUtil.getCommonAccountInfo().account;
        String currentTimeStr = TimeUtil.getSecondTimestamp(System.currentTimeMillis());
        String nonStr = RandomUtil.randomAlphanumeric();
        String sign = sign(params, currentTimeStr, nonStr);
        // Result has the form account,time,nonce,SIGN, so the receiver gets the time and nonce
        // needed to recompute the signature.
        return account.concat(",").concat(currentTimeStr).concat(",").concat(nonStr).concat(",").concat(sign);
    }

    /**
     * Sign.
     *
     * @param params         参数
     * @param currentTimeStr currentTimeStr
     * @param nonStr         nonStr
     * @return 签名
     */
    public static String sign(Map<String, String> params, String currentTimeStr, String nonStr) {
        return sign(params, currentTimeStr, nonStr, PRIVATE_KEY);
    }


    /**
     * 生成签名
     *
     * @param args
     */
    public static void main(String[] args) {
        Map<String, String> params = new HashMap<>();
        params.put("str", "1000");
        params.put("newKey", "12345qwert");
        // The nonce is random, so each run prints a different signature even though the parameters
        // and timestamp are fixed.
        String nonStr = RandomUtil.randomAlphanumeric();
        String currentTimeStr = "1562567456517";
        System.out.println("#####################################################");
        System.out.println("时间戳time: " + currentTimeStr + " 随机字符串nonstr: " + nonStr);
        String sign = sign(params, currentTimeStr, nonStr, PRIVATE_KEY);
        System.out.println("签名： " + sign);
    }

}
