/*
 * Serializable customer-flow entry, built either as a full visitor row with id, name, image, sex,
 * time, purchase count and age, or as a crowd entry holding only a crowd id and image.
 */
package com.ixnerix.yst.entity.company.vip;

import java.io.Serializable;

public class CustomerFlowItem implements Serializable {
	public static final long serialVersionUID = -4602626125068698996L;
	public int vipId;
	public int crowdId;
	public String name;
	public String thumb;
	public int sex;
	public String time;

	//购买过
	public int count;

	public int age;

	/**
	 * 今日 进店 VIP类型
	 */
	public CustomerFlowItem(int vipId, int crowdId, String name, String thumb, int sex, String time, int count, int age) {
		this.vipId = vipId;
		this.crowdId = crowdId;
		this.name = name;
		this.thumb = thumb;
		this.sex = sex;
		this.time = time;
		this.count = count;
		this.age = age;
	}

	/**
	 * 人群类型
	 */
	public CustomerFlowItem(int crowdId, String thumb) {
		// The crowd-only form leaves the other fields at Java defaults: 0 for the ints and null
		// for name and time.
		this.crowdId = crowdId;
		this.thumb = thumb;
	}
}
