package com.mobile.voip.sdk.voipengine;

/**
 * Instances are handed to native code through NativeEngineInterface.RegisterVideoCodecObserver.
 */
public interface VideoCodecObserver {
  void incomingRate(int videoChannel, int bitRate, int frameRate, int height);
  void requestNewKeyFrame(int height, int i);
  void outgoingRate(int videoChannel, int bitRate, int frameRate, int height);
  void suspendChange(int videoChannel, int bitRate, int frameRate);
  void incomingCodecChanged(int videoChannel, int bitRate, int frameRate, int height);
  void outgoingCodecChanged(int videoChannel, int bitRate, int frameRate, int height);
  void sendKeyFrameTV(int callID);
}
