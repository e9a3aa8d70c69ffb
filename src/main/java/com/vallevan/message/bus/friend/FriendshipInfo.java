/*
 * Keeps a process-wide cache of the friend list, grouped by friend-group name. It is filled from
 * TIMFriendshipProxy on first access and again whenever reload is called. Lookups scan every group
 * linearly, so reload must run after the friend list changes before new entries can be found.
 */
package com.vallevan.message.bus.friend;

import android.util.Log;

import com.tencent.TIMFriendGroup;
import com.tencent.TIMFriendshipProxy;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendshipInfo {
	private final String tag = "FriendshipInfoManager";
	private static FriendshipInfo instance;
	//好友分组名
	private List<String> groupNames = new ArrayList<>();
	//key为好友分组，value为组内好友的资料列表
	private Map<String, List<FriendProfile>> groups = new HashMap<>();
	
	private FriendshipInfo() {
		reload();
	}
	
	/**
	 * synchronized so that concurrent first calls build and load only one instance.
	 */
	public synchronized static FriendshipInfo getInstance() {
		if(instance == null) {
			instance = new FriendshipInfo();
		}
		return instance;
	}
	
	public void reload() {
		// Both collections are cleared first, so a null result from the proxy leaves the cache
		// empty rather than stale.
		groupNames.clear();
		groups.clear();
		List<TIMFriendGroup> friends = TIMFriendshipProxy.getInstance().getFriendsByGroups(null);
		if(friends == null) return;
		for (TIMFriendGroup group : friends) {
			groupNames.add(group.getGroupName());
			List<FriendProfile> profiles = new ArrayList<>();
			for (TIMUserProfile profile : group.getProfiles()) {
				// Logs the same name that FriendProfile.getDisplayName would pick: remark, then
				// nickname, then identifier.
				if(!profile.getRemark().equals("")) {
					Log.e("TIMUserProfile", profile.getRemark());
				}else if(!profile.getNickName().equals("")){
					Log.e("TIMUserProfile", profile.getNickName());
				}else {
					Log.e("TIMUserProfile", profile.getIdentifier());
				}
				profiles.add(new FriendProfile(profile));
			}
			// Groups with the same name share one key, so the later group's list replaces the
			// earlier one while groupNames keeps both names.
			groups.put(group.getGroupName(), profiles);
		}
	}
	
	/**
	 * id must not be null; a friend listed in several groups is still reported once.
	 */
	public boolean containsFriend(String id) {
		for (String groupName : groups.keySet()) {
			List<FriendProfile> l = groups.get(groupName);
			for (FriendProfile profile : l) {
				if(id.equals(profile.getIdentifier())) return true;
			}
		}	
		return false;
	}
	
	public FriendProfile getFriend(String identifier) {
		for (String groupName : groups.keySet()) {
			List<FriendProfile> l = groups.get(groupName);
			for (FriendProfile profile : l) {
				if(identifier.equals(profile.getIdentifier())) return profile;
			}
		}
		// null when no cached friend has this identifier.
		return null;
	}
	
}
