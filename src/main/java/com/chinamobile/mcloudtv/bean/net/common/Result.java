/*
 * Carries the code and description a server call returns, and maps known codes to fixed Chinese
 * messages for display. Callers set resultCode before calling getMsg, which reads it in a string
 * switch and keeps a generic retry message for any code it does not list.
 */
package com.chinamobile.mcloudtv.bean.net.common;

public class Result {
    private String resultCode;
    private String resultDesc;

    /**
     * Holds a fixed marker string; getMsg has no case for it, so a result whose code equals it
     * still gets the generic fallback message.
     */
    public static final transient String NET_WORK_FAIL = "networkFail";

    public static transient String RESULT_OK = "0";//请求成功标识

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }


    /**
     * Looks up resultCode by exact string match, so a code with extra spaces or a different prefix
     * falls to the default; resultCode must be non-null here, since switching on a null String
     * throws NullPointerException.
     */
    public String getMsg() {
        // Default kept when no case matches, e.g. code "123" returns this retry message unchanged.
        String msg = "数据异常,请稍后重试";
        switch (resultCode) {
            case "1809012303":
                msg = "家庭不存在";
                break;
            case "1809111401":
                msg = "鉴权失败";
                break;
            case "1809112500":
                msg = "服务器内部错误";
                break;
            // Two distinct codes fall through to the same parameter-error message.
            case "1809111400":
            case "1809010001":
                msg = "参数错误";
                break;
            case "1809010116":
                msg = "未找到对应相册或用户信息";
                break;
            case "1809010114":
                msg = "创建者不能退出";
                break;
            case "1809010115":
                msg = "只有创建者可以删除成员";
                break;
            case "1809010118":
                msg = "guid不存在";
                break;
            case "1809112404":
                msg = "接口名不存在";
                break;
            case "1809120003":
                msg = "请求超时";
                break;
            case "1809010117":
                msg = "用户名不存在";
                break;
            case "1809010004":
                msg = "连接失败";
                break;
            case "1809000001":
                msg = "数据库异常";
                break;
            case "1809010113":
                msg = "相册ID已存在";
                break;
            case "1809010011":
                msg = "Client错误";
                break;
            case "1809010142":
                msg = "创建相册超过上限";
                break;
            case "1809010141":
                msg = "添加人数超过上限";
                break;
            case "1809010012":
                msg = "服务器错误-通用类";
                break;
            case "1809010013":
                msg = "服务器错误-服务类";
                break;
            case "1809010014":
                msg = "服务器错误-目录类";
                break;
            case "1809010015":
                msg = "SEP对外提供给手机、PC客户端的错误码";
                break;
            case "1809010016":
                msg = "周边各部件接口返回的错误码";
                break;
            case "1809099999":
                msg = "其它错误";
                break;
            // Codes outside the 1809 series are matched the same way; "9432" returns the
            // wrong-password message.
            case "9432":
                msg = "密码错误";
                break;
            case "200050437":
                msg = "操作太频繁，请稍候重试";
                break;
            case "200050401":
                msg = "用户信息不正确";
                break;
            case "1809011129":
                msg = "登录失败，本机已达到账号登录数量上限";
                break;
        }
        return msg;
    }
}
