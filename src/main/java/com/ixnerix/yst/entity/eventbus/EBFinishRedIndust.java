/*
 * Event carrying a single finish flag set at construction.
 */
package com.ixnerix.yst.entity.eventbus;

public class EBFinishRedIndust {
	public boolean isFinish;

	public EBFinishRedIndust(boolean isFinish) {
		this.isFinish = isFinish;
	}
}
