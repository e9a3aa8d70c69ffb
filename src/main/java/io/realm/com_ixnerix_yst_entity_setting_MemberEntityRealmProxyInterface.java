// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of MemberEntity, which the entity implements.
package io.realm;

import com.ixnerix.yst.entity.setting.ComExpired;
import com.ixnerix.yst.entity.setting.CompanyInfo;
import com.ixnerix.yst.entity.setting.FreeLimit;
import com.ixnerix.yst.entity.setting.UserComExpire;

/**
 * Each stored field has a realmGet$ and realmSet$ pair of the same type, and the entity implements
 * them. Four pairs hold other Realm objects instead of plain values: com_expired, companyinfo,
 * free_limit and user_com_expire.
 */
public interface com_ixnerix_yst_entity_setting_MemberEntityRealmProxyInterface {
    String realmGet$avatar();
    void realmSet$avatar(String value);
    String realmGet$birthday();
    void realmSet$birthday(String value);
    /**
     * ComExpired has the same expire_time and expired fields as FreeLimit and UserComExpire, but
     * each is its own type and field here, so code that reads one expiry does not read the others.
     */
    ComExpired realmGet$com_expired();
    void realmSet$com_expired(ComExpired value);
    String realmGet$company_apply_url();
    void realmSet$company_apply_url(String value);
    int realmGet$company_audit_status();
    void realmSet$company_audit_status(int value);
    /**
     * CompanyInfo holds the department, company and job details as one linked object, not as
     * columns of this record.
     */
    CompanyInfo realmGet$companyinfo();
    void realmSet$companyinfo(CompanyInfo value);
    String realmGet$education();
    void realmSet$education(String value);
    String realmGet$email();
    void realmSet$email(String value);
    FreeLimit realmGet$free_limit();
    void realmSet$free_limit(FreeLimit value);
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$im_user_sign();
    void realmSet$im_user_sign(String value);
    String realmGet$im_userid();
    void realmSet$im_userid(String value);
    String realmGet$mobile();
    void realmSet$mobile(String value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$province();
    void realmSet$province(String value);
    int realmGet$pwd_empty();
    void realmSet$pwd_empty(int value);
    int realmGet$sex();
    void realmSet$sex(int value);
    UserComExpire realmGet$user_com_expire();
    void realmSet$user_com_expire(UserComExpire value);
    String realmGet$usertoken();
    void realmSet$usertoken(String value);
    int realmGet$wx_bind();
    void realmSet$wx_bind(int value);
}
