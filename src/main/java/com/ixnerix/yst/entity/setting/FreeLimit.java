/*
 * Realm-storable pair of an expiry time string and an int expired flag, also Serializable. The
 * two-argument constructor writes through realmSet$ rather than the fields, so a proxy subclass
 * that overrides those methods receives the values.
 */
package com.ixnerix.yst.entity.setting;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_setting_FreeLimitRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class FreeLimit extends RealmObject implements Serializable,
		com_ixnerix_yst_entity_setting_FreeLimitRealmProxyInterface {

	public static final long serialVersionUID = -4139554540500658687L;

	/** 是否过期 */
	public int expired;

	public String expire_time;

	public FreeLimit() {
		// The context injection runs only when the instance is a RealmObjectProxy. A plain new
		// FreeLimit() skips it and just holds the field values.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public FreeLimit(String expire_time, int expired) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$expire_time(expire_time);
		realmSet$expired(expired);
	}

	@Override
	public String realmGet$expire_time() {
		return expire_time;
	}

	@Override
	public int realmGet$expired() {
		return expired;
	}

	@Override
	public void realmSet$expire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	@Override
	public void realmSet$expired(int expired) {
		this.expired = expired;
	}
}
