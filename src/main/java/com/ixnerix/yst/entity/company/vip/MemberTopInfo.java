/*
 * Row for a ranked item with id, name and money text; the three-argument constructor leaves unit,
 * factory and dosage null, while the six-argument one fills all fields.
 */
package com.ixnerix.yst.entity.company.vip;

public class MemberTopInfo {

	public int id;
	public String name;
	public String money;
	public String unit;
	public String factory;
	public String dosage;

	public MemberTopInfo(int id, String name, String money) {
		this.id = id;
		this.name = name;
		this.money = money;
	}

	public MemberTopInfo(int id, String name, String money, String unit, String factory, String dosage) {
		this.id = id;
		this.name = name;
		this.money = money;
		this.unit = unit;
		this.factory = factory;
		this.dosage = dosage;
	}
}
