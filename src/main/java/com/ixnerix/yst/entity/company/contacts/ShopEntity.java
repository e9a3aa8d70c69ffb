/*
 * A serializable shop record whose constructors set name and id plus either the active flag or the
 * employee count, never both. isActiveShop is true only when active is 1. Shops built by any
 * constructor other than the three-argument name-first one therefore read as inactive, because
 * active defaults to 0.
 */
package com.ixnerix.yst.entity.company.contacts;

import java.io.Serializable;

public class ShopEntity implements Serializable {
    public static final long serialVersionUID = 8715666666436121007L;
    public String name; //名字
    public int id; // 分店ID
    public int employee_count; // 分店员工数目
    public int active; // 是否激活分店  1:激活；0：没有激活

    public boolean isActiveShop() {
        return active == 1;
    }

    public ShopEntity(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public ShopEntity(String name, int id,int active) {
        this.name = name;
        this.id = id;
        this.active = active;

    }

    /**
     * Takes id first, unlike the two name-first constructors.
     */
    public ShopEntity(int id, String name,int employee_count) {
        this.id = id;
        this.name = name;
        this.employee_count = employee_count;
    }

    public ShopEntity(SearchShopEmployeeEntity searchShopEmployeeEntity) {
        this.id = searchShopEmployeeEntity.getId();
        this.name = searchShopEmployeeEntity.getName();
        this.employee_count = searchShopEmployeeEntity.getEmployee_count();
    }
}
