// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of UserComExpire, which the entity implements.
package io.realm;

public interface com_ixnerix_yst_entity_setting_UserComExpireRealmProxyInterface {
    String realmGet$expire_time();
    void realmSet$expire_time(String value);
    int realmGet$expired();
    void realmSet$expired(int value);
}
