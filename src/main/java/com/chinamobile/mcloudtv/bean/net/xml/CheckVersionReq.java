/*
 * Builds a version-check request whose XML root, named root, holds a conditionList of named
 * parameters filled in once by the constructor.
 */
package com.chinamobile.mcloudtv.bean.net.xml;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.NamedParameter;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 客户端检查版本请求参数
 * 
 */
@Root(name="root")
public class CheckVersionReq extends BaseXmlBean{

	/**
	 * Simple XML treats this list as required by default, so serialization needs it to be
	 * non-null; the constructor always fills it before toXML can run.
	 */
	@ElementList(name = "conditionList")
	private ArrayList<NamedParameter> conditionList;
	public CheckVersionReq(String version) {
		build(version);
	}

	/**
	 * Adds four entries in a fixed order: clienttype, the given version, x-huawei-channelSrc and
	 * x-MM-Source, with three of the values taken from Constant.
	 */
	private void build(String version) {
        conditionList = new ArrayList<NamedParameter>();
		NamedParameter clientType = new NamedParameter("clienttype", Constant.clientType);
		conditionList.add(clientType);
		NamedParameter versionP = new NamedParameter("version", version);
		conditionList.add(versionP);
		NamedParameter xChannSrc = new NamedParameter("x-huawei-channelSrc", Constant.xhuaweichannedSrc);
		conditionList.add(xChannSrc);
		NamedParameter xMMSource = new NamedParameter("x-MM-Source", Constant.xmmSource);
		conditionList.add(xMMSource);
	}
	@Override
	public String toXML() {
		return super.toXML();
	}
}
