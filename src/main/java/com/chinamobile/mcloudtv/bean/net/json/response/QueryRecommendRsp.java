/*
 * Holds an AIAlbum list with the same shape as QueryAiAlbumRsp, but as a separate BaseRsp
 * subclass.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;

import java.util.List;

public class QueryRecommendRsp extends BaseRsp {
    private List<AIAlbum> aiAlbumList;

    public List<AIAlbum> getAiAlbumList() {
        return aiAlbumList;
    }

    public void setAiAlbumList(List<AIAlbum> aiAlbumList) {
        this.aiAlbumList = aiAlbumList;
    }
}
