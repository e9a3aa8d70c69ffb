/*
 * VIP purchase summary with total money, a count, last buy time, tags, and two lists of
 * RecentlyBean rows named recently and max.
 */
package com.ixnerix.yst.entity.company.vip;

import java.util.List;

public class VipDetailInfo {

	public int vipId;
	public String name;
	public String totalMoney;
	public String meanMoney;
	public int paice;
	public String buyTime;
	public List<RecentlyBean> recently;
	public List<RecentlyBean> max;
	public List<TagsInfo> tags;

	public VipDetailInfo() {

	}

	/**
	 * Takes no meanMoney, which stays null; the no-argument constructor leaves every field at its
	 * default.
	 */
	public VipDetailInfo(int vipId, String name, String totalMoney, int paice, String buyTime, List<RecentlyBean> recently, List<RecentlyBean> max, List<TagsInfo> tags) {
		this.vipId = vipId;
		this.name = name;
		this.totalMoney = totalMoney;
		this.paice = paice;
		this.buyTime = buyTime;
		this.recently = recently;
		this.max = max;
		this.tags = tags;
	}

	/**
	 * Inner non-static classes, so instances need an enclosing VipDetailInfo, for example
	 * detail.new RecentlyBean(name, unit, count).
	 */
	public class RecentlyBean {
		public String name;
		public String unit;
		public int count;

		public RecentlyBean(String name, String unit, int count) {
			this.name = name;
			this.unit = unit;
			this.count = count;
		}
	}

	public class MaxBean {
		public String name;
		public String unit;
		public int count;

		public MaxBean(String name, String unit, int count) {
			this.name = name;
			this.unit = unit;
			this.count = count;
		}
	}
}
