package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * Task center state; data.display tells whether to show the red dot.
 */
public class TaskStatusRsq extends BaseJsonBean {

    /**
     * Not a BaseRsp, so there is no inherited result and the status is in resultCode only.
     */
    private String resultCode;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * An int, not a boolean. A reply without data.display reads as 0.
         */
        private int display;

        public int getDisplay() {
            return display;
        }
    }
}
