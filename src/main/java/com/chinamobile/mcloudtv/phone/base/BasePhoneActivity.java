package com.chinamobile.mcloudtv.phone.base;

import android.widget.Toast;

import com.chinamobile.mcloudtv.receiver.NetWorkConnectivityChangeReceiver;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import java.util.List;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.upload.UploadEvent;

/**
 * Base of the app's screens after start-up. A screen that registers mNetWorkChangReceiver has it
 * unregistered here when it is destroyed.
 */
public abstract class BasePhoneActivity extends BasePhoneFatherActivity {

    protected NetWorkConnectivityChangeReceiver mNetWorkChangReceiver;

    @Override
    protected void onDestroy() {
        // Unregisters only a receiver that was set, and clears the field so it is unregistered
        // just once.
        if (mNetWorkChangReceiver != null) {
            unregisterReceiver(mNetWorkChangReceiver);
            mNetWorkChangReceiver = null;
        }
        // The receiver is removed first, then the base class unregisters from EventBus.
        super.onDestroy();
    }

    /** Upload progress of the screen's own group; screens that upload override it as a subscriber. */
    public void onMessageEvent(UploadEvent event) {
    }

    /**
     * Returns true when every unfinished upload of the group was refused as illegal content
     * (error code 1809012000), and then shows the count in the message of messageId.
     */
    protected boolean checkOnlyIllegal(String groupId, int messageId) {
        // Starts true, so with no unfinished uploads this returns true and shows a count of 0.
        boolean allIllegal = true;
        List<UploadInfoBean> list = FamilyAlbumUploader.getInstance().getUploadManager().findAllUploadInfoUnFinish(groupId);
        for (UploadInfoBean bean : list) {
            // Comparing on the constant treats a null error code as not illegal.
            if (!"1809012000".equals(bean.getErrorCode())) {
                allIllegal = false;
            }
        }
        if (allIllegal) {
            // Every "X" in the message becomes the count; with 3 uploads, "X" reads "3".
            MessageHelper.showInfo(this, getResources().getString(messageId).replace("X", "" + list.size()), Toast.LENGTH_LONG);
        }
        return allIllegal;
    }
}
