/*
 * Public-field holder whose outer object carries resultCode, resultDesc, totalCount and a
 * DataBean; that DataBean holds its own total and an ArInfoListBean list.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

/**
 * Extends BaseJsonBean rather than BaseRsp, which is why the result code and description are
 * declared here.
 */
public class QueryArListRsp extends BaseJsonBean {

    public String resultCode;
    public String resultDesc;
    /**
     * totalCount here and DataBean.total are separate fields, and nothing ties their values
     * together.
     */
    public int totalCount;
    public DataBean data;

    public static class DataBean {

        public int total;
        public List<ArInfoListBean> arInfoList;

        public static class ArInfoListBean {

            public String arId;
            public String arName;
            public String arDesc;
            public String coverURL;
            public String provCode;
            public int sort;
            public int valid;
        }
    }
}
