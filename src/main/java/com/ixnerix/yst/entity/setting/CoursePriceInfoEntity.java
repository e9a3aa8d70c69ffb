/*
 * Holds one course price record as public int and String fields with plain getters and setters,
 * with no checks on any value. It is Serializable so the whole record can be passed between
 * components, and unlike the other entities here it is not a Realm object, so nothing in it is
 * stored by Realm.
 */
package com.ixnerix.yst.entity.setting;

import java.io.Serializable;

public class CoursePriceInfoEntity implements Serializable {

	public static final long serialVersionUID = 3190970830517040330L;

	public int enabled;

	public String company_name;

	/** 购买价格 */
	public int money;

	public int addition;

	public String tips;

	public int status;

	/**
	 * The parameter order puts addition before money. A call such as (1, name, 5, 100, 0, tips)
	 * stores addition 5 and money 100, and swapping the two ints still compiles without any
	 * warning.
	 */
	public CoursePriceInfoEntity(int enabled, String company_name, int addition, int money, int status, String tips) {
		super();
		this.enabled = enabled;
		this.company_name = company_name;
		this.money = money;
		this.status = status;
		this.tips = tips;
		this.addition = addition;
	}

	public int getAddition() {
		return addition;
	}

	public void setAddition(int addition) {
		this.addition = addition;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
