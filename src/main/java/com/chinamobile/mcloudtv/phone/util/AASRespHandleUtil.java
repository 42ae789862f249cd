/*
 * Decrypts a response body with AES unless it already contains the text "return", using a key
 * built from the password and a value looked up for the caller's cpId. decryptRespXml runs getYdbm
 * first, feeds its result into getKey, then decrypts with that key. Any exception along this chain
 * makes it return the input unchanged, so callers always get either plain text or the original
 * string.
 */
package com.chinamobile.mcloudtv.phone.util;

import com.huawei.familyalbum.core.logger.TvLogger;

public class AASRespHandleUtil {

    private static final String FETION_DOMAIN = "fetion.com.cn";
    private static final String DEFAULT_KEY = "DEFAULT_KEY_PLACEHOLDER";
    private static final String KEY_TYPE_MD5 = "5";
    private static final String KEY_TYPE_PLAIN = "9";

    public static String decryptRespXml(String result, String pinType, String pwd, String cpId,
            String domains) {
        String returnStr ="";
        try {
            TvLogger.d(" pinType=" + pinType + "; cpid=" + cpId
                    + "; ydbms=" + domains);
            // The looked-up value becomes the salt appended to the password hash inside getKey.
            String ydbm = getYdbm(cpId, domains);
            String key = getKey(pwd, ydbm, pinType);
            returnStr = result;
            // Text that contains "return" is passed through as already readable; anything else is
            // decrypted.
            if (!returnStr.contains("return")) {
                returnStr = AES.Decrypt(result, key);
            }
        } catch (Exception e) {
            // Any failure, including a decrypt error or a null result that throws on contains,
            // returns the raw input as is.
            returnStr = result;
        }

        return returnStr;
    }

    /**
     * pinType "5" hashes twice: the uppercase MD5 of pwd, then the uppercase MD5 of that hex plus
     * ydbm. pinType "9" hashes pwd plus ydbm once. Any other pinType returns "". A longer digest
     * string is cut to its first 16 characters.
     */
    public static String getKey(String pwd, String ydbm, String pinType) {
        String key = "";
        if (KEY_TYPE_MD5.equals(pinType)) {
            String pwdMd5 = MD5.md5Str(pwd).toUpperCase();
            key = MD5.md5Str(pwdMd5 + ydbm).toUpperCase();
        }
        if (KEY_TYPE_PLAIN.equals(pinType)) {
            key = MD5.md5Str(pwd + ydbm).toUpperCase();
        }
        if (key.length() > 16) {
            key = key.substring(0, 16);
        }
        return key;

    }
    /**
     * domains is either one "cpId:value" pair or several joined by "|". For example, "a:x|b:y"
     * with cpId "b" gives "y". No match gives "". A pair without ":" or a null argument throws,
     * and the catch returns DEFAULT_KEY.
     */
    public static String getYdbm(String cpId, String domains){
        String ydbm = "";
        try {
            if (domains.contains("|")) {
                String[] ydbmstrobjs = domains.split("\\|");
                for (int i = 0; i < ydbmstrobjs.length; i++) {
                    String domainStrobj = ydbmstrobjs[i];
                    String[] ydbmobj = domainStrobj.split(":");
                    String cpIdObj = ydbmobj[0];
                    // There is no break, so when several pairs share a cpId the last one wins.
                    if (cpId.equals(cpIdObj)) {
                        ydbm = ydbmobj[1];
                    }
                }
            } else {
                String[] domainObj = domains.split(":");
                String cpIdObj = domainObj[0];
                if (cpId.equals(cpIdObj)) {
                    ydbm = domainObj[1];
                }
            }
        } catch (Exception e) {
            ydbm =  DEFAULT_KEY;
        }
            return ydbm;
    }

}
