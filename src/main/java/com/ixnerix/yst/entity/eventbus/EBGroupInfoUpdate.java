/*
 * Event flagging a group info update; desc stays null when the one-argument constructor is used.
 */
package com.ixnerix.yst.entity.eventbus;

public class EBGroupInfoUpdate {
	public boolean isGroupInfoUpdate;
	public String desc;

	public EBGroupInfoUpdate(boolean isGroupInfoUpdate) {
		this.isGroupInfoUpdate = isGroupInfoUpdate;
	}

	public EBGroupInfoUpdate(boolean isGroupInfoUpdate, String desc) {
		this.isGroupInfoUpdate = isGroupInfoUpdate;
		this.desc = desc;
	}
}
