/*
 * Basic VIP profile: name, integer sex code, birthday, card number and mobile, all set by one
 * constructor.
 */
package com.ixnerix.yst.entity.company.vip;

public class VipBaseInfo {
	public String name;
	public int sex;
	public String birthday;
	public String cardNum;
	public String mobile;

	public VipBaseInfo(String name, int sex, String birthday, String cardNum, String mobile) {
		this.name = name;
		this.sex = sex;
		this.birthday = birthday;
		this.cardNum = cardNum;
		this.mobile = mobile;
	}
}
