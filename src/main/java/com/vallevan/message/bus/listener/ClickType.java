/*
 * Kinds of click on a chat item that a handler can tell apart, resend among them.
 */
package com.vallevan.message.bus.listener;

//点击的类型（发送语音、再次发送）
public enum ClickType {
    Sound,Image,Location,Resend,Custom,Header,Text
}
