// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of SearchEntity, which the entity implements.
package io.realm;

public interface com_ixnerix_yst_entity_lesson_SearchEntityRealmProxyInterface {
    long realmGet$addTime();
    void realmSet$addTime(long value);
    String realmGet$title();
    void realmSet$title(String value);
}
