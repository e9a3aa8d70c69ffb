// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of OptionEntity, which the entity implements.
package io.realm;

public interface com_ixnerix_yst_entity_company_simulate_OptionEntityRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$description();
    void realmSet$description(String value);
    int realmGet$correct();
    void realmSet$correct(int value);
}
