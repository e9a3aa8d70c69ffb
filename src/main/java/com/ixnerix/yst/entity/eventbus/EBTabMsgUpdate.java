/*
 * Event carrying a remark name and an identifier string, both set once.
 */
package com.ixnerix.yst.entity.eventbus;

public class EBTabMsgUpdate {

	public String remarkName;
	public String identifier;

	public EBTabMsgUpdate(String remarkName, String identifier) {
		this.remarkName = remarkName;
		this.identifier = identifier;
	}
}
