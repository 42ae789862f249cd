/*
 * A common parent for XML beans that adds nothing to XMLBean; its constructor and toXML only
 * delegate upward.
 */
package com.chinamobile.mcloudtv.bean.net.xml;

import com.huawei.familyalbum.core.bean.XMLBean;

/**
 * Description: 基础请求类
 */

public class BaseXmlBean extends XMLBean {
    public BaseXmlBean() {
        super();
    }

    @Override
    public String toXML() {
        return super.toXML();
    }
}
