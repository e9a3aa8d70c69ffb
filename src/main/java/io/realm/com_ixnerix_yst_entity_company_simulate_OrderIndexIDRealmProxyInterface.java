// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of OrderIndexID, which the entity implements.
package io.realm;

public interface com_ixnerix_yst_entity_company_simulate_OrderIndexIDRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$userid();
    void realmSet$userid(String value);
    int realmGet$practice_id();
    void realmSet$practice_id(int value);
}
