/*
 * Data holder for one live stream record: push and pull domains, app and stream names, a token,
 * viewer and traffic counters, descriptive text and share links. Every field is private, with a
 * matching getter and setter and no checks, so any value, including null, is stored as given.
 * Numeric fields start at 0 and online starts at false until set.
 */
package com.mobile.voip.sdk.model;

public class LiveData {
    private String app;
    private String stream;
    /**
     * createtime is a long while the other counters are int, so inbytes, outbytes, maxonline, kick
     * and playlines cannot hold values beyond the int range.
     */
    private long createtime;
    private String pushDomain;
    private String token;
    private String pullDomain;
    /**
     * The getter for this flag follows the boolean naming form isOnline rather than getOnline.
     */
    private boolean online;
    private int maxonline;
    private int inbytes;
    private int outbytes;
    /**
     * The field name starts with a capital letter, so setRemark assigns it without this. Its
     * getter and setter still use the lowercase property name remark.
     */
    private String Remark;
    private String imageurl;
    private String user;
    private int kick;
    private int playlines;
    private String name;
    private String header;
    private String shareUrl;
    private String h5ShareUrl;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getPushDomain() {
        return pushDomain;
    }

    public void setPushDomain(String pushDomain) {
        this.pushDomain = pushDomain;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPullDomain() {
        return pullDomain;
    }

    public void setPullDomain(String pullDomain) {
        this.pullDomain = pullDomain;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getMaxonline() {
        return maxonline;
    }

    public void setMaxonline(int maxonline) {
        this.maxonline = maxonline;
    }

    public int getInbytes() {
        return inbytes;
    }

    public void setInbytes(int inbytes) {
        this.inbytes = inbytes;
    }

    public int getOutbytes() {
        return outbytes;
    }

    public void setOutbytes(int outbytes) {
        this.outbytes = outbytes;
    }

    public String getRemark() {
        return Remark;
    }

    /**
     * The parameter differs from the field only by case, so the bare name on the left refers to
     * the field, not the argument.
     */
    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getKick() {
        return kick;
    }

    public void setKick(int kick) {
        this.kick = kick;
    }

    public int getPlaylines() {
        return playlines;
    }

    public void setPlaylines(int playlines) {
        this.playlines = playlines;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getH5ShareUrl() {
        return h5ShareUrl;
    }

    public void setH5ShareUrl(String h5ShareUrl) {
        this.h5ShareUrl = h5ShareUrl;
    }

    /**
     * Lists every field in declaration order, including token and both share links. Strings are
     * quoted, while numbers and online are not. A null string prints as 'null' inside its quotes.
     */
    @Override
    public String toString() {
        return "LiveData{" +
                "app='" + app + '\'' +
                ", stream='" + stream + '\'' +
                ", createtime=" + createtime +
                ", pushDomain='" + pushDomain + '\'' +
                ", token='" + token + '\'' +
                ", pullDomain='" + pullDomain + '\'' +
                ", online=" + online +
                ", maxonline=" + maxonline +
                ", inbytes=" + inbytes +
                ", outbytes=" + outbytes +
                ", Remark='" + Remark + '\'' +
                ", imageurl='" + imageurl + '\'' +
                ", user='" + user + '\'' +
                ", kick=" + kick +
                ", playlines=" + playlines +
                ", name='" + name + '\'' +
                ", header='" + header + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", h5ShareUrl='" + h5ShareUrl + '\'' +
                '}';
    }
}
