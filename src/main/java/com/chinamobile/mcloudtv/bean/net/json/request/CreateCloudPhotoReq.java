/*
 * Holds the fields for creating a family cloud album: account, album name, cloud ID, a theme code,
 * an album type and a theme date. Unlike its neighbours, it extends JSONBean from the family album
 * core package instead of BaseJsonBean.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.huawei.familyalbum.core.bean.JSONBean;

/**
 * 创建亲情云相册请求
 */
public class CreateCloudPhotoReq extends JSONBean {

	/**
	 * 普通相册
	 */
	public static final int THEME_COMMON = 0;
	/**
	 * 亲情根相册
	 */
	public static final int THEME_FAMILY = 1;
	/**
	 * 旅游根相册
	 */
	public static final int THEME_TRAVEL = 2;

    private CommonAccountInfo commonAccountInfo;
    /**
     * 要创建的亲情云相册名称
     */
    private String photoName;
    /**
     * 生成根相册亲情群的云端ID
     */
    private String cloudID;
    /**
     * setTheme stores any int with no range check. An unset theme reads 0, which is the value of
     * THEME_COMMON.
     */
    private int theme;
    /**
     * 相册类型
     */
    private int photoType;
    /**
     * 生成根相册亲情群的创建日期
     */
    private String themeDate;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public String getThemeDate() {
        return themeDate;
    }

    /**
     * themeDate is a free-form string, and no date format is parsed or checked here.
     */
    public void setThemeDate(String themeDate) {
        this.themeDate = themeDate;
    }

	public int getPhotoType() {
		return photoType;
	}

	public void setPhotoType(int photoType) {
		this.photoType = photoType;
	}
}
