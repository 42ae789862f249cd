/*
 * Holds a member's level, level name, channel, contract ID and price, validity and expiry time
 * strings, and a list of MemberBenefit entries, along with three level constants (1, 2, 3) to
 * compare memberLevel against. The level and price are boxed Integers, so they can be null, unlike
 * the primitive ints in the other beans.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

public class MemberShipInfo {
	/**
	 * These three values are the only levels named here; any other memberLevel is stored unchanged
	 * with no range check.
	 */
	public final static int LEVEL_VIP = 1;
	public final static int LEVEL_ZS = 2;
	public final static int LEVEL_HZ = 3;
	/**
	 * 省编码
	 */
	private String provCode;
	/**
	 * 会员级别
	 */
	private Integer memberLevel;
	/**
	 * 会员级别名称
	 */
	private String memberLvName;
	/**
	 * 服务类型名称
	 */
	private String subChannel;
	/**
	 * 合同编号
	 */
	private String contractID;
	/**
	 * 合同价格
	 */
	private Integer contractPrice;
	/**
	 * 有效期时间
	 */
	private String effectiveTime;
	/**
	 * 过期时间
	 */
	private String expiredTime;

	/**
	 * 会员权益List
	 */
	private List<MemberBenefit> memberBenefitList;

	public String getProvCode() {
		return provCode;
	}

	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}

	/**
	 * Returns the boxed value. Comparing it to a LEVEL_ constant with == unboxes it and throws
	 * NullPointerException if the level was never set.
	 */
	public Integer getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(Integer memberLevel) {
		this.memberLevel = memberLevel;
	}

	public String getMemberLvName() {
		return memberLvName;
	}

	public void setMemberLvName(String memberLvName) {
		this.memberLvName = memberLvName;
	}

	public String getSubChannel() {
		return subChannel;
	}

	public void setSubChannel(String subChannel) {
		this.subChannel = subChannel;
	}

	public String getContractID() {
		return contractID;
	}

	public void setContractID(String contractID) {
		this.contractID = contractID;
	}

	/**
	 * Also boxed, so it is null rather than 0 when absent, and arithmetic on it needs a null check
	 * first.
	 */
	public Integer getContractPrice() {
		return contractPrice;
	}

	public void setContractPrice(Integer contractPrice) {
		this.contractPrice = contractPrice;
	}

	public List<MemberBenefit> getMemberBenefitList() {
		return memberBenefitList;
	}

	public void setMemberBenefitList(List<MemberBenefit> memberBenefitList) {
		this.memberBenefitList = memberBenefitList;
	}

	public String getEffectiveTime() {
		return effectiveTime;
	}

	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public String getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}
}
