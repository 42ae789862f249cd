/*
 * Exposes a public string-to-string tagContInfos map, and toString prints it inside braces,
 * showing null when the map is unset.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.Map;

public class QueryPhotoTagRsp extends BaseRsp {

    public Map<String,String> tagContInfos;

    @Override
    public String toString() {
        return "QueryPhotoTagRsp{" +
                "tagContInfos=" + tagContInfos +
                '}';
    }
}
