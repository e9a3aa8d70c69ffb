/*
 * Stores a bank card's bank, logo, card, name, bank name and identity number as a Realm object.
 * Public accessors call the realmGet$ and realmSet$ proxy methods, which here read and write the
 * fields directly. Getters exist for name, card, logo, bank and bank_name, but setters only for
 * name, logo and bank. identity_no has neither, so it is reached only through
 * realmGet$identity_no, realmSet$identity_no or the public field.
 */
package com.ixnerix.yst.entity.setting;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_setting_BankCardEntityRealmProxyInterface;

import java.io.Serializable;

public class BankCardEntity extends RealmObject implements Serializable,
        com_ixnerix_yst_entity_setting_BankCardEntityRealmProxyInterface {
    public static final long serialVersionUID = 8736897897223474608L;

    public String bank;
    public String logo;
    public String card;
    public String name;
    public String bank_name;
    public String identity_no;


    /**
     * This no-argument constructor is the only one, so every field starts null and is filled
     * through setters, realmSet$ methods or the public fields.
     */
    public BankCardEntity() {
        super();
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getCard() {
        return realmGet$card();
    }

    public String getLogo() {
        return realmGet$logo();
    }

    public void setLogo(String logo) {
        realmSet$logo(logo);
    }

    public String getBank() {
        return realmGet$bank();
    }

    public void setBank(String bank) {
        this.realmSet$bank(bank);
    }

    public String getBank_name() {
        return realmGet$bank_name();
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$card() {
        return card;
    }

    @Override
    public void realmSet$card(String card) {
        this.card = card;
    }

    @Override
    public String realmGet$bank_name() {
        return bank_name;
    }

    @Override
    public void realmSet$bank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    @Override
    public String realmGet$identity_no() {
        return identity_no;
    }

    @Override
    public void realmSet$identity_no(String identity_no) {
        this.identity_no = identity_no;
    }

    @Override
    public String realmGet$logo() {
        return logo;
    }

    @Override
    public void realmSet$logo(String logo) {
        this.logo = logo;
    }

    @Override
    public String realmGet$bank() {
        return bank;
    }

    @Override
    public void realmSet$bank(String bank) {
        this.bank = bank;
    }
}
