/*
 * Backup checks: isHadUserSpace reports space as available unconditionally, and isTopVipLevel
 * compares the saved benefits level with 3.
 */
package com.chinamobile.mcloudtv.backup.utils;

import android.content.Context;

import com.chinamobile.mcloudtv.utils.SharedPrefManager;

public class BackUpDialogUtils {

    /**
     * 用户是否还有空间
     * @return
     */
    public static boolean isHadUserSpace(){
        return true;
    }


    /**
     * 是否是pt一级会员
     * @return
     */
    public static boolean isTopVipLevel() {
        // -1 is the default when nothing is stored, so only a saved value of exactly 3 returns
        // true.
        int n = SharedPrefManager.getInt("user_benefits",-1);
        return n ==3;
    }



    public static void jumpToPrivateCloud(final Context mContext, String para1, String para2) {
    }



    public static void showSpaceUseUpDialog(final Context mContext,boolean isbackup){
    }

    public static void showNotWIFIDialog(final Context mContext) {
    }


}
