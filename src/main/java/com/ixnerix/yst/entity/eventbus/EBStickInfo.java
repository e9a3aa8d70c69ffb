/*
 * Event pairing an isTick flag with a temIdentify string.
 */
package com.ixnerix.yst.entity.eventbus;

public class EBStickInfo {

	public boolean isTick;
	public String temIdentify;

	public EBStickInfo(boolean isTick, String temIdentify) {
		this.isTick = isTick;
		this.temIdentify = temIdentify;
	}
}
