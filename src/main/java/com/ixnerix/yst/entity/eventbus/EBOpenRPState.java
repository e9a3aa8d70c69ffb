/*
 * Event with one open flag; the constructor always overwrites its true default.
 */
package com.ixnerix.yst.entity.eventbus;

public class EBOpenRPState {

	public boolean isOpenRp = true;

	public EBOpenRPState(boolean isOpenRp) {
		this.isOpenRp = isOpenRp;
	}
}
