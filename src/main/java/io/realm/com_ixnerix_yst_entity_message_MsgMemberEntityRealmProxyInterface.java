// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of MsgMemberEntity, which the entity implements.
package io.realm;

public interface com_ixnerix_yst_entity_message_MsgMemberEntityRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$faceUrl();
    void realmSet$faceUrl(String value);
}
