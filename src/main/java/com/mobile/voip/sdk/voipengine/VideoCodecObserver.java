/*
 * A callback interface that is passed to NativeEngineInterface.RegisterVideoCodecObserver. Each
 * method reports rate, key-frame, suspend or resolution events for the stream identified by
 * sessionSeq and channel; sendKeyFrameTV instead takes a callID.
 */
package com.mobile.voip.sdk.voipengine;

public interface VideoCodecObserver {
  void incomingRate(int sessionSeq, int channel, int frameRate, int bitrate);
  void requestNewKeyFrame(int sessionSeq, int channel);
  void outgoingRate(int sessionSeq, int channel, int frameRate, int bitrate);
  void suspendChange(int sessionSeq, int channel, int suspended);
  void incomingCodecChanged(int sessionSeq, int channel, int width, int height);
  void outgoingCodecChanged(int sessionSeq, int channel, int width, int height);
  void sendKeyFrameTV(int callID);
}
