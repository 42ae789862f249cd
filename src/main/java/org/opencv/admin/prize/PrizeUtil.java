/*
 * Picks a random apple prize and a random ship prize from two fixed three-item lists, maps each
 * prize ID to its dialog drawable, and combines one apple ID with one ship ID into the name of a
 * composite photo template. The IDs returned by getPrizeNumForApple and getPrizeNumForShip are the
 * same strings that the dialog-image lookups and getPhotoTemplateSpriteID switch on, so these
 * constants are what ties the methods together. No state is kept between calls.
 */
package org.opencv.admin.prize;

import cn.mobile.vic_modle.R;

import java.util.Random;

import org.opencv.admin.util.PNSLoger;

public class PrizeUtil {

    /**
     * 苹果棒棒糖
     */
    public static final String APPLE_PRIZE_LOLLIPOP = "CxFruit_Lollipop";

    /**
     * 苹果气球
     */
    public static final String APPLE_PRIZE_BALLOON = "CxFruit_Balloon";

    /**
     * 苹果墨镜
     */
    public static final String APPLE_PRIZE_GLASSES = "CxFruit_Glasses";



    /**
     * 船灯裙子
     */
    public static final String SHIP_PRIZE_COTTA = "CxBoat_Cotta";


    /**
     * 船灯那男孩套装
     */
    public static final String SHIP_PRIZE_ROMPERS = "CxBoat_Rompers";

    /**
     * 船桅杆帽子
     */
    public static final String SHIP_PRIZE_SKIRT = "CxBoat_Skirt";

    /**
     * Bound passed to Random.nextInt, giving indexes 0 to 2. It must equal the length of both
     * order arrays, or a draw goes out of range or never reaches the last entry.
     */
    static final int PRIZE_COUNT = 3;

    /**
     * The random draw picks a position in this array, so each apple prize comes up with equal
     * chance.
     */
    private static final String[] APPLE_PRIZE_ORDER = new String[]{
            APPLE_PRIZE_LOLLIPOP,
            APPLE_PRIZE_BALLOON,
            APPLE_PRIZE_GLASSES};

    private static final String[] SHIP_PRIZE_ORDER = new String[]{
            SHIP_PRIZE_ROMPERS,
            SHIP_PRIZE_SKIRT,
            SHIP_PRIZE_COTTA};


    /**
     * 获取随机奖品那套衣服3选1
     */
    public static int getRandomShipPrizeDialogImage(String prizeNum) {
        int ret = -1;
        // Switching on a null String throws NullPointerException. Any ID outside the three ship
        // constants leaves ret at -1, which callers must treat as no drawable.
        switch (prizeNum) {
            case PrizeUtil.SHIP_PRIZE_COTTA:
                ret = R.drawable.ship_prize_dialog_1;
                break;
            case PrizeUtil.SHIP_PRIZE_SKIRT:
                ret = R.drawable.ship_prize_dialog_2;
                break;
            case PrizeUtil.SHIP_PRIZE_ROMPERS:
                ret = R.drawable.ship_prize_dialog_3;
                break;
        }
        return ret;

    }


    /**
     * 获取随机奖品，三选1
     */
    public static int getRandomApplePrizeDialogImage(String prizeNum) {
        int ret = -1;
        // Drawable numbering follows its own order: the balloon gets dialog image 1, the lollipop
        // 2 and the glasses 3. Null and unknown IDs behave as in the ship lookup.
        switch (prizeNum) {
            case PrizeUtil.APPLE_PRIZE_BALLOON:
                ret = R.drawable.apple_prize_dialog_1;
                break;
            case PrizeUtil.APPLE_PRIZE_LOLLIPOP:
                ret = R.drawable.apple_prize_dialog_2;
                break;
            case PrizeUtil.APPLE_PRIZE_GLASSES:
                ret = R.drawable.apple_prize_dialog_3;
                break;
        }
        return ret;

    }

    /**
     * 苹果奖项随机出现
     */
    public static String getPrizeNumForApple() {
        // A fresh Random is made on each call. nextInt(PRIZE_COUNT) draws 0, 1 or 2 uniformly; for
        // example, 1 returns APPLE_PRIZE_BALLOON.
        Random random = new Random();
        int i = random.nextInt(PRIZE_COUNT);
        return APPLE_PRIZE_ORDER[i];
    }

    /**
     * 小船奖项的随机出现
     */
    public static String getPrizeNumForShip() {
        // Same draw as for apples. A draw of 0 returns SHIP_PRIZE_ROMPERS, so the array order, not
        // the order the constants are declared in, decides the index.
        Random random = new Random();
        int i = random.nextInt(PRIZE_COUNT);
        return SHIP_PRIZE_ORDER[i];
    }

    /**
     * 根据奖品项设置大图的模板id
     *
     * @param apple 苹果项id
     * @param ship  小船项id
     * @return 合成图的id
     */
    public static String getPhotoTemplateSpriteID(String apple, String ship) {
        // The prefix checks only log a mismatch and then carry on. A null argument throws
        // NullPointerException here.
        if (!apple.contains("CxFruit_")) {
            PNSLoger.mustShowMsg("OUT_LOG", "errorid:" + apple);
        }
        if (!ship.contains("CxBoat_")) {
            PNSLoger.mustShowMsg("OUT_LOG", "errorid:" + ship);
        }
        String res;
        // The key has the ship part first and the apple part second. For example, skirt with
        // lollipop gives the ship's INDEX_2 followed by the apple's INDEX_1.
        String mainKey = buildPhotoKey(apple, ship);
        switch (mainKey) {
            case "11":
                res = "apple_photo_11";
                break;
            case "12":
                res = "apple_photo_12";
                break;
            case "13":
                res = "apple_photo_13";
                break;
            case "21":
                res = "apple_photo_21";
                break;
            case "22":
                res = "apple_photo_22";
                break;
            case "23":
                res = "apple_photo_23";
                break;
            case "31":
                res = "apple_photo_31";
                break;
            case "32":
                res = "apple_photo_32";
                break;
            case "33":
                res = "apple_photo_33";
                break;
            // Any key matching no case falls back to the first template, including one built from
            // an unknown ID that appended nothing.
            default:
                res = "apple_photo_11";
        }
        return res;

    }


    private static String buildPhotoKey(String apple, String ship) {
        StringBuffer stringBuffer = new StringBuffer();
        int appleIndex;
        // An unrecognized ship ID appends nothing, so the key comes out shorter and reaches the
        // default template in the caller.
        switch (ship) {
            case SHIP_PRIZE_ROMPERS:
                stringBuffer.append(GameConstUtil.IntConstants.INDEX_1);
                break;
            case SHIP_PRIZE_SKIRT:
                stringBuffer.append(GameConstUtil.IntConstants.INDEX_2);
                break;
            case SHIP_PRIZE_COTTA:
                stringBuffer.append(GameConstUtil.IntConstants.INDEX_3);
                break;
        }
        // The apple is first mapped to 0..2 and only then to an index constant. The -1 given to an
        // unknown apple makes the next switch append nothing.
        switch (apple) {
            case APPLE_PRIZE_LOLLIPOP:
                appleIndex = 0;
                break;
            case APPLE_PRIZE_BALLOON:
                appleIndex = 1;
                break;
            case APPLE_PRIZE_GLASSES:
                appleIndex = 2;
                break;
            default:
                appleIndex = -1;
                break;
        }
        switch (appleIndex) {
            case 0:
                stringBuffer.append(GameConstUtil.IntConstants.INDEX_1);
                break;
            case 1:
                stringBuffer.append(GameConstUtil.IntConstants.INDEX_2);
                break;
            case 2:
                stringBuffer.append(GameConstUtil.IntConstants.INDEX_3);
                break;
        }
        return stringBuffer.toString();
    }


}
