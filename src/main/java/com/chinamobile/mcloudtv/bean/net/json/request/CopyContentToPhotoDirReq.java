/*
 * Carries the same three fields as CopyContToPhotoDirReq (family account, content ID list and
 * destination catalog ID) for copying files into a photo group. Setters come first and getters
 * after, each a plain assignment or return.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class CopyContentToPhotoDirReq extends BaseJsonBean {
    /**
     * No comment marks this field. Like the others, it stays null until its setter runs.
     */
    private CommonAccountInfo commonAccountInfo;

    //	"contentInfoList":需要拷贝的文件列表
    private List<String> contentInfoList;

    //destCatalogID":目标文件夹ID
    private String destCatalogID;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentInfoList(List<String> contentInfoList) {
        this.contentInfoList = contentInfoList;
    }

    public void setDestCatalogID(String destCatalogID) {
        this.destCatalogID = destCatalogID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public List<String> getContentInfoList() {
        return contentInfoList;
    }

    public String getDestCatalogID() {
        return destCatalogID;
    }
}
