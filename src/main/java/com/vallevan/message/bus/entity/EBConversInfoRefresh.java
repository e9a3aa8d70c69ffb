/*
 * Empty marker type; it carries no data, so only its class identifies it.
 */
package com.vallevan.message.bus.entity;

public class EBConversInfoRefresh {

}
