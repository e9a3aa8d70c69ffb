/*
 * Conversation and update categories, held as plain constants with no behaviour.
 */
package com.vallevan.message.bus.listener;

public enum ConversationType {
    C2C, Group, Notity, Service, FriendUpdate,GroupUpadte,User
}
