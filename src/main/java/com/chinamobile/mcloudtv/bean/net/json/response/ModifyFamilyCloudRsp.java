/*
 * Adds no fields or methods, so it holds only what BaseRsp holds.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class ModifyFamilyCloudRsp extends BaseRsp {
}
