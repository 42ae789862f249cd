/*
 * Holds the shared codes, keys and switches of the VoIP SDK as static fields grouped into nested
 * classes: call states and login results, call types, error codes with their Chinese messages, and
 * options for video, voice, tracing and codecs. It also holds conference types and the keys for a
 * reservation time. No method is declared, so each value means something only where callers
 * compare it or store under it. Most fields are compile-time constants, but a few are non-final
 * statics that act as process-wide settings.
 */
package com.mobile.voip.sdk.constants;

public class VoIPConstant {
    /**
     * A static final boolean set from a literal is a compile-time constant, so classes that read
     * it get the value copied in when they are compiled; changing it means rebuilding those
     * classes too.
     */
    public static final boolean LOG_OUT = true;
    /**
     * VoIP账号信息
     */
    public static final String ACCOUNT = "account";
    /**
     * These key strings are only names, so a store written under one spelling cannot be read back
     * under another; renaming a value leaves anything already saved under the old key unreachable.
     */
    public static final String APPKEY = "appkey";
    /*虚拟账号*/
    public static final String ACCOUNTTOKEN = "accounttoken";
    /**
     * token口令
     */
    public static final String PASSWORD = "password";
    public final static String ACCOUNTTYPE = "accounttype";
    public final static String SERVER_ADD = "serveradd";
    /**
     * 呼叫状态
     */
    public static final int CALL_STATE_RELEASED = 0;
    /**
     * State codes run 0 to 6, then 12 to 18, then 22, so a value in the gaps 7 to 11 or 19 to 21
     * matches none of these names and a switch over them falls to its default branch.
     */
    public static final int CALL_STATE_PROCEEDING = 1;
    public static final int CALL_STATE_INCOMING = 2;
    public static final int CALL_STATE_ANSWERED = 3;
    public static final int CALL_STATE_MAKE_FAILED = 4;
    public static final int CALL_STATE_ALERTING = 5;
    public static final int CALL_STATE_STOP_ALERTING = 6;
    public static final int CALL_STATE_EARLY_MEDIA = 12;
    public static final int CALL_STATE_SWITCH_RECEIVE = 13;
    public static final int CALL_STATE_SWITCH_CALLOUT = 14;//switchCall
    public static final int CALL_STATE_RECEIVE_CALL_SWITCH = 15;//ReceiveCallSwitch
    public static final int CALL_STATE_MEDIAUPDATE_SEND = 16;
    public static final int CALL_STATE_SWITCH_RESULT = 17;//switchCallResult
    public static final int CALL_STATE_PREPARING = 18;//preparing 去电中间状态
    /**
     * 释放中间态
     */
    public static final int CALL_STATE_DISCONNECT_RELEASED = 22;//disConnect middleState

    /**
     * 呼叫转移
     */
    public static final int VOIP_STATE_CALL_FORWARD = 58;

    /**
     * 初始化失败
     */
    public static final int VOIP_INIT_FAIL = 51;
    /**
     * 登录失败，无效的账号密码
     */
    public static final int VOIP_LOGIN_INVALID_USER = 52;
    /**
     * 登录失败，网络错误
     */
    public static final int VOIP_NET_ERROR = 54;
    /**
     * 登录失败，超时
     */
    public static final int VOIP_LOGIN_TIMEOUT = 55;
    /**
     * 登录失败，无效的权限
     */
    public static final int VOIP_LOGIN_INVALID_APPKY = 56;

    /**
     * 获取服务配置失败
     */
    public static final int VOIP_GET_SERVER_CONFIG_ERROR = 57;

    /**
     * 呼叫去电类型
     */
    public static class CallType {
        /**
         * For 0 to 7 and for the two IMS values, audio variants are even and video variants odd,
         * for example CALLTYPE_CONFERENCE_VIDEO is 3 and CALLTYPE_1V1_VIDEO_IMS is 21; the live
         * types 8 and 9 split by role rather than by media.
         */
        public static final int CALLTYPE_1V1_AUDIO = 0;//wo主动
        public static final int CALLTYPE_1V1_VIDEO = 1;//wo主动
        public static final int CALLTYPE_CONFERENCE_AUDIO = 2;//wo被动
        public static final int CALLTYPE_CONFERENCE_VIDEO = 3;
        public static final int CALLTYPE_BROADCAST_HOST_AUDIO = 4;//wo主动
        public static final int CALLTYPE_BROADCAST_HOST_VIDEO = 5;//wo主动
        public static final int CALLTYPE_BROADCAST_ATTE_AUDIO = 6;//wo被动
        public static final int CALLTYPE_BROADCAST_ATTE_VIDEO = 7;

        public static final int CALLTYPE_LIVE_HOSTER = 8;
        public static final int CALLTYPE_LIVE_VIEWER = 9;
        /**
         * The IMS variants sit at 20 and 21, so 10 to 19 carry no call type here.
         */
        public static final int CALLTYPE_1V1_AUDIO_IMS = 20;//wo主动
        public static final int CALLTYPE_1V1_VIDEO_IMS = 21;//wo主动
    }

    /**
     * 发生错误时调用的错误码
     */
    public static class ErrorCode {
        /**
         * This block is positive and six digits long, so it cannot clash with the negative
         * argument-check codes below; 110003 is not assigned.
         */
        public static final int ERROR_NOT_INIT = 110000;//重启sdk
        public static final int ERROR_PARMA_ERROR = 110001;//参数错误--call
        public static final int ERROR_HTTP_ERROR = 110002;//重新请求注册
        public static final int ERROR_ACCOUNT_ERROR = 110004;//帐号信息
        public static final int ERROR_NOT_LOGIN = 110005;
        public static final int ERROR_NUMBER_ERROR = 110006;
        public static final int ERROR_CALL_NOTINIT = 110007;
        public static final int ERROR_CALL_NOTFIND = 110008;
        public static final int ERROR_CALL_PORTERROR = 110009;
        public static final int ERROR_FILE_NOTFIND = 110010;

        /**
         * The -2000 block and the -3000 block starting at ERROR_APPKEY_EMPTY each report one empty
         * argument, and ErrorDesc has a message with a matching name for each, e.g.
         * ERROR_TOKEN_EMPTY (-2005) and ERROR_TOKEN_FAILED, but nothing in this class links the
         * two, so callers must pair them.
         */
        public static final int ERROR_ACCESS_CODE_EMPTY = -2001;
        public static final int ERROR_MEMBER_ID_EMPTY = -2002;
        public static final int ERROR_USER_ID_EMPTY = -2003;
        public static final int ERROR_CREATOR_ID_EMPTY = -2004;
        public static final int ERROR_TOKEN_EMPTY = -2005;

        public static final int ERROR_APPKEY_EMPTY = -3001;
        public static final int ERROR_STREAM_EMPTY = -3002;
        public static final int ERROR_REMARK_EMPTY = -3003;
        public static final int ERROR_NICK_EMPTY = -3004;


        /**
         * 会议错误码
         */
        public static final int ERROR_CONRERENCE_CREATE_FAILED_PARAM_ERROR = -1000;
        /**
         * The conference codes do not form one range: most are negative from -1000 down, while the
         * DATA_UNAVAILABLE, CREATOR_EMPTY and SUBJECT_ERROR codes are small positive numbers, so
         * the sign alone does not mark this group.
         */
        public static final int ERROR_CONRERENCE_CREATE_FAILED_NOFREE_CHANNEL = -1001;
        public static final int ERROR_INVITE_MEMBER_FAILED_CONFERENCE_NOT_EXIST = -1002;
        public static final int ERROR_KICK_MEMBER_FAILED_NO_PERMISSION = -1003;
        public static final int ERROR_INVITE_MEMBER_FAILED_OUTOF_RANGE = -1004;
        public static final int ERROR_INVITE_MEMBER_FAILED_PARAMS_UNAVAILABLE = -1000;
        public static final int ERROR_INVITE_MEMBER_FAILED_DATA_UNAVAILABLE = 1;
        public static final int ERROR_KICK_MEMBER_FAILED_PARAMS_UNAVAILABLE = -1000;
        public static final int ERROR_KICK_MEMBER_FAILED_DATA_UNAVAILABLE = 1;
        public static final int ERROR_CONFERENCE_CREATE_FAILED_CREATOR_EMPTY = 5;
        public static final int ERROR_CONFERENCE_CREATE_FAILED_SUBJECT_ERROR = 6;
        public static final int ERROR_CONFERENCE_CREATE_FAILED_STARTIME_FORMAT_ERROR = -1005;
        public static final int ERROR_CONFERENCE_CREATE_FAILED_RESERVATION_STARTIME_EARLY = -1006;


    }

    /**
     * Human-readable messages kept as literal Chinese text; they are plain strings with no lookup
     * table, so each caller picks the message to send with its code.
     */
    public static class ErrorDesc {
        public static final String ERROR_ACCESS_CODE_FAILED = "会议号为空";
        public static final String ERROR_MEMBER_ID_FAILED = "成员id为空";
        public static final String ERROR_NICK_CODE_FAILED = "昵称为空";

        public static final String ERROR_APPKEY_CODE_FAILED = "appkey为空";
        public static final String ERROR_USER_ID_FAILED = "用户id为空";
        public static final String ERROR_REMARK_CODE_FAILED = "直播主题为空";

        public static final String ERROR_STREAM_CODE_FAILED = "直播流为空";
        public static final String ERROR_CREATOR_ID_FAILED = "创建者id为空";
        public static final String ERROR_TOKEN_FAILED = "token为空";


        public static final String ERROR_PARAM_EMPTY_FAILED = "参数异常";
        /**
         * The invite messages and the kick messages below follow the same pattern of default,
         * parameter, download, no-result and parse failures, and both parse messages hold the same
         * text.
         */
        public static final String ERROR_INVITE_MEMBER_FAILED_DEFAULT = "邀请会议成员失败";
        public static final String ERROR_INVITE_MEMBER_FAILED_CONFERENCE_NOT_EXIST = "邀请会议成员失败,指定的会议不存在 ";
        public static final String ERROR_INVITE_MEMBER_FAILED_PARAMS_UNAVAILABLE = "邀请会议成员失败，参数校检失败";
        public static final String ERROR_INVITE_MEMBER_FAILED_OUTOF_RANGE = "邀请会议成员失败,会议成员人数达到最大值 ";
        public static final String ERROR_INVITE_MEMBER_FAILED_DOWNLOAD_FAILED = "邀请会议成员失败，下载失败";
        public static final String ERROR_INVITE_MEMBER_FAILED_NO_RESULT = "邀请会议成员失败，无返回值";
        public static final String ERROR_INVITE_MEMBER_FAILED_DATA_PARSE = "解析出错";
        public static final String ERROR_KICK_MEMBER_FAILED_DEFAULT = "剔除会议成员失败";
        public static final String ERROR_KICK_MEMBER_FAILED_NO_PERMISSION = "剔除会议成员失败，只有会议创建者才有权限";
        public static final String ERROR_KICK_MEMBER_FAILED_PARAMS_UNAVAILABLE = "剔除会议成员失败，参数校检失败";
        public static final String ERROR_KICK_MEMBER_FAILED_DOWNLOAD_FAILED = "剔除会议成员失败，下载失败";
        public static final String ERROR_KICK_MEMBER_FAILED_NO_RESULT = "剔除会议成员失败，无返回值";
        public static final String ERROR_KICK_MEMBER_FAILED_DATA_PARSE = "解析出错";

        public static final String ERROR_FILE_EXCEPTION_FAILED = "文件异常";
        public static final String ERROR_UPLOAD_FILE_FAILED ="文件上传失败";
        public static final String ERROR_UPLOAD_FILE_LINK_FAILED = "文件链接上传失败";

        /**
         * The creation messages cover both the call outcome and checks on creator, subject and
         * start time, which line up by name with the ERROR_CONFERENCE_CREATE_FAILED codes in
         * ErrorCode.
         */
        public static final String ERROR_CONFERENCE_CREATE_DEFAULT_FAILED = "会议创建失败";
        public static final String ERROR_CONRERENCE_CREATE_FAILED_NOFREE_CHANNEL = "无空闲接入号";
        public static final String ERROR_CONFERENCE_CREATE_CALL_FAILED = "会议创建失败,接口调用失败";
        public static final String ERROR_CONFERENCE_CREATE_NONE_IDLE = "会议创建失败,非空闲状态(-2)";
        public static final String ERROR_CONFERENCE_CREATE_NOT_CONNECTED = "会议创建失败,未连接成功(-3)";
        public static final String ERROR_CONFERENCE_CREATE_NOT_INIT = "会议创建失败,未初始化(-5)";
        public static final String ERROR_CONFERENCE_CREATE_FAILED_CREATOR_EMPTY = "会议创建失败，没有创建者";
        public static final String ERROR_CONFERENCE_CREATE_FAILED_SUBJECT_ERROR = "会议创建失败，会议主题出错";
        public static final String ERROR_CONFERENCE_CREATE_FAILED_STARTIME_FORMAT_ERROR = "会议创建失败,会议开始的时间格式不对";
        public static final String ERROR_CONFERENCE_CREATE_FAILED_DATA_PARSE = "会议创建失败，字符串解析出错";
        public static final String ERROR_CONFERENCE_CREATE_FAILED_RESERVATION_STARTIME_EARLY = "会议创建失败，预约的开始时间早于当前网络时间";
    }

    /**
     * 分辨率
     */
    public static class VideoResolutionType {
        /**
         * 360p
         */
        public static final int Basic = 0;
        /**
         * 720p
         */
        public static final int Standard = 1;
        /**
         * 1080p
         */
        public static final int High = 2;
        /**
         * 2k
         */
        public static final int Super = 3;
    }

    /**
     * 音色
     */
    public static class VoiceMode {
        /**
         * Voice modes run 0 to 3, and 0 leaves the voice unchanged, which is also the value a Java
         * int field holds before it is assigned.
         */
        public static final int NORMAL = 0;//原音
        public static final int MAN = 1;//男生
        public static final int WOMAN = 2;//女声
        public static final int CHILD = 3;//儿童
    }

    /**
     * track跟踪常量
     */
    public static class TraceLevel {
        // none
        public static final int kTraceNone = 0x0000;
        // everything
        public static final int kTraceAll = 0xffff;
        // state info
        public static final int kTraceStateInfo = 0x0001;
        // non-fatal errors
        public static final int kTraceWarning = 0x0002;
        // fatal errors
        public static final int kTraceError = 0x0004;
        /**
         * Each level from kTraceStateInfo to kTraceTerseInfo is a single distinct bit, so levels
         * combine with bitwise OR, e.g. kTraceWarning | kTraceError gives 0x0006, and a level is
         * tested with (mask & level) != 0.
         */
        public static final int kTraceCritical = 0x0008;
        // method calls
        public static final int kTraceApiCall = 0x0010;
        // method calls exit
        public static final int kTraceModuleCall = 0x0020;
        /**
         * kTraceDefault 0x00ff sets the low eight bits, which covers every level from 0x0001 to
         * 0x0020 plus two unnamed bits and leaves out memory, timer, stream, debug, info and terse
         * info from 0x0100 up; kTraceAll 0xffff sets all sixteen bits.
         */
        public static final int kTraceDefault = 0x00ff;

        public static final int kTraceMemory = 0x0100;
        public static final int kTraceTimer = 0x0200;
        // decoding/encoding
        public static final int kTraceStream = 0x0400;
        public static final int kTraceDebug = 0x0800;// used for debug purposes
        public static final int kTraceInfo = 0x1000;
        // terse info about what the thread is doing
        public static final int kTraceTerseInfo = 0x2000;
    }

    /**
     * 视频编码格式
     */
    public static class VideoCodecH264Type {
        /**
         * Selects the H.264 encoder by index 0 to 2; the HW264_ENCODE flags below are separate
         * booleans and are not values in this set.
         */
        public static final int kCodecH264_X264 = 0;
        public static final int kCodecH264_openH264 = 1;
        public static final int kCodecH264_HWAndroid = 2;
    }

    /**
     * Unlike the constants, this flag and the two below are not final, so any class can reassign
     * them at run time; all three start as false.
     */
    public static boolean DEVICE_TYPE_TV = false;

    public static boolean HW264_ENCODE_SURFACE = false;
    public static boolean HW264_ENCODE_SEMIYUV = false;

    /**
     * 会议的类型
     */
    public final static int CONFERENCE_TYPE_INSTANT = 1;//快速会议

    /**
     * Conference types start at 1, so 0 matches none of them.
     */
    public final static int CONFERENCE_TYPE_RESERVERATION = 2;//预约会议

    public final static int CONFERENCE_TYPE_CALL = 3;//点名加入会议

    /**
     * 表情特效类型
     */
    public static class FacialEffect {
        /**
         * Switching the effect off uses -1, since 0 already selects MODE_GLASSES.
         */
        public final static int MODE_GLASSES = 0;//太阳镜

        public final static int MODE_RABBIT = 1;//兔子

        public final static int MODE_MASK = 2;//面具

        public final static int MODE_NONE = -1;//无
    }

    //  预约会议时间对应的键值
    public final static String CONFERENCE_START_YEAR = "year";

    /**
     * These five keys give a reservation start time down to the minute; no key for seconds is
     * defined.
     */
    public final static String CONFERENCE_START_MONTH = "month";

    public final static String CONFERENCE_START_DAY = "day";

    public final static String CONFERENCE_START_HOUR = "hour";

    public final static String CONFERENCE_START_MINUTE = "minute";

    /**
     * Because this field is not final, it is read from the field at each use rather than copied
     * into callers, and it can be replaced at run time.
     */
    public static String VOIP_SDK_VERSION = "1.3.4.71-20180628";

    /**
     * Starts as an empty string and, being non-final, can be filled in at run time.
     */
    public static String VOIP_PHONE_MODEL = "";
}
