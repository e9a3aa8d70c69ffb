/*
 * Summary row of one order: id, order number, time and money text, kept as given.
 */
package com.ixnerix.yst.entity.company.vip;

public class OrderInfo {
	public int id;
	public String no;
	public String time;
	public String money;

	public OrderInfo(int id, String no, String time, String money) {
		this.id = id;
		this.no = no;
		this.time = time;
		this.money = money;
	}
}
