package com.mobile.voip.sdk;

import com.mobile.voip.sdk.callback.VoIPDialCallBack;
import com.mobile.voip.sdk.callback.VoIPInstantConferenceCallBack;
import com.mobile.voip.sdk.callback.VoIPReservationConferenceCallBack;

import java.util.List;
import java.util.Map;

/**
 * 
 * IVoiceExecute接口，定义VOIP SDK所有对外提供的方法的统一入口
 * 
 */
public interface IVoiceExecute {
    /**
     * 呼出网络电话
     * 
     * @param phoneOrId 外呼对象电话号码或ID。
     * @param requestTimeoutMs 外呼请求的超时时间
     * @param callBack 外呼异步接口回调的参数
     * @return 返回结果码
     */
    int callOut(String phoneOrId, int requestTimeoutMs, VoIPDialCallBack callBack);
    
    /**
     * 接听电话（包括网络电话和传统电话）
     * 
     * @param sessionId 外呼（呼入）时生成的唯一session id。
     * @return 返回错误码，0-成功
     */
    int pickUpCall(int sessionId);
    

    /**
     * 挂断电话（包括网络电话和传统电话）
     * @param sessionId 外呼（呼入）时生成的唯一session id。
     */
    void hangUpCall(int sessionId);
    
    /**
     * 呼出直播接口
     * 
     * @param callID
     *            被呼对象的号码/ID
     * @param callState 被呼对象的直播状态
     */
    int callLive(String callID, int callState);
    
    /**
     * 设置静音
     * @param isMute  true: 静音
     */
    void setInputMute(boolean isMute);
    
    /**
     * DTMF信号发送
     * @param sessionId 外呼（呼入）时生成的唯一session id。
     * @param keyCode   按键码
     */
    @Deprecated
    void sendDTMF(int sessionId, int keyCode);
    
    /**
     * 创建预约会议
     * @param callBack 接口回调的参数
     * @param mediaType 会议类型
     * @param desc      会议描述
     * @param memberList 参会人员列表
     * @param time 会议召开时间
     * @param duration 会议持续时间
     */
    void createReservationConference(VoIPReservationConferenceCallBack callBack, int mediaType, String desc,
            List<String> memberList, Map<String, Integer> time, int duration);

    /**
     * 关闭输出
     * @param  sessionId 通话时的session id
     * @param isMute true:关闭
     */
    void setOutputMute(int sessionId, boolean isMute);

    /**
     * 设置静音
     * @param sessionId 通话时的session id
     * @param isMute true:静音
     */
    void setInputMute(int sessionId, boolean isMute);

    /**
     * 关闭输出（关闭扬声器）
     * @param isMute true：关闭
     */
    void setOutputMute(boolean isMute);
    
    /**
     * 创建即时会议
     * @param callBack 接口回调的参数
     * @param mediaType 会议类型
     * @param desc      会议描述
     * @param memberList 参会人员列表
     */
    void createConference(VoIPInstantConferenceCallBack callBack, int mediaType, String desc, List<String> memberList);
}
