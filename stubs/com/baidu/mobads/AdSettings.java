/*
 * Plain stand-in for the Baidu ad SDK (com.baidu.mobads), an ad service that no registry here
 * serves and that is not rebuilt: there is never an ad to show, so a splash ad request fails at
 * once and the app goes its no-ad way.
 */
package com.baidu.mobads;

public class AdSettings {

    private static boolean flag;

    /**
     * A switch of the ad SDK (named as the app calls it); kept, and changes nothing here.
     */
    public static void a(boolean value) {
        flag = value;
    }
}
