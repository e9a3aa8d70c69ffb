// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of BankCardEntity, which the entity implements.
package io.realm;

public interface com_ixnerix_yst_entity_setting_BankCardEntityRealmProxyInterface {
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$card();
    void realmSet$card(String value);
    String realmGet$bank_name();
    void realmSet$bank_name(String value);
    String realmGet$identity_no();
    void realmSet$identity_no(String value);
    String realmGet$logo();
    void realmSet$logo(String value);
    String realmGet$bank();
    void realmSet$bank(String value);
}
