/*
 * Serializable tag pairing a numeric id with a display name, both set by the constructor.
 */
package com.ixnerix.yst.entity.company.vip;

import java.io.Serializable;

public class TagsInfo implements Serializable {

	public static final long serialVersionUID = 1873859456338527082L;
	public int id;
	public String name;

	public TagsInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
