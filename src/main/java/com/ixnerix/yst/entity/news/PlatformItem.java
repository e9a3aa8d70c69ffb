/*
 * Pairs a display name with a share platform. Each constructor fills only one of the two and
 * leaves the other null.
 */
package com.ixnerix.yst.entity.news;

import cn.sharesdk.framework.Platform;

import java.io.Serializable;

public class PlatformItem implements Serializable {
    public static final long serialVersionUID = -2561663378852128264L;

    public String name;
    public Platform platform;


    public PlatformItem(String name) {
        this.name = name;
    }

    public PlatformItem(Platform platform) {
        this.platform = platform;
    }
}
