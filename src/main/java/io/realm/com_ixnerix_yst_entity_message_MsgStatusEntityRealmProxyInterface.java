// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of MsgStatusEntity, which the entity implements.
package io.realm;

public interface com_ixnerix_yst_entity_message_MsgStatusEntityRealmProxyInterface {
    boolean realmGet$actionEnable();
    void realmSet$actionEnable(boolean value);
    boolean realmGet$argee();
    void realmSet$argee(boolean value);
}
