/*
 * States that decide when an image message is added relative to its upload.
 */
package com.vallevan.message.bus.listener;

/**
 * 图片类型  AddPre:表示预加载图标   AddBehind:表示图片上传后再添加  AddNothing:表示上传后不再添加
 */
public enum  ImageMessageType {
     AddPre,AddBehind,AddNothing,RestartAdd,
}
