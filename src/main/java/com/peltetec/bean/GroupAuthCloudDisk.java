/*
 * Describes one kind of cloud disk offered for authorization: code, icon, name, type, description,
 * open and scan flags, display order and remarks. It implements Serializable, so a whole instance
 * can go through Java serialization.
 */
package com.peltetec.bean;

import java.io.Serializable;

public class GroupAuthCloudDisk implements Serializable {

    /**
     * The only constructor sets name, description and remarks; code, icon and the int fields stay
     * null or 0 until their setters run. The class has no no-argument constructor.
     */
    public GroupAuthCloudDisk(String cloudName, String desc, String remarks) {
        this.cloudName = cloudName;
        this.desc = desc;
        this.remarks = remarks;
    }

    private String cloudCode;
    private String cloudIcon;
    private String cloudName;
    private int cloudType;
    private String desc;
    /**
     * isOPen, isScan and showOrder are plain ints; this class gives their values no meaning.
     */
    private int isOPen;
    private int isScan;
    private int showOrder;
    private String remarks;

    public String getCloudCode() {
        return cloudCode;
    }

    public void setCloudCode(String cloudCode) {
        this.cloudCode = cloudCode;
    }

    public String getCloudIcon() {
        return cloudIcon;
    }

    public void setCloudIcon(String cloudIcon) {
        this.cloudIcon = cloudIcon;
    }

    public String getCloudName() {
        return cloudName;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsOPen() {
        return isOPen;
    }

    public void setIsOPen(int isOPen) {
        this.isOPen = isOPen;
    }

    public int getIsScan() {
        return isScan;
    }

    public void setIsScan(int isScan) {
        this.isScan = isScan;
    }

    public int getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

}
