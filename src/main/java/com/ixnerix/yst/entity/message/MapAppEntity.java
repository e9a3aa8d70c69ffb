/*
 * Holds one map application used for navigation choices: display name, package name and icon, each
 * null until its setter runs. It does not implement Serializable, so it cannot be passed as a
 * Serializable extra.
 */
package com.ixnerix.yst.entity.message;

import android.graphics.drawable.Drawable;

/**
 * 手机上已安装的地图应用（用于导航）
 */
public class MapAppEntity {
    private String name;
    private String packageName;
    private Drawable icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
