/*
 * Adds one read-only list of AlbumInfo entries, one per photo directory, to the inherited result
 * envelope.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import java.util.List;

/**
 * Photo directories of the account.
 */
public class QueryPhotoDirRsp extends BaseRsp {

    private List<AlbumInfo> albumInfoList;

    public List<AlbumInfo> getAlbumInfoList() {
        return albumInfoList;
    }
}
