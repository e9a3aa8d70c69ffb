/*
 * Plain stand-in for ShareSDK (cn.sharesdk), a sharing and third-party sign-in service that no
 * registry here serves and that is not rebuilt: no platform client is installed here, so every
 * share and sign-in request ends in the listener's onError.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /**
     * The platform of this name (one instance per name).
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
