/*
 * Holds a group's detail and the current user's own membership info, both taken from one
 * TIMGroupCacheInfo at construction, and exposes selected fields of each. The custom level is read
 * as UTF-8 text from the group's custom map.
 */
package com.vallevan.message.bus.group;

import com.tencent.TIMGroupBasicSelfInfo;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupReceiveMessageOpt;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GroupProfile {
	private TIMGroupDetailInfo groupDetail;
	private TIMGroupBasicSelfInfo selfInfo;
	public GroupProfile(TIMGroupCacheInfo cacheInfo) {
		groupDetail = cacheInfo.getGroupInfo();
		selfInfo = cacheInfo.getSelfInfo();
	}
	public String getGroupId() {
		return groupDetail.getGroupId();
	}
	public String getFaceUrl() {
		// A null detail yields an empty URL.
		if(groupDetail == null) {
			return "";
		}
		return groupDetail.getFaceUrl();
	}
	public String getGroupName() {
		return groupDetail.getGroupName();
	}
	public TIMGroupReceiveMessageOpt getRecvMsgOption() {
		return selfInfo.getRecvMsgOption();
	}
	public String getCustomLevel(){
		Map<String, byte[]> info = groupDetail.getCustom();
		if(info != null) {
			try {
				byte[] roleByte = info.get("CustomLevel");
				if(roleByte != null) {
					String role = new String(roleByte, "UTF-8");
					return role;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// "1" is returned when the map or the CustomLevel entry is missing, or when decoding
		// fails.
		return "1";
	}
}
