/*
 * Holds the displayable payload of a push message: the notification title and body, an optional
 * link, an event ID that picks the business scenario, event details, two reserved text fields and
 * an extInfo map. All values are strings held without parsing or checks, and BaseJsonBean.toString
 * prints them under these underscore field names.
 */
package com.chinamobile.mcloudtv.bean.net.json.push;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;
import java.util.Map;

public class Msgpar extends BaseJsonBean implements Serializable {

    private static final long serialVersionUID = 7392077333618388332L;

    //推送的通知标题
    private String msg_tt;

    //推送的通知内容
    private String msg_ct;

    //是否跳转对应的链接的网址（跳转对应网址时，有效）
    private String s_url;

    //事件ID，表示不用的业务场景，相应的提示语和跳转不同 eg:APKUPDATE
    private String msg_evtid;

    //事件相关信息
    private String msg_evtinfo;

    //保留字段
    private String msg_txtid;

    //保留字段
    private String msg_txtinfo;

    /**
     * Public and also exposed through getExtInfo/setExtInfo; it is the same map either way and
     * stays null unless set.
     */
    public Map<String, String> extInfo;

    //region Getter and Setter
    public String getMsg_tt() {
        return msg_tt;
    }

    public void setMsg_tt(String msg_tt) {
        this.msg_tt = msg_tt;
    }

    public String getMsg_ct() {
        return msg_ct;
    }

    public void setMsg_ct(String msg_ct) {
        this.msg_ct = msg_ct;
    }

    public String getS_url() {
        return s_url;
    }

    public void setS_url(String s_url) {
        this.s_url = s_url;
    }

    /**
     * Returned as received with no normalisation, so a value such as APKUPDATE keeps its exact
     * case and spelling.
     */
    public String getMsg_evtid() {
        return msg_evtid;
    }

    public void setMsg_evtid(String msg_evtid) {
        this.msg_evtid = msg_evtid;
    }

    public String getMsg_evtinfo() {
        return msg_evtinfo;
    }

    public void setMsg_evtinfo(String msg_evtinfo) {
        this.msg_evtinfo = msg_evtinfo;
    }

    public String getMsg_txtid() {
        return msg_txtid;
    }

    public void setMsg_txtid(String msg_txtid) {
        this.msg_txtid = msg_txtid;
    }

    public String getMsg_txtinfo() {
        return msg_txtinfo;
    }

    public void setMsg_txtinfo(String msg_txtinfo) {
        this.msg_txtinfo = msg_txtinfo;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }
    //endregion

}
