/*
 * Gives JSON bean subclasses a toString that prints their fields as indented JSON through Gson.
 */
package com.chinamobile.mcloudtv.bean.net.json;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.familyalbum.core.bean.JSONBean;

public class BaseJsonBean extends JSONBean {

    @Override
    public String toString() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // A newly built Gson is always a Gson, so this always calls GsonInstrumentation.toJson
        // with the same Gson and this object.
        return !(gson instanceof Gson) ? gson.toJson(this) : GsonInstrumentation.toJson(gson, this);
    }
}
