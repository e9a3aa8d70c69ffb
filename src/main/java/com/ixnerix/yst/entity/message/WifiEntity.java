/*
 * Fixes a network's name, mac and signal level at construction. There are no setters, so a changed
 * reading needs a new instance.
 */
package com.ixnerix.yst.entity.message;

import java.io.Serializable;

/**
 * 一个 wifi：名称(SSID)、mac(BSSID)、信号强度
 */
public class WifiEntity implements Serializable {
    private String name;
    private String mac;
    private int level;

    public WifiEntity(String name, String mac, int level) {
        this.name = name;
        this.mac = mac;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getLevel() {
        return level;
    }
}
