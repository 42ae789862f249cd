/*
 * Request body holding the account context and the feedback text; both are set by setters, and
 * nothing checks the advice for null, empty or length.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * User feedback text.
 */
public class FeedbackReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String advice;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }
}
