/*
 * Holds one codec's parameters (name, payload type, clock rate, channel count, bitrate), which
 * start as h264 defaults with type 102, and exposes them through read-only accessors. copy
 * overwrites them from another instance, and toString formats them for logs.
 */
package com.mobile.voip.sdk.voipengine;

/**
 * 多媒体负载参数信息类，通过该类获取编码参数信息
 */
public class CodecIns {
	private String codecName = "h264";
	private int payloadType = 102;
	private int clockrate = 9000;
	private int channelCount = 1;
	private int width_ = 0;
	private int height_ = 0;
	private int bitrateValue = 500000;
	
	@SuppressWarnings("unused")
	private void noOp() {
	}
	
	private void setParameters(String name,int type,int rate,int channels, int bitrate)
	{
		this.codecName = name;
		this.payloadType = type;
		this.clockrate = rate;
		this.channelCount = channels;
		this.bitrateValue = bitrate;
	}
	
	/**
	 * 以字串型式列出编码信息
	 */
	@Override
	public String toString()
	{
		// With the defaults this gives "h264,Type:102,clockrate:9000,channels:1,bitrate:500000".
		return codecName+",Type:"+payloadType+",clockrate:"+clockrate+",channels:"+channelCount+",bitrate:"+bitrateValue;
	}
	
	/**
	 * 复制编信息
	 * @param e  要复制的编码类
	 * @return 返回-1代表复制失败。失败表示类为空，0表示复制成功
	 */
	public int copy(CodecIns e)
	{
		// payloadType is set to -1 before the null check, so copy(null) returns -1 and leaves this
		// object with type -1 while its other fields keep their old values.
		payloadType = -1;
		if (null == e)
			return -1;
		codecName = e.codecName;
		payloadType = e.payloadType;
		clockrate = e.clockrate;
		channelCount = e.channelCount;
		bitrateValue = e.bitrateValue;
		return 0;	
	}
	
	/**
	 * 获取编码名
	 * @return 返回编码名
	 */
	public String name() {
		return codecName;
	}
	
	/**
	 * 获取编码类型
	 * @return 返回编码类型
	 */
	public int type() {
		return payloadType;
	}
	
	/**
	 * 获取编码采样率
	 * @return 返回采样率
	 */
	public int clockrate() {
		return clockrate;
	}
	
	/**
	 * 获取编码通道
	 * @return 返回通道
	 */
	public int channels() {
		return channelCount;
	}
	
	/**
	 * 获取编码带宽
	 * @return 返回带宽数据
	 */
	public int bitrate() {
		return bitrateValue;
	}
}
