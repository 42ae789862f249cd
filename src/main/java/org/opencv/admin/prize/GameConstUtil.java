/*
 * Holds game constants: three clothes identifiers, a uniform random pick among them, a mapping
 * from each to its dialog background drawable, and plain integer constants from 1 to 7.
 */
package org.opencv.admin.prize;

import cn.mobile.vic_modle.R;

import java.util.Random;

public class GameConstUtil {



    public static class ClothesConfig {
        /**
         * 黄色衣服
         */
        public static final String YELLOW_CLOTHES = "CxAnt_ClothesYellow";
        /**
         * 红色衣服
         */
        public static final String RED_CLOTHES = "CxAnt_ClothesRed";
        /**
         * 蓝色衣服
         */
        public static final String BLUE_CLOTHES = "CxAnt_ClothesBlue";

        /**
         * The random pick draws only from this array, and the dialog lookup below checks only
         * these three names, so a new clothes constant must be added to both.
         */
        public static final String[] CLOTHES_NAMES = new String[]{
                YELLOW_CLOTHES,
                RED_CLOTHES,
                BLUE_CLOTHES};

        /**
         * 随机出一样衣服
         */
        public static String getRandomClothes() {
            Random random = new Random();
            // nextInt(3) yields 0, 1 or 2, so the index always fits; 1 gives RED_CLOTHES.
            int index = random.nextInt(CLOTHES_NAMES.length);
            return CLOTHES_NAMES[index];
        }

        /**
         * Calling equals on the constant means a null argument simply fails every test; null or
         * unknown names return -1, which callers must check before using it as a drawable id.
         */
        public static int getClothesDialogImage(String whichClothes) {
            if (RED_CLOTHES.equals(whichClothes)) {
                return R.drawable.ar_red_clothes_dialog_back;
            } else if (BLUE_CLOTHES.equals(whichClothes)) {
                return R.drawable.ar_blue_clothes_dialog_back;
            } else if (YELLOW_CLOTHES.equals(whichClothes)) {
                return R.drawable.ar_yellow_clothes_dialog_back;
            }
            return -1;
        }


    }


    public static class IntConstants {
        /**
         * 常用数字1
         */
        public static final int INDEX_1 = 1;

        /**
         * 常用数字2
         */
        public static final int INDEX_2 = 2;
        /**
         * 常用数字3
         */
        public static final int INDEX_3 = 3;
        /**
         * 常用数字4
         */
        public static final int INDEX_4 = 4;

        /**
         * 常用数字5
         */
        public static final int INDEX_5 = 5;

        /**
         * 常用数字6
         */
        public static final int INDEX_6 = 6;

        /**
         * 常用数字7
         */
        public static final int INDEX_7 = 7;

    }

}
