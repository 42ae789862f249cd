/*
 * Request bean holding an account-info object and four string identifiers for action, content,
 * photo and vote. Every field starts null and is filled only through its setter, with no
 * validation or defaulting.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class VotePhotoReq extends BaseJsonBean
{
    /**
     * Held by reference, so later changes to the passed object still show in this request.
     */
    private CommonAccountInfo commonAccountInfo;
    
	private String actionID;
    
    private String contentID;
    
    private String photoID;
    
    private String voteID;

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getPhotoID() {
		return photoID;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

	public String getActionID() {
		return actionID;
	}

	public void setActionID(String actionID) {
		this.actionID = actionID;
	}

	public String getVoteID() {
		return voteID;
	}

	public void setVoteID(String voteID) {
		this.voteID = voteID;
	}   
}
