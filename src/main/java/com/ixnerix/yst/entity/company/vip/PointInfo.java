/*
 * Data point built either from a time with count and money, or from a name with count; neither
 * constructor sets ratio or color.
 */
package com.ixnerix.yst.entity.company.vip;

public class PointInfo {
	public String time;
	public String name;
	public int count;
	public String money;
	public String ratio;
	public String color;

	public PointInfo(String time, int count, String money) {
		this.time = time;
		this.count = count;
		this.money = money;
	}

	public PointInfo(String name, int count) {
		this.name = name;
		this.count = count;
	}
}
