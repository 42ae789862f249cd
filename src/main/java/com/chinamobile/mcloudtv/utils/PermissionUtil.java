/*
 * Asks for Android runtime permissions in named groups, and every group goes through one request
 * routine. Each public getter passes request its permission list and a preference key. request
 * collects the permissions not yet granted and returns quietly when none are missing. Otherwise it
 * shows either the system request or, when the group was requested before and the system no longer
 * offers a rationale for some missing permission, a dialog that leads to the app's settings page.
 * The preference key is the only state kept, and it is what tells a first request apart from a
 * refusal for good.
 */
package com.chinamobile.mcloudtv.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.PrefConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. Each getXxxPermission asks for the missing permissions with the
 * given request code (the answer arrives in the activity's onRequestPermissionsResult). When a
 * permission was refused for good before, a dialog offers the app's settings page instead, and
 * declining it calls LaunchCacel.cancel().
 */
public class PermissionUtil {

    /** Called when the user declines to grant the permission. */
    public interface LaunchCacel {
        void cancel();
    }

    /**
     * Fixed request code for getPhoneStatePermission, which takes none from its caller, so the
     * activity's onRequestPermissionsResult has to look for this value.
     */
    private static final int PHONE_STATE_REQUEST_CODE = 0x501;

    /** True when the answer holds at least one result and every result is granted. */
    public static boolean allGranted(int[] grantResults) {
        // An empty array counts as not granted, because the system delivers empty results when the
        // request is interrupted, and the caller must not go on as if granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Write and read storage share one key, so after the first request a permanent refusal of
     * either one leads to the settings dialog.
     */
    public static void getWriteAndReadPermission(Activity activity, int requestCode, LaunchCacel cancel) {
        request(activity, requestCode, cancel, PrefConstants.SAVE_PERMISSION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void getCameraPermission(Activity activity, int requestCode, LaunchCacel cancel) {
        request(activity, requestCode, cancel, PrefConstants.CAMERA_PERMISSION, Manifest.permission.CAMERA);
    }

    /**
     * This group has its own key, separate from getCameraPermission and getWriteAndReadPermission,
     * so an earlier camera-only request does not count as asking this group, and its first request
     * always reaches the system dialog.
     */
    public static void getCameraAndSavePermission(Activity activity, int requestCode, LaunchCacel cancel) {
        request(activity, requestCode, cancel, PrefConstants.CAMERA_SAVE_PERMISSION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void getContactsPermission(Activity activity, int requestCode, LaunchCacel cancel) {
        request(activity, requestCode, cancel, PrefConstants.CONTACTS_PERMISSION, Manifest.permission.READ_CONTACTS);
    }

    public static void getAudioPermission(Activity activity, int requestCode, LaunchCacel cancel) {
        request(activity, requestCode, cancel, PrefConstants.AUDIO_PERMISSION, Manifest.permission.RECORD_AUDIO);
    }

    public static void getAudioAndCameraPermission(Activity activity, int requestCode, LaunchCacel cancel) {
        request(activity, requestCode, cancel, PrefConstants.AUDIO_CAMERA_PERMISSION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /**
     * The answer arrives under PHONE_STATE_REQUEST_CODE, not under a code the caller chose.
     */
    public static void getPhoneStatePermission(Activity activity, LaunchCacel cancel) {
        request(activity, PHONE_STATE_REQUEST_CODE, cancel, PrefConstants.LOGIN_PERMISSION, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * READ_PHONE_STATE is tracked here under LOCATION_PERMISSION, apart from the LOGIN_PERMISSION
     * key of getPhoneStatePermission, so each group has its own first request.
     */
    public static void getLocationAndPhonePermission(Activity activity, int requestCode, LaunchCacel cancel) {
        request(activity, requestCode, cancel, PrefConstants.LOCATION_PERMISSION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** Opens this app's page in the system settings. */
    public static void toSelfSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-activity Context start the settings screen, which it otherwise could
        // not.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the settings dialog or the system request for the permissions of one group; askedKey
     * must be unique to that group.
     */
    private static void request(final Activity activity, int requestCode, final LaunchCacel cancel, String askedKey,
                                String... permissions) {
        List<String> missing = new ArrayList<>();
        boolean refusedForGood = false;
        // Read before the loop, because shouldShowRequestPermissionRationale is also false for a
        // permission that was never asked; only the pair "asked before, no rationale" marks a
        // refusal for good.
        boolean askedBefore = SharedPrefManager.getBoolean(askedKey, false);
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // Example: camera and storage both missing, the group asked before, storage still
                // offers a rationale but camera does not; camera sets the flag, so the dialog is
                // shown and storage is not requested either.
                if (askedBefore && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    refusedForGood = true;
                }
            }
        }
        // Everything already granted: no dialog, no request, and cancel is not called, so the
        // caller gets no callback at all.
        if (missing.isEmpty()) {
            return;
        }
        // On this path the key stays as it is and no system request is made, so no
        // onRequestPermissionsResult follows; only the settings page or cancel remain.
        if (refusedForGood) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.permission_denied_tips)
                    .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toSelfSetting(activity);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel may be null, and declining then only closes the dialog.
                            if (cancel != null) {
                                cancel.cancel();
                            }
                        }
                    })
                    .show();
            return;
        }
        // Marked before the request is shown, so the next call can tell a missing permission
        // without rationale as refused for good.
        SharedPrefManager.putBoolean(askedKey, true);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }
}
