/*
 * Formats strings for display: emptiness checks, UTF-8 URL encoding, byte counts as K/M/G text,
 * age labels for memory-timeline entries and random emoticons, plus a list splitter. The three age
 * methods share one fallback that builds years, months and days from AgeInfo, and they differ in
 * which timelineType codes get fixed or reworded labels. All members are static, and the emoticon
 * map is filled once by the static block and read by getEmoticon.
 */
package com.chinamobile.mcloudtv.utils;

import com.chinamobile.mcloudtv.bean.net.json.response.AgeInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.TimelineInfo;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringUtil {
    private static final String TAG = "StringUtil";
    /**
     * Keys 1 to 5 match exactly the range getEmoticon draws from. The map is public and mutable,
     * which is why getEmoticon keeps a fallback for a missing key.
     */
    public static Map<Integer, String> emoticon = new HashMap<>();

    static {
        emoticon.put(1, "(๑´ㅂ`๑)");
        emoticon.put(2, "ヽ(。>д<)");
        emoticon.put(3, "(つД｀)･ﾟ･");
        emoticon.put(4, "(๑•\u0300ㅂ•\u0301)و✧");
        emoticon.put(5, "╮(╯▽╰)╭");
    }

    /**
     * @description:字符串为空或者null
     */
    public static boolean isEmpty(String str) {
        // Only null and the zero-length string count as empty, so a string of spaces returns
        // false.
        if ("".equals(str) || (str == null)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param :urlStr
     * @description:将url编码成utf-8的格式
     */
    public static String getEncodeStr(String urlStr) {
        // URLEncoder performs form encoding, so a space becomes '+'. Any exception is logged and
        // leaves the empty string as the result.
        String str = "";
        try {
            str = URLEncoder.encode(urlStr, "utf-8");
        } catch (Exception e) {
            TvLogger.e(TAG, "encode str error: " + e.toString());
        }
        return str;
    }

    /**
     * 将字节大小转换为K、M或G表示
     *
     * @param size 字节数
     * @return 带单位的字符串
     */
    public static String unitConversionByByte(long size) {
        // The pattern always shows at least one integer digit and exactly one decimal. The outer
        // test reduces to a size of at least 1 MiB, and everything smaller, including zero and
        // negatives, is shown in K. Examples: 512 gives 0.5K, 1536 gives 1.5K, 1572864 gives 1.5M
        // and 1073741824 gives 1.0G.
        DecimalFormat df = new DecimalFormat("######0.0");
        /*当byte值大于等于1MB时，用MB或GB*/
        if (size >= 1024 && !(size >= 1024 && size < 1024 * 1024)) {
            /*当KB值大于等于1024时，用MB*/
            if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
                String MB = df.format(size * 1.0 / (1024 * 1024));
                return String.valueOf(MB).concat("M");
            } else {
                /*当MB大于等于1024时，用GB*/
                String GB = df.format(size * 1.0 / (1024 * 1024 * 1024));//１GB = 1073741824byte;
                return String.valueOf(GB).concat("G");
            }
        } else {
            String KB = df.format(size * 1.0 / (1024));
            return String.valueOf(KB).concat("K");
        }
    }

    /**
     * @param :[timelineInfo]
     * @return:java.lang.String
     * @description:获取记忆时间轴的年龄描述
     **/
    public static String getAgeDescrible(TimelineInfo timelineInfo) {
        // timelineType codes 1 to 4 map to fixed labels, 5 and 6 read months or years from
        // ageInfo, and any other code composes a label. A null ageInfo leaves the empty string,
        // while a null timelineInfo throws at the field read.
        String describe = "";
        AgeInfo ageInfo = timelineInfo.ageInfo;
        if (timelineInfo.timelineType == 1) {
            describe = "之前";
        } else if (timelineInfo.timelineType == 2) {
            describe = "出生";
        } else if (timelineInfo.timelineType == 3) {
            describe = "满月";
        } else if (timelineInfo.timelineType == 4) {
            describe = "100天";
        } else if (timelineInfo.timelineType == 5) {
            if (ageInfo != null) {
                describe = ageInfo.getMonth() + "个月";
            }
        } else if (timelineInfo.timelineType == 6) {
            if (ageInfo != null) {
                describe = ageInfo.getAge() + "岁";
            }
        } else {
            // Days are dropped only when age is 0, months is nonzero and days is 0. Once age is
            // nonzero, days are always appended, so age 2, month 3, day 0 gives 2岁3个月0天, and age
            // 1, month 0, day 5 gives 1岁5天.
            if (ageInfo != null) {
                if (ageInfo.getAge() == 0) {
                    if (ageInfo.getMonth() == 0) {
                        describe = ageInfo.getDay() + "天";
                    } else {
                        if (ageInfo.getDay() == 0) {
                            describe = ageInfo.getMonth() + "个月";
                        } else {
                            describe = ageInfo.getMonth() + "个月" + ageInfo.getDay() + "天";
                        }
                    }
                } else {
                    if (ageInfo.getMonth() == 0) {
                        describe = ageInfo.getAge() + "岁" + ageInfo.getDay() + "天";
                    } else {
                        describe = ageInfo.getAge() + "岁" + ageInfo.getMonth() + "个月" + ageInfo.getDay() + "天";
                    }
                }
            }
        }

        return describe;
    }

    /**
     * @param :[timelineInfo]
     * @return:java.lang.String
     * @description:获取记忆时间轴的年龄
     **/
    public static String getAge(TimelineInfo timelineInfo) {
        // Unlike getAgeDescrible, only code 2 has a fixed label here. Codes 1, 3 and 4 fall
        // through to the composed years, months and days text.
        String describe = "";
        AgeInfo ageInfo = timelineInfo.ageInfo;
        if (timelineInfo.timelineType == 2) {
            describe = "出生";
        } else if (timelineInfo.timelineType == 5) {
            if (ageInfo != null) {
                describe = ageInfo.getMonth() + "个月";
            }
        } else if (timelineInfo.timelineType == 6) {
            if (ageInfo != null) {
                describe = ageInfo.getAge() + "岁";
            }
        } else {
            if (ageInfo != null) {
                if (ageInfo.getAge() == 0) {
                    if (ageInfo.getMonth() == 0) {
                        describe = ageInfo.getDay() + "天";
                    } else {
                        if (ageInfo.getDay() == 0) {
                            describe = ageInfo.getMonth() + "个月";
                        } else {
                            describe = ageInfo.getMonth() + "个月" + ageInfo.getDay() + "天";
                        }
                    }
                } else {
                    if (ageInfo.getMonth() == 0) {
                        describe = ageInfo.getAge() + "岁" + ageInfo.getDay() + "天";
                    } else {
                        describe = ageInfo.getAge() + "岁" + ageInfo.getMonth() + "个月" + ageInfo.getDay() + "天";
                    }
                }
            }
        }

        return describe;
    }

    /**
     * @param :[timelineInfo]
     * @return:java.lang.String
     * @description:获取记忆时间轴的年龄描述
     **/
    public static String getAgeToDescrible(TimelineInfo timelineInfo) {
        // Same branching as getAgeDescrible, but codes 4 to 6 get reworded labels, and age 18
        // under code 6 gets its own sentence instead of the years count.
        String describe = "";
        AgeInfo ageInfo = timelineInfo.ageInfo;
        if (timelineInfo.timelineType == 1) {
            describe = "之前";
        } else if (timelineInfo.timelineType == 2) {
            describe = "出生";
        } else if (timelineInfo.timelineType == 3) {
            describe = "满月";
        } else if (timelineInfo.timelineType == 4) {
            describe = "宝宝满100天啦";
        } else if (timelineInfo.timelineType == 5) {
            if (ageInfo != null) {
                describe = ageInfo.getMonth() + "个月啦";
            }
        } else if (timelineInfo.timelineType == 6) {
            if (ageInfo != null) {
                int age = ageInfo.getAge();
                if (age == 18) {
                    describe = "终于成为大人啦！";
                } else {
                    describe = age + "周岁";
                }
            }
        } else {
            if (ageInfo != null) {
                if (ageInfo.getAge() == 0) {
                    if (ageInfo.getMonth() == 0) {
                        describe = ageInfo.getDay() + "天";
                    } else {
                        if (ageInfo.getDay() == 0) {
                            describe = ageInfo.getMonth() + "个月";
                        } else {
                            describe = ageInfo.getMonth() + "个月" + ageInfo.getDay() + "天";
                        }
                    }
                } else {
                    if (ageInfo.getMonth() == 0) {
                        describe = ageInfo.getAge() + "岁" + ageInfo.getDay() + "天";
                    } else {
                        describe = ageInfo.getAge() + "岁" + ageInfo.getMonth() + "个月" + ageInfo.getDay() + "天";
                    }
                }
            }
        }
        return describe;
    }


    /**
     * @return:java.lang.String
     * @description:随机获取一个颜文字
     **/
    public static String getEmoticon() {
        // Math.random() lies in [0, 1), so the scaled value lies in [1, 6), and the cast yields 1
        // to 5, each equally likely.
        int random = (int) ((Math.random() * 5) + 1);
        return emoticon.get(random) == null ? "(๑´ㅂ`๑)" : emoticon.get(random);
    }

    /**
     * @param :[source, n]
     * @return: java.util.List<java.util.List < T>>
     * @description:将一个list按每份n个元素拆分成多个list,主要通过subList实现
     **/
    public static <T> List<List<T>> splitList_1(List<T> source, int n) {
        // Returns null, not an empty list, for a null or empty source or for n below 1.
        if (source == null || source.isEmpty() || n < 1) {
            return null;
        }

        List<List<T>> result = new ArrayList<List<T>>();

        int size = source.size();
        // Full chunks come first, and any remainder becomes a shorter last chunk: size 7 with n 3
        // gives ranges [0,3), [3,6) and [6,7). Each chunk is a subList view, so changes to the
        // source show through, and structural changes to the source invalidate the chunks.
        int number = size / n;
        for (int i = 0; i < number; i++) {
            result.add(source.subList(i * n, (i + 1) * n));
        }
        if (number * n < size) {
            result.add(source.subList(number * n, size));
        }
        return result;
    }
}
