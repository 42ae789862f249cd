package com.chinamobile.mcloudtv.phone.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.chinamobile.mcloudtv.phone.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the app's picture picker: create(activity).openGallery(mimeType) gives the
 * PictureSelectionModel that configures and starts the picker. The picked media travel back in
 * the result intent (putIntentResult / obtainMultipleResult); a description typed on the picker
 * is kept through setDescribe.
 */
public class PictureSelector {

    private static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    /**
     * Static: one value for the whole process, replaced by each setDescribe.
     */
    private static String describe;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /** The result goes to the fragment's onActivityResult. */
    public static PictureSelector create(Fragment fragment) {
        // getActivity() is read now, so the fragment must already be attached.
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    public static Intent putIntentResult(List<LocalMedia> data) {
        // Copied into an ArrayList, which is Serializable. A null list sends an empty one, so the
        // reader never sees null.
        ArrayList<LocalMedia> list = data == null ? new ArrayList<LocalMedia>() : new ArrayList<>(data);
        return new Intent().putExtra(EXTRA_RESULT_SELECTION, (Serializable) list);
    }

    /** The media put into the result intent, or an empty list. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Serializable result = data == null ? null : data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        // No intent, no extra, or a non-List value gives a new empty list. The elements are not
        // checked.
        return result instanceof List ? (List<LocalMedia>) result : new ArrayList<LocalMedia>();
    }

    /** The media of a picker result that also carried a description (see setDescribe). */
    public static List<LocalMedia> obtainDescribeMultipleResul(Intent data) {
        // Reads the same extra as obtainMultipleResult.
        return obtainMultipleResult(data);
    }

    public static void setDescribe(String text) {
        describe = text;
    }

    Activity getActivity() {
        return activity;
    }

    Fragment getFragment() {
        return fragment;
    }
}
