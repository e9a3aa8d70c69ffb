/*
 * Holds an order's status, version and id as plain public fields, with no logic.
 */
package com.ixnerix.yst.entity.lesson.video;

public class OrderCreatEntity {
    public int order_status;
    public String version;
    public int order_id;
}
