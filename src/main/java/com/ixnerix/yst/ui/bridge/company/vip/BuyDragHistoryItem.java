/*
 * Data holder for one bought entry: type, title, cover, count and price.
 */
package com.ixnerix.yst.ui.bridge.company.vip;

public class BuyDragHistoryItem {
    public String id;
    public String type;
    public String title;
    public String cover;
    public int    count;
    public String price;
}
