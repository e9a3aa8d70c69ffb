/*
 * Read-only unread message count, 0 when nothing has set the field.
 */
package com.ixnerix.yst.entity.message;

import java.io.Serializable;

/**
 * 未读消息数
 */
public class MessageNumEntity implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }
}
