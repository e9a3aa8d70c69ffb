/*
 * Serializable notice about a person entering the shop, carrying id, name, sex, age, a tag, a
 * nearBuy text and a time, all set once by the single constructor.
 */
package com.ixnerix.yst.entity.company.vip;

import java.io.Serializable;

public class NotifiEnterShopInfo implements Serializable {

	public static final long serialVersionUID = -8455839653245794147L;

	public int id;
	public String name;
	public int sex;
	public int age;
	public String tag;
	public String nearBuy;
	public String time;

	public NotifiEnterShopInfo(int id, String name, int sex, int age, String tag, String nearBuy, String time) {
		this.id = id;
		this.name = name;
		this.sex = sex;
		this.age = age;
		this.tag = tag;
		this.nearBuy = nearBuy;
		this.time = time;
	}
}
