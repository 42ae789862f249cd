package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 添加媒体打标签
 */
public class AddPhotoTagReq extends BaseJsonBean {
	/**
	 *家庭帐号
	 */
	public CommonAccountInfo commonAccountInfo;
	/**
	 * 照片群ID
	 */
	public String photoID;
	/**
	 * 打标签空间ID，照片群ID或云相册ID
	 */
	public String cloudID;
	/**
	 * 标签时间
	 */
	public String tagTime;
	/**
	 * 标签信息
	 */
	public String tagCont;
}
