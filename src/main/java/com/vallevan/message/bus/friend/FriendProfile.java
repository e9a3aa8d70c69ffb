/*
 * Wraps a TIMUserProfile and reads display values from it: the avatar URL, a name chosen by
 * fallback, and the role, UID and company ID. The last three are decoded as UTF-8 from the
 * profile's custom byte fields. A missing field or map gives a fixed default instead of null.
 */
package com.vallevan.message.bus.friend;

import android.util.Log;

import com.tencent.TIMUserProfile;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class FriendProfile {
	private TIMUserProfile userProfile;
	
	public FriendProfile(TIMUserProfile profile) {
		userProfile = profile;
	}
	
	public String getFaceUrl() {
		// A null profile yields an empty URL instead of a failure.
		if(userProfile == null) {
			return "";
		}
		return userProfile.getFaceUrl();
	}
	
	/**
	 * @return 返回用户的显示名，优先级为好友备注 -》 好友昵称 --》 用户帐号
	 */
	public String getDisplayName() {
		// Example: an empty remark with the nickname "Li" returns "Li"; when both are empty, the
		// identifier is returned.
		if(!userProfile.getRemark().equals("")) {
			return userProfile.getRemark();
		}
		if(!userProfile.getNickName().equals("")) {
			return userProfile.getNickName();
		}
		return userProfile.getIdentifier();
	}
	
	public String getIdentifier() {
		return userProfile.getIdentifier();
	}
	
	//通过自定义字段返回用户角色
	public String getRole() {
		Map<String, byte[]> info = userProfile.getCustomInfo();
		if(info != null) {
			try {
				byte[] roleByte = info.get("Tag_Profile_Custom_Role");
				if(roleByte != null) {
					String role = new String(roleByte, "UTF-8");
					Log.e("roleByte",role);
					return role;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// "0" is returned when the map or the role entry is missing, or when decoding fails.
		return "0";
	}

	public int getUid() {
		Map<String, byte[]> info = userProfile.getCustomInfo();
		if(info != null) {
			try {
				byte[] roleByte = info.get("Tag_Profile_Custom_UID");
				if(roleByte != null) {
					String role = new String(roleByte, "UTF-8");
					// A value that is not a decimal integer gives 0, as a missing one does.
					return Integer.valueOf(role);
				}
			} catch (UnsupportedEncodingException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public String getComid() {
		Map<String, byte[]> info = userProfile.getCustomInfo();
		if(info != null) {
			try {
				byte[] roleByte = info.get("Tag_Profile_Custom_Comid");
				if(roleByte != null) {
					String role = new String(roleByte, "UTF-8");
					return role;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// An empty string, not null, when the company ID entry is absent.
		return "";
	}
}
