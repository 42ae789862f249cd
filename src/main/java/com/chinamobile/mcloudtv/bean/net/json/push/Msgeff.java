/*
 * Describes how a push message behaves on arrival: whether it jumps, vibrates or rings, the ring
 * address, a style code and an extInfo map. The flags are ints that default to 0, which by the
 * field notes means no jump, no vibration and no ring.
 */
package com.chinamobile.mcloudtv.bean.net.json.push;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.io.Serializable;
import java.util.Map;

public class Msgeff extends BaseJsonBean implements Serializable {
    private static final long serialVersionUID = -1025936707995021318L;
    //0 表示不跳转/1表示跳转
    private int is_r;
    //0 表示不震动/非0表示震动
    private int is_v;
    //0 表示不响铃/非0表示响铃
    private int is_c;
    //当is_c非0时有效，表示响铃地址
    private String lg;
    //样式 1 相册推送
    private String style;

    /**
     * Public field that also has accessors; both routes read and write the same map, which may be
     * null.
     */
    public Map<String, String> extInfo;

    //region Getter and Setter
    public int getIs_r() {
        return is_r;
    }

    public void setIs_r(int is_r) {
        this.is_r = is_r;
    }

    public int getIs_v() {
        return is_v;
    }

    public void setIs_v(int is_v) {
        this.is_v = is_v;
    }

    public int getIs_c() {
        return is_c;
    }

    public void setIs_c(int is_c) {
        this.is_c = is_c;
    }

    public String getLg() {
        return lg;
    }

    public void setLg(String lg) {
        this.lg = lg;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }
    //endregion
}
