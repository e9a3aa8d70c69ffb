/*
 * Serializable event wrapping an ArrayList of TagsInfo; both the list and TagsInfo are
 * Serializable, so the whole event can be serialized.
 */
package com.ixnerix.yst.entity.eventbus;

import com.ixnerix.yst.entity.company.vip.TagsInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class EBEditTagsInfo implements Serializable {

	/**
	 * 修改标签返回EventBus
	 *
	 */

	public static final long serialVersionUID = -4651028226705152246L;
	public ArrayList<TagsInfo> tagsInfos;

	public EBEditTagsInfo(ArrayList<TagsInfo> tagsInfos) {
		this.tagsInfos = tagsInfos;
	}
}
