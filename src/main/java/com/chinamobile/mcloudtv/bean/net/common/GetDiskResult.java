package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a directory: its sub catalogs, its contents and the total number of nodes.
 */
public class GetDiskResult implements Serializable {

    /**
     * Either list may be null when the directory has no entries of that kind.
     */
    private List<CatalogInfo> catalogList;
    private List<ContentInfo> contentList;
    /**
     * The total for the whole directory, not for this page. Comparing it with the entries fetched
     * so far tells whether more pages remain.
     */
    private int nodeCount;

    public List<CatalogInfo> getCatalogList() {
        return catalogList;
    }

    public List<ContentInfo> getContentList() {
        return contentList;
    }

    public int getNodeCount() {
        return nodeCount;
    }
}
