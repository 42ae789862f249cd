/*
 * Collects analytics parameters in a map keyed by string form. The first value stored for a key
 * wins, and later puts return the kept value. Values from query strings or other maps pass through
 * put, which turns text carrying all three _WT markers into a JSON object. putAll first rewrites
 * phone-number-like values under keys containing "mob", and asQueryString turns the map back into
 * URL-encoded pairs.
 */
package com.calnenix.mobile.analytics;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Map of key/value pairs looked up by the string form of their keys
 */
public class WTCoreKeyValuePairs extends HashMap<String, Object> {

    /**
     * A null key stores nothing and returns null. putAll and addQueryString both route through
     * here, so duplicates among their inputs keep the first value seen.
     */
    public Object put(String key, Object value) {
        if (null == key) {
            return null;
        }

        // an existing value is kept, not replaced
        if (this.containsKey(key)) {
            return this.get(key);
        }

        if (null != value && value.toString().contains("_WT.control") && value.toString().contains("_WT.user")
                && value.toString().contains("_WT.mode")) {

            try {
                // If parsing fails, the error is logged and the raw value is stored by the final
                // put below.
                return super.put(key, JSONObjectInstrumentation.init(value.toString()));
            } catch (JSONException e) {
                OptLogger.e("Unable to convert cookie into object: ", e);
            }
        }

        return super.put(key, value);
    }

    /*
     * Override containsKey to check the key by its string form
     */
    public boolean containsKey(Object key) {
        if (key == null) {
            return false;
        }
        return super.containsKey(key.toString());
    };

    /*
     * Override get to look the key up by its string form
     */
    public Object get(Object key) {
        if (key == null) {
            return null;
        }
        return super.get(key.toString());
    };

    /**
     * Math.random() * 16 lies in [0, 16), so the truncated index runs from 0 to 15 and one
     * lowercase hex digit is returned.
     */
    public static String grand() {
        String[] a = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
        double b = Double.parseDouble(String.valueOf(Math.random() * 16));
        return a[(int) b];
    }

    public void putAll(Map<? extends String, ? extends Object> m) {
        if (m == null) {
            return;
        }

        for (Map.Entry<? extends String, ? extends Object> mapEntry : m.entrySet()) {

            Pattern mobPattern = Pattern.compile("(?i)mob");
            Pattern mobNumberPaterrn = Pattern.compile("^1\\d{10}$");

            String key = mapEntry.getKey();
            Object value = mapEntry.getValue();

            // Only keys matching "mob" in any case, with values of exactly eleven digits starting
            // with 1, are rewritten; other entries pass through unchanged.
            if (mobPattern.matcher(key).find()) {
                if (null != value && mobNumberPaterrn.matcher(value.toString()).find()) {
                    String phoneNumber = value.toString();
                    // Five random hex digits are inserted at fixed places to make a 16-character
                    // hex string. It is cut into four groups, which are emitted as decimals in the
                    // order 3-4-1-2. With every random digit "0", 12345678901 becomes 1200 3450
                    // 0678 0901, giving 1656-2305-4608-13392.
                    phoneNumber = phoneNumber.substring(0, 2) + grand() + grand() + phoneNumber.substring(2, 5) + grand() + grand()
                            + phoneNumber.substring(5, 8) + grand() + phoneNumber.substring(8, 11);

                    String phoneNumberHashSeg1 = phoneNumber.substring(0, 4);
                    String phoneNumberHashSeg2 = phoneNumber.substring(4, 8);
                    String phoneNumberHashSeg3 = phoneNumber.substring(8, 12);
                    String phoneNumberHashSeg4 = phoneNumber.substring(12, 16);

                    Integer seg1Int = Integer.valueOf(phoneNumberHashSeg1, 16);
                    Integer seg2Int = Integer.valueOf(phoneNumberHashSeg2, 16);
                    Integer seg3Int = Integer.valueOf(phoneNumberHashSeg3, 16);
                    Integer seg4Int = Integer.valueOf(phoneNumberHashSeg4, 16);

                    value = seg3Int + "-" + seg4Int + "-" + seg1Int + "-" + seg2Int;
                }
            }
            this.put(key, value);
        }
    }

    /*
     * Method to parse a query string into key/value pairs and add them to the
     * local map object
     */
    protected void addQueryString(String queryString) {
        // decode the string and drop everything up to a '?' that is not the first character

        try {
            // The whole string is decoded before splitting, so an encoded '&' or '=' inside a
            // value acts as a separator.
            String fullyDecodedQueryString = URLDecoder.decode(queryString == null ? "" : queryString, "UTF-8");
            if (fullyDecodedQueryString.indexOf("?") > 0) {
                fullyDecodedQueryString = fullyDecodedQueryString.substring(fullyDecodedQueryString.indexOf("?") + 1);
            }
            String[] qInfos = fullyDecodedQueryString.split("&");
            for (String qInfo : qInfos) {
                if (qInfo != null && !WTOptStringUtils.isEmpty(qInfo)) {
                    // Only pairs with exactly one '=' and both sides non-empty are kept; for
                    // "x=1&y=&z=3" only x and z are added.
                    String[] queryPair = qInfo.split("=");
                    if (queryPair.length == 2 && queryPair[0].length() > 0 && queryPair[1].length() > 0)
                        this.put(queryPair[0], queryPair[1]);
                }
            }
        } catch (Exception e) {
            OptLogger.e("Unable to parse query string: " + queryString, e);
        }
    }

    @Override
    public Object remove(Object key) {
        // Removes by the key's string form, matching get and containsKey.
        return super.remove(key.toString());
    }

    protected String asQueryString() {
        StringBuilder sb = new StringBuilder();
        // HashMap iteration order is unspecified, so the order of pairs in the result can vary.
        for (Map.Entry<String, Object> entry : this.entrySet()) {
            // Entries with an empty key or value are skipped, and values are read by their string form here.
            if (WTOptStringUtils.isEmpty(entry.getKey()) || null == entry.getValue()
                    || WTOptStringUtils.isEmpty(entry.getValue().toString())) {
                continue;
            }

            try {
                sb.append("&");
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
            } catch (Exception e) {
                OptLogger.e("Error when URLEncoder.encode in asQueryString param:" + entry.toString(), e);
            }
        }

        // Each pair is prefixed with '&', so the first character is dropped; an empty map, or one
        // whose entries are all skipped, gives an empty string.
        return sb.length() > 0 ? sb.deleteCharAt(0).toString() : "";
    }

}
