/*
 * Caches the user's groups from TIMGroupAssistant in a lazily created singleton, sorting them by
 * group type into three fixed lists. reload empties and refills those lists in place, updateGroup
 * and removeGroup change one group, clear drops the cache so the next getInstance loads it anew,
 * and every lookup scans them linearly.
 */
package com.vallevan.message.bus.group;

import com.tencent.TIMGroupAssistant;
import com.tencent.TIMGroupCacheInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupInfo {
	private static GroupInfo instance;
	//key是群类型，value为该类型群的列表
	private Map<String, List<GroupProfile>> groups = new HashMap<>();
	
	private GroupInfo() {
		// Only these three types get lists, and reload drops groups of any other type.
		groups.put("Public", new ArrayList<GroupProfile>());
		groups.put("Private", new ArrayList<GroupProfile>());
		groups.put("ChatRoom", new ArrayList<GroupProfile>());
		reload();
	}
	
	public synchronized static GroupInfo getInstance() {
		if(instance == null) {
			instance = new GroupInfo();
		}
		return instance;
	}
	
	public void reload() {
		for (String key : groups.keySet()) {
			// The lists are cleared rather than replaced, so the three keys always exist.
			groups.get(key).clear();
		}
		List<TIMGroupCacheInfo> groupCacheList = TIMGroupAssistant.getInstance().getGroups(null);
		if(groupCacheList == null) return;
		for (TIMGroupCacheInfo tmp : groupCacheList) {
			List<GroupProfile> l = groups.get(tmp.getGroupInfo().getGroupType());
			if(l == null) continue;
			l.add(new GroupProfile(tmp));			
		}
	}
	
	public boolean containsGroup(String id) {
		for (String key : groups.keySet()) {
			List<GroupProfile> l = groups.get(key);
			for (GroupProfile profile : l) {
				// The first match wins, so the order in which types are searched follows HashMap
				// iteration.
				if(profile.getGroupId().equals(id)) return true;
			}
		}
		return false;
	}
	
	public String getGroupName(String id) {
		for (String key : groups.keySet()) {
			List<GroupProfile> l = groups.get(key);
			for (GroupProfile profile : l) {
				if(profile.getGroupId().equals(id)) return profile.getGroupName();
			}
		}
		// An empty string, not null, when no cached group has that ID.
		return "";
	}
	
	public GroupProfile getGroup(String type, String groupId) {
		// type must be one of "Public", "Private" or "ChatRoom", because only those keys have
		// lists.
		List<GroupProfile> l = groups.get(type);
		for (GroupProfile groupProfile : l) {
			if(groupProfile.getGroupId().equals(groupId)) return groupProfile;
		}
		return null;
	}
	
	/**
	 * Replaces the cached profile of the group, or adds it; groups of other types are dropped as in
	 * reload.
	 */
	public void updateGroup(TIMGroupCacheInfo info) {
		removeGroup(info.getGroupInfo().getGroupId());
		List<GroupProfile> l = groups.get(info.getGroupInfo().getGroupType());
		if(l == null) return;
		l.add(new GroupProfile(info));
	}
	
	public void removeGroup(String id) {
		for (String key : groups.keySet()) {
			Iterator<GroupProfile> it = groups.get(key).iterator();
			while (it.hasNext()) {
				if(it.next().getGroupId().equals(id)) it.remove();
			}
		}
	}
	
	public void clear() {
		synchronized (GroupInfo.class) {
			if(instance == this) instance = null;
		}
	}
	
}
