/*
 * Holds an avatar image reference and a time string for one entry.
 */
package com.ixnerix.yst.entity.company.vip;

public class EnterDetailInfo {
	public String avatar;
	public String time;

	public EnterDetailInfo(String avatar, String time) {
		this.avatar = avatar;
		this.time = time;
	}
}
