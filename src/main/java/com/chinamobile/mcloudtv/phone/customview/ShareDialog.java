package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;

/**
 * Share-target dialog of the picture viewers (the viewers now share through the umeng share
 * panel and only keep a field of this type).
 */
public class ShareDialog extends Dialog {

    /**
     * A plain dialog; no content is set here.
     */
    public ShareDialog(Context context) {
        super(context);
    }
}
