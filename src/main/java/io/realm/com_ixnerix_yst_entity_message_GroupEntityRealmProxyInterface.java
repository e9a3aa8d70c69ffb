// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of GroupEntity, which the entity implements.
package io.realm;

public interface com_ixnerix_yst_entity_message_GroupEntityRealmProxyInterface {
    String realmGet$faceUrl();
    void realmSet$faceUrl(String value);
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$name();
    void realmSet$name(String value);
}
