/*
 * Click handler for PhotoDemoAct's capture control. Clicks within one second of the last accepted
 * one are dropped. While takingPhoto is set, the click is only logged; otherwise the button is
 * enabled and takePhoto runs.
 */
package org.opencv.admin.ui;

import android.view.View;

import org.opencv.admin.util.PNSLoger;

class PhotoDemoAct$7 implements View.OnClickListener {
    final PhotoDemoAct activity;

    PhotoDemoAct$7(PhotoDemoAct act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        // ignore clicks within one second of the previous one
        if (System.currentTimeMillis() - activity.lastClickTime >= 1000L) {
            // The timestamp updates even when this click is then skipped because a capture is
            // still running.
            activity.lastClickTime = System.currentTimeMillis();
            if (activity.takingPhoto.get()) {
                PNSLoger.d("DEV_LOG", "拍照中");
            } else {
                activity.captureButton.setEnabled(true);
                activity.takePhoto();
            }
        }
    }
}
