/*
 * Detail of one seller order: id, number, time, integer money, the customer and the list of bought
 * medicine items.
 */
package com.ixnerix.yst.entity.company.vip;

import com.ixnerix.yst.ui.bridge.company.vip.BuyDragHistoryItem;

import java.util.List;

public class SellerOrderDetailInfo {

	public int id;
	public String no;
	public String time;
	public int money;
	public CustomerBean customer;
	public List<BuyDragHistoryItem> medicines;

	public SellerOrderDetailInfo() {
	}

	/**
	 * Fills only customer and medicines; id, no, time and money keep their defaults.
	 */
	public SellerOrderDetailInfo(CustomerBean customer, List<BuyDragHistoryItem> medicines) {
		this.customer = customer;
		this.medicines = medicines;
	}

	/**
	 * Inner non-static class, so each CustomerBean needs an enclosing SellerOrderDetailInfo
	 * instance to be created.
	 */
	public class CustomerBean {
		public String faceURL;
		public String name;
		public String mobile;
		public String vipNum;

		public CustomerBean(String faceURL, String name, String mobile, String vipNum) {
			this.faceURL = faceURL;
			this.name = name;
			this.mobile = mobile;
			this.vipNum = vipNum;
		}
	}
}
