/*
 * Plain stand-in for ShareSDK (cn.sharesdk), a sharing and third-party sign-in service that no
 * registry here serves and that is not rebuilt: no platform client is installed here, so every
 * share and sign-in request ends in the listener's onError.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
