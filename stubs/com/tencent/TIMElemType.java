// In-process stand-in for the Tencent IM SDK (no messaging server here): kind of message element.
package com.tencent;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, Face, Location, GroupTips, GroupSystem
}
