/*
 * Data holder for one purchase record: its customer, time and bought items.
 */
package com.ixnerix.yst.ui.bridge.company.vip;

import android.text.TextUtils;

import java.util.List;

public class BuyDragHistoryInfo {


    public String         id;
    public String         name;
    public CustomerBean   customer;
    public String         time;
    public List<BuyDragHistoryItem> items;

    /**
     * True when the customer is null or the customer's phone is null or empty.
     */
    public boolean isCustomerMissing() {
        return customer == null || TextUtils.isEmpty(customer.phone);
    }


    public class CustomerBean {

        public String id;
        public String name;
        public String avatar;
        public String phone;
        public String vipNumber;


    }

}
