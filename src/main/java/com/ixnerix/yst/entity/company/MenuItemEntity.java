/*
 * Serializable menu entry built from an int or a numeric-string model id; setPath is its only
 * setter. getTitleTxt picks the shown label, and isSupport compares the entry's required version
 * with the installed app version.
 */
package com.ixnerix.yst.entity.company;

import android.text.TextUtils;

import com.ixnerix.yst.base.YaoSTApplication;

import java.io.Serializable;

import yst.vodjk.library.utils.AppUtil;

/**
 * 菜单项（首页菜单、企业应用、发现、我的）：ActivityUtil.openMenuItem 按 model/path 跳转
 */
public class MenuItemEntity implements Serializable {
    private String model;
    private int modelid;
    private String name;
    private String title;
    private String path;
    private String version;
    private String download;
    private String module_name;
    private String icon;
    private int has_child;
    private int currentShopIndex;
    private String currentShopName;

    /**
     * 只带地址的混合应用
     */
    public MenuItemEntity(String url) {
        // Model "hybrid", model id 0 and empty name, version and download; the empty version makes
        // isSupport return true.
        this("hybrid", 0, "", url, "", "");
    }

    public MenuItemEntity(String model, int modelid, String name, String path, String version, String download) {
        this.model = model;
        this.modelid = modelid;
        this.name = name;
        this.path = path;
        this.version = version;
        this.download = download;
    }

    public MenuItemEntity(String model, String modelid, String name, String path, String version, String download) {
        // Null or empty modelid becomes 0 and "12" becomes 12, while non-numeric text throws
        // NumberFormatException out of the constructor.
        this(model, TextUtils.isEmpty(modelid) ? 0 : Integer.parseInt(modelid), name, path, version, download);
    }

    public String getModel() {
        return model;
    }

    public int getModelid() {
        return modelid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 显示用标题：有 title 用 title，否则用 name
     */
    public String getTitleTxt() {
        // Example: title "" with name "Scan" returns "Scan"; a null title does the same.
        return TextUtils.isEmpty(title) ? name : title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVersion() {
        return version;
    }

    public String getDownload() {
        return download;
    }

    public String getModule_name() {
        return module_name;
    }

    public String getIcon() {
        return icon;
    }

    public int getHas_child() {
        return has_child;
    }

    /**
     * 本应用的版本不低于菜单项要求的版本（去掉点按整数比较，同 MoreSettingPresenter）时才能打开；没写版本的都能打开
     */
    public boolean isSupport() {
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        try {
            // Dots are removed and both sides parsed as integers: a required "1.2.3" gives 123, an
            // app version "1.3.0" gives 130, and 123 <= 130 means supported.
            return Integer.parseInt(version.replace(".", "")) <= Integer.parseInt(AppUtil.getVersion(YaoSTApplication.getContext()).replace(".", ""));
        } catch (NumberFormatException e) {
            // Any side that doesn't parse, such as "1.2-beta", counts as unsupported.
            return false;
        }
    }

    public int getCurrentShopIndex() {
        return currentShopIndex;
    }

    public String getCurrentShopName() {
        return currentShopName;
    }
}
