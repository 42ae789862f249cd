/*
 * Holds a list of AIAlbumClass entries on top of BaseRsp; the list is null, not empty, until
 * setAiAlbumClassList stores one.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.AIAlbumClass;

import java.util.List;

public class QueryAiAlbumClassRsp extends BaseRsp {
    private List<AIAlbumClass> aiAlbumClassList;

    public List<AIAlbumClass> getAiAlbumClassList() {
        return aiAlbumClassList;
    }

    public void setAiAlbumClassList(List<AIAlbumClass> aiAlbumClassList) {
        this.aiAlbumClassList = aiAlbumClassList;
    }
}
