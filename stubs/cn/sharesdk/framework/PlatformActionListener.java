/*
 * Plain stand-in for ShareSDK (cn.sharesdk), a sharing and third-party sign-in service that no
 * registry here serves and that is not rebuilt: no platform client is installed here, so every
 * share and sign-in request ends in the listener's onError.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
