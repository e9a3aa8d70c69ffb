// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of UserAnswerEntity, which the entity implements.
package io.realm;

public interface com_ixnerix_yst_entity_company_simulate_UserAnswerEntityRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$answer();
    void realmSet$answer(String value);
    boolean realmGet$isAnswerCorrect();
    void realmSet$isAnswerCorrect(boolean value);
    String realmGet$userID();
    void realmSet$userID(String value);
}
