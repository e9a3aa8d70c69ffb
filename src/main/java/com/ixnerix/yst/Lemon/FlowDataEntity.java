/*
 * Holds one page of list items, a flag telling whether more pages exist, and a total count.
 */
package com.ixnerix.yst.Lemon;

import java.util.ArrayList;

/**
 * Lemon框架里流式数据通用Entity
 */
public class FlowDataEntity<T> {
    private ArrayList<T> items;
    private boolean more;
    /**
     * total is read only by toString; nothing here sets it, so it stays 0.
     */
    private long total;

    public void setMore(boolean more) {
        this.more = more;
    }

    public boolean hasMore() {
        return more;
    }


    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    /**
     * A null list counts as empty, so this check is safe to call before getItems.
     */
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    @Override
    public String toString() {
        return "FlowDataEntity{" +
                "items=" + items +
                ", more=" + more +
                ", total=" + total +
                '}';
    }
}
