/*
 * Holds process-wide video settings as mutable static fields, with defaults set at class load.
 * SetVideoCallParam picks encoder, decoder, resolution, surface-encoding and YUV format values by
 * matching the device's Build.MODEL and Build.PRODUCT strings, then adjusts preview mirroring
 * based on ProvinceCode. Because that mirroring step reads ProvinceCode, SetProvinceCode must run
 * first for a non-default province to take effect.
 */
package org.sysalia.videoengine;

import android.media.MediaCodecInfo;

import com.mobile.voip.sdk.constants.VoIPConstant;

public class VideoConfig {

	public static boolean ClientType = VoIPConstant.DEVICE_TYPE_TV;
	public static int VideoEncoderType = 2;
	public static int VideoDecoderType = 2;
	public static int VideoResolutionType1V1 = 1;
	public static int VideoResolutionTypeConference = 1;
	public static boolean HW264_ENCODE_SURFACE = true;
	public static boolean HW264_ENCODE_SEMIYUV = false;
	public static int YUVFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
	/**
	 * Holds one of the UVOrder constants.
	 */
	public static int UVFormat = UVOrder.VU;
	public static boolean LocalPreviewMirror = true;
	public static String ProvinceCode = "33";
	public static boolean isVideoComunicationSupport = false;
	/**
	 * Written only through setVideoConfig; nothing in this class reads it.
	 */
	public static boolean isSetVideoConfig = false;
	
	public static class UVOrder{
		public static int UV = 0;
		public static int VU = 1;
	}
	
	public static void setVideoConfig(boolean value){
		isSetVideoConfig = value;
	}
	
	public static void PushVideoConfig2Server(){
		
	}
	
	public static void PullVideoConfigFromServer(){
		
	}

	/**
	 * Branches are tested in order, so a device matching several, such as a Hi3798MV100 product
	 * whose model contains Q5, gets only the first match's values. Unmatched devices fall to the
	 * last branch, which turns video communication off.
	 */
	public static void SetVideoCallParam(){
		VideoResolutionTypeConference = 1;
		if(android.os.Build.MODEL.equals("dolphin")){
			VideoResolutionType1V1 = 1;
	        VideoEncoderType = 2;
	        VideoDecoderType = 1;
	        HW264_ENCODE_SURFACE = false;
	        isVideoComunicationSupport = true;
	        YUVFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;//OMX_COLOR_FormatYUV420SemiPlanar;
		}else if(android.os.Build.MODEL.contains("UNT400")||android.os.Build.MODEL.contains("MG100-U3")){
			VideoResolutionType1V1 = 2;
	        VideoEncoderType = 2;
	        VideoDecoderType = 2;
	        HW264_ENCODE_SURFACE = false;
	        isVideoComunicationSupport = true;
	        YUVFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
		}else if(android.os.Build.PRODUCT.contains("Hi3798MV100")||android.os.Build.PRODUCT.contains("kylin32")||android.os.Build.MODEL.contains("IP906H_5801")||android.os.Build.MODEL.contains("iS-X3")){
	        VideoResolutionType1V1 = 2;
	        VideoEncoderType = 2;
	        VideoDecoderType = 2;
	        HW264_ENCODE_SURFACE = true;
	        isVideoComunicationSupport = true;
	        YUVFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
		}else if(android.os.Build.MODEL.contains("Q5")){
			HW264_ENCODE_SURFACE = false;
	        isVideoComunicationSupport = true;
	        VideoResolutionType1V1 = 2;
	        VideoEncoderType = 2;
	        VideoDecoderType = 2;
	        YUVFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
		}else{
			VideoResolutionType1V1 = 1;
	        VideoEncoderType = 0;
	        VideoDecoderType = 1;
	        HW264_ENCODE_SURFACE = false;
	        isVideoComunicationSupport = false;
	        YUVFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
		}
		
		// Devices whose local preview must not be mirrored, per province
		if(ProvinceCode.equals("14")){
			// The contains check on MG100-U also matches MG100-U3 models.
			if(android.os.Build.MODEL.equals("EC6108V9U_3G")||android.os.Build.MODEL.contains("MG100-U")||android.os.Build.MODEL.equals("IP906H_5801") ||android.os.Build.MODEL.equals("M101_UM5_SX") 
					|| android.os.Build.MODEL.equals("EC6108V9")){
				// LocalPreviewMirror is only ever cleared, never set back to true, so a later call
				// with another province cannot restore mirroring.
				LocalPreviewMirror = false;
			}
		}else if(android.os.Build.MODEL.equals("EC6108V9U_3G")||android.os.Build.MODEL.equals("EC6108V9") || android.os.Build.MODEL.contains("iS-X3")){
			LocalPreviewMirror = false;
		}
		
		// Runs after the branches, so it replaces the planar format that the third branch gives
		// iS-X3 models.
		if(android.os.Build.MODEL.contains("iS-X3")||android.os.Build.MODEL.equals("dolphin")) {
			YUVFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;//OMX_COLOR_FormatYUV420SemiPlanar;
		}
	}
	
	/**
	 * Keeps only the first two characters, so "3301" becomes "33". A string shorter than two
	 * characters throws StringIndexOutOfBoundsException, and null throws NullPointerException.
	 */
	public static void SetProvinceCode(String pc){
		ProvinceCode = pc.substring(0, 2);
	}
}
