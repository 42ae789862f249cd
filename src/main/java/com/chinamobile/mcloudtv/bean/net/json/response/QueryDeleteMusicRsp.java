/*
 * Splits a delete outcome into two id lists, one for successes and one for failures, on top of
 * BaseRsp; each list is set independently and is null until set.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

public class QueryDeleteMusicRsp extends BaseRsp {

    private List<String> deleteContIDList;        // 删除成功的ID
    private List<String> failureContIDList;       // 删除失败的ID

    public List<String> getDeleteContIDList() {
        return deleteContIDList;
    }

    public void setDeleteContIDList(List<String> deleteContIDList) {
        this.deleteContIDList = deleteContIDList;
    }

    public List<String> getFailureContIDList() {
        return failureContIDList;
    }

    public void setFailureContIDList(List<String> failureContIDList) {
        this.failureContIDList = failureContIDList;
    }
}
