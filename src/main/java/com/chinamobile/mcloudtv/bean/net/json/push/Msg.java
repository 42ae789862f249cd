/*
 * Models one push message: a local id, read flag and push time, the target account, numeric action
 * and message types, and nested Msgpar (text, link, event) and Msgeff (jump, vibrate, ring) parts,
 * plus an open extInfo map. It inherits BaseJsonBean's JSON toString and is Java-serializable, and
 * its nested parts are Serializable too.
 */
package com.chinamobile.mcloudtv.bean.net.json.push;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Map;

public class Msg extends BaseJsonBean implements Serializable {
    /**
     * Fixed value, so serialized forms written earlier still deserialize as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1891397817630550479L;

    @Expose
    private Long id;

    @Expose
    private boolean isRead;

    @Expose
    private String pushTime;

    private String account;

    /**
     * Plain ints, so an unset act_type or msg_type reads as 0.
     */
    private int act_type;

    private int msg_type;

    private Msgpar msg_par;

    private Msgeff msg_eff;

    /**
     * Public and also reachable through getExtInfo/setExtInfo; Java serialization of Msg needs the
     * map instance itself to be serializable.
     */
    public Map<String, String> extInfo;

    //region Constructors

    public Msg() {
    }

    public Msg(Long id, boolean isRead, String pushTime, String account, int act_type, int msg_type,
               Msgpar msg_par, Msgeff msg_eff, Map<String, String> extInfo) {
        this.id = id;
        this.isRead = isRead;
        this.pushTime = pushTime;
        this.account = account;
        this.act_type = act_type;
        this.msg_type = msg_type;
        this.msg_par = msg_par;
        this.msg_eff = msg_eff;
        this.extInfo = extInfo;
    }

    //endregion

    //region Getter And Setter
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getAct_type() {
        return act_type;
    }

    public void setAct_type(int act_type) {
        this.act_type = act_type;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public Msgpar getMsg_par() {
        return msg_par;
    }

    public void setMsg_par(Msgpar msg_par) {
        this.msg_par = msg_par;
    }

    public Msgeff getMsg_eff() {
        return msg_eff;
    }

    public void setMsg_eff(Msgeff msg_eff) {
        this.msg_eff = msg_eff;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }
    //endregion

    public boolean getIsRead() {
        // Same flag that isRead() returns; setIsRead below and setRead both write it.
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
