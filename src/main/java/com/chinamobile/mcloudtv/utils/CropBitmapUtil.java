/*
 * Fits a bitmap to a target area as wide as the screen and three quarters of the screen's height.
 * It scales the image by whichever axis has the smaller ratio of image size to target size, so
 * that the scaled image covers the target on both axes. The overflow on the other axis is then cut
 * off equally from both sides. On a null input it returns null, and if scaling or cutting throws,
 * it returns the input bitmap unchanged.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.chinamobile.mcloudtv.phone.util.ScreenUtils;

/**
 * 图片裁剪工具类
 */
public class CropBitmapUtil {
    /**
     * 裁剪位图
     * 1、根据屏幕宽度和屏幕高度的3/4计算缩放比例
     * 2、按照比例等比例缩放
     * 3、截取缩放后图片的中间部分，失败时返回原图
     */
    public static Bitmap getCropBitmap(Context context, Bitmap bitmap) {
        // A null input yields null before any screen metrics are read.
        if (bitmap == null) {
            return null;
        }

        int windowHeight;
        int windowWidth;
        float ratioW;  // 宽度的比例
        float ratioH; // 高度的比例
        int cropHeight; //原图的中间部分的高度
        int bitMapWidth;  //原图的宽度
        int bitMapHeight;   //原图的高度
        int heightRemain = 0;   //缩放后，多余的高度
        int widthRemain = 0;    //缩放后，多余的宽度
        boolean isHeightScale;  //是否根据高度的比例缩放，否则根据宽度的比例
        Bitmap resizeBitmap = null;
        Bitmap cropBitmap = bitmap;

        // 实际手机屏幕宽高
        windowHeight = ScreenUtils.getScreenHeight(context);
        windowWidth = ScreenUtils.getScreenWidth(context);
        // Integer arithmetic: on a 1920-pixel-high screen this gives 1440.
        cropHeight = windowHeight * 3 / 4;

        // 原图像长宽
        bitMapWidth = bitmap.getWidth();
        bitMapHeight = bitmap.getHeight();

        // [1] 得到裁剪所需的比例
        ratioW = (float) bitMapWidth / windowWidth;
        ratioH = (float) bitMapHeight / cropHeight;

        // A tie goes to width scaling. Example with screen 1080x1920 and bitmap 1080x3000: ratioW
        // 1.0 and ratioH about 2.08, so heightRemain is 3000-1440 = 1560 and the cut starts at y
        // 780.
        if (ratioW <= ratioH) {
            // 宽度的比例小
            isHeightScale = false;

            // 原图按比例多出的高度
            heightRemain = bitMapHeight - (int) (cropHeight * ratioW);

            // 需要裁掉的高度
            heightRemain = (int) (heightRemain / ratioW);

        } else {
            // 高度的比例小
            isHeightScale = true;

            // 原图按比例多出的宽度
            widthRemain = bitMapWidth - (int) (windowWidth * ratioH);

            // 需要裁掉的宽度
            widthRemain = (int) (widthRemain / ratioH);
        }

        // [2] 按照比例等比例缩放
        Bitmap resultBmp = null;
        try {
            // Example with screen 1080x1920 and bitmap 2160x2160: ratioW 2.0 beats ratioH 1.5, the
            // scale is 1440/2160 giving 1440x1440, widthRemain is (2160-1620)/1.5 = 360, and the
            // cut starts at x 180.
            if (isHeightScale) {
                // 按高度的比例缩放
                Matrix matrix = new Matrix();
                matrix.postScale(cropHeight / (float) bitMapHeight, cropHeight / (float) bitMapHeight);
                resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitMapWidth, bitMapHeight, matrix, true);
            }else {
                // 等比例缩小：宽度
                // 缩放后的宽度等于屏幕宽度windowWidth
                Matrix matrix = new Matrix();
                matrix.postScale(windowWidth / (float) bitMapWidth, windowWidth / (float) bitMapWidth);
                resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitMapWidth, bitMapHeight, matrix, true);
            }

            // [3] 截取中间部分
            if (isHeightScale) {
                // 水平方向偏移后截取
                resultBmp = Bitmap.createBitmap(resizeBitmap, (widthRemain / 2), 0, windowWidth, cropHeight);
            } else {
                // 垂直方向偏移后截取
                resultBmp = Bitmap.createBitmap(resizeBitmap, 0, (heightRemain / 2), windowWidth, cropHeight);
            }
            // This is only reached when both createBitmap calls succeed. A region outside the
            // scaled image throws instead, and the input is kept.
            cropBitmap = resultBmp;
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // Recycles the intermediate scaled bitmap, unless createBitmap handed back the same
            // instance (an unchanged region or scale 1), which is then the result or the input.
            if (resizeBitmap != null && resizeBitmap != cropBitmap && resizeBitmap != bitmap && !resizeBitmap.isRecycled()) {
                resizeBitmap.recycle();
            }
        }

        return cropBitmap;
    }
}
