/*
 * Event carrying one success flag, set at construction.
 */
package com.ixnerix.yst.entity.eventbus;

public class EBPayVipComplete {
	public boolean isSuccess;

	public EBPayVipComplete(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
