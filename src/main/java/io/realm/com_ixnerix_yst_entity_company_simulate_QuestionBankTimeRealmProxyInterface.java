// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of QuestionBankTime, which the entity implements.
package io.realm;

public interface com_ixnerix_yst_entity_company_simulate_QuestionBankTimeRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$last_timer();
    void realmSet$last_timer(String value);
}
