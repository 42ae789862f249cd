/*
 * Probes device hardware before a call: whether a camera is present or can be opened, and whether
 * the microphone yields audio. The legacy camera checks open a device through CameraUtil.open and
 * release it, so a check can take over a second. The microphone check records a short sample
 * through WebRtcAudioRecord.
 */
package com.mobile.voip.sdk.api.utils;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;

import com.mobile.voip.sdk.constants.VoIPConstant;

import org.sysalia.voiceengine.WebRtcAudioRecord;

public class VoIPUtil {

    private final static MyLogger logger = MyLogger.getLogger("VoIPInit");

    public static boolean isCameraAvailable(Context context) {
        boolean isCameraAvailable = false;
        // The camera2 path is taken only on API 21 or later when VoIPConstant.DEVICE_TYPE_TV is
        // true; all other devices use the legacy Camera API.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && VoIPConstant.DEVICE_TYPE_TV) {
            /**5.0以上版本的相机类型判断*/
            try {
                final CameraManager cm = (CameraManager) context
                        .getSystemService(Context.CAMERA_SERVICE);
                logger.e("isCameraAvailable, CameraManager camera nums: " + cm.getCameraIdList().length);
                if (cm.getCameraIdList().length < 1) {
                    return isCameraAvailable;
                } else {
                    // Ids are built from the loop index as "0", "1" and so on; each open is
                    // asynchronous, so the callbacks only log and close the device and do not
                    // affect the result.
                    for (int i = 0; i < cm.getCameraIdList().length; i++) {
                        cm.openCamera(String.valueOf(i), new CameraDevice.StateCallback() {
                            @Override
                            public void onOpened(CameraDevice cameraDevice) {
                                logger.e("camera, Opened success");
                                cameraDevice.close();
                            }

                            @Override
                            public void onDisconnected(CameraDevice cameraDevice) {
                                logger.e("camera, onDisconnected ");
                            }

                            @Override
                            public void onError(CameraDevice cameraDevice, int i) {
                                logger.e("camera, onError ");
                            }
                        }, new Handler());
                    }
                    // True here means every open request was issued without an exception, not that
                    // any camera actually opened.
                    isCameraAvailable = true;
                }
            } catch (Exception e) {
               // new Handler() throws a RuntimeException on a thread without a Looper; that error
               // and camera access errors land here and leave the result false.
               e.printStackTrace();
            }
        } else {
            if (Camera.getNumberOfCameras() < 1) {
                logger.e("isCameraAvailable, there is no camera found");
                return false;
            }
            Camera mCamera = null;
            try {
                // The open goes through CameraUtil.open, which may sleep for a second; reading the
                // parameters and setting them back makes driver errors surface as exceptions here.
                mCamera = CameraUtil.open(0);
                Camera.Parameters param;
                param = mCamera.getParameters();
                mCamera.setParameters(param);
            } catch (Exception e) {
                logger.e("open camera Error , " + e.getMessage());
                // Releases on the failure path too, so a probe that did open the camera does not
                // leave it held.
                if (mCamera != null) {
                    mCamera.release();
                }
                return false;
            }

            if (mCamera != null) {
                mCamera.release();
            }
            isCameraAvailable = true;
        }
        return isCameraAvailable;
    }

    public static boolean hasCamera() {
        // True if any camera faces back or front; the back check runs first and skips the front
        // check when it succeeds.
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK) || hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static boolean hasCameraFacing(int facing) {
        boolean isCameraAvailable = false;
        int numCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numCameras; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            // On the first camera facing the requested way, a successful open and release gives
            // true and stops the loop; an exception on open returns false without checking further
            // cameras.
            if (facing == cameraInfo.facing) {
                Camera mCamera = null;
                try {
                    mCamera = CameraUtil.open(0);
                } catch (Exception e) {
                    logger.e("open camera Error , " + e.getMessage());
                    return isCameraAvailable;
                }

                if (mCamera != null) {
                    mCamera.release();
                }
                isCameraAvailable = true;
                break;
            }

        }
        return isCameraAvailable;
    }

    public static boolean isMicAvailable() {
        boolean isAvailable = false;
        WebRtcAudioRecord recorder = new WebRtcAudioRecord();
        // Each stage runs only if the previous one succeeded: -1 from init or start fails, and
        // fewer than 100 returned by RecordAudio(100) also fails.
        if( -1 == recorder.InitRecording(7, 44100)) {
            logger.e("isMicAvaliable ,Failed to init audio record");
        }else if(-1 == recorder.StartRecording()) {
            logger.e("isMicAvaliable ,Failed to start audio record");
        }else if(100 > recorder.RecordAudio(100)) { //获取录音数据
            logger.e("isMicAvaliable ,Failed to get audio record data");
            recorder.StopRecording();
        }else { //获取到录音数据
            logger.e("isMicAvaliable , already get the audio record data");
            recorder.StopRecording();
            isAvailable = true;
        }
        return isAvailable;
    }
}
