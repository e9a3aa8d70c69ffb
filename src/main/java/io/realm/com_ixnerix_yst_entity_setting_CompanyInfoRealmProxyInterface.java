// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of CompanyInfo, which the entity implements.
package io.realm;

public interface com_ixnerix_yst_entity_setting_CompanyInfoRealmProxyInterface {
    int realmGet$department_id();
    void realmSet$department_id(int value);
    String realmGet$department_name();
    void realmSet$department_name(String value);
    String realmGet$department_address();
    void realmSet$department_address(String value);
    int realmGet$ismanager();
    void realmSet$ismanager(int value);
    String realmGet$company_logo();
    void realmSet$company_logo(String value);
    String realmGet$company_name();
    void realmSet$company_name(String value);
    int realmGet$company_id();
    void realmSet$company_id(int value);
    String realmGet$company_nav_name();
    void realmSet$company_nav_name(String value);
    String realmGet$job();
    void realmSet$job(String value);
    String realmGet$staff_id();
    void realmSet$staff_id(String value);
}
