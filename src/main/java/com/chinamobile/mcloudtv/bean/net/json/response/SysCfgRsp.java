/*
 * A response that carries configuration values in two shapes: a map of service configuration
 * entries keyed by string, and a single cfgValue string. Either one stays null when it is never
 * set, and nothing here reconciles the two.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.Map;

public class SysCfgRsp extends BaseRsp {

    private Map<String,String> serviceCfgValue;
    private String cfgValue;

    public Map<String, String> getServiceCfgValue() {
        return serviceCfgValue;
    }

    public void setServiceCfgValue(Map<String, String> serviceCfgValue) {
        this.serviceCfgValue = serviceCfgValue;
    }

    public String getCfgValue() {
        return cfgValue;
    }

    public void setCfgValue(String cfgValue) {
        this.cfgValue = cfgValue;
    }
}
