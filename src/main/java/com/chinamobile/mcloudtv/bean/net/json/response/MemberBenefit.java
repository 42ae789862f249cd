package com.chinamobile.mcloudtv.bean.net.json.response;

/**
 * One benefit of a membership (listed in MemberShipInfo).
 */
public class MemberBenefit {
}
