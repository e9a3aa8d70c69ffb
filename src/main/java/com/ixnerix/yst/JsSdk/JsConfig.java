/*
 * Holds constants for the bridge between web-page JavaScript and the app. These are the names of
 * the injected bridge and callback objects, the result keys success, error and complete, numeric
 * codes for each view or API action, and strings naming action and link types. All members are
 * static and are read directly from the class.
 */
package com.ixnerix.yst.JsSdk;

import com.ixnerix.yst.base.YaoSTApplication;

public class JsConfig {

    /**
     * Copied from YaoSTApplication.isDebug once, when this class is initialised, so later changes
     * to that flag are not seen here.
     */
    public static boolean isDebug = YaoSTApplication.isDebug;
    //JS代码注入ID
    public static String ObjectBridge = "XINMA_JSSDK_BRIDGE";
    public static String ObjectCallBack = "XINMA_JSSDK_CALLBACK";

    public static String js_success = "success";
    public static String js_error = "error";
    public static String js_complete = "complete";


    public static final int JS_viewSetBackAction = 1;//更改返回按钮点击事件

    public static final int JS_viewSetTitle = 2;// 更改title

    public static final int JS_viewSetMoreAction = 3;// 更改更多要点击的内容

    public static final int JS_viewShowToast = 4;   //显示Toast

    public static final int JS_viewHidePro = 5; // 隐藏加载框

    public static final int JS_viewShowPro = 6; //显示加载框

    public static final int JS_viewReset = 7; //页面重置

    public static final int JS_viewBack = 8; //返回

    /**
     * Codes 9 and 11 are the API calls, and 10, which sits between them, is the success callback.
     */
    public static final int JS_apiGet = 9;
    public static final int JS_apiPost = 11;

    public static final int JS_SuccessCallBack = 10; //接口调用成功回调


    public static final int JS_apiStateChange = 12;  //网络变化回调方法

    public static final int JS_viewChooseCompanyContacts = 13; //选择通讯录


    public static final int JS_viewChooseMobileContacts = 14; //选择手机号码

    public static final int JS_viewChooseWifi = 15;

    public static final int JS_viewGetWifi = 16; //获取wifi 信息

    public static final int JS_viewChooseLocation = 17; //选择 位置 信息

    public static final int JS_viewGetLocation = 18; //获取 位置 信息

    public static final int JS_viewChooseImage = 19; //选择 图片信息

    public static final int JS_viewGoNativePage = 20;

    public static final int JS_viewGoodsPay = 21;

    public static final int JS_viewGoodsDetail = 22;

    public static final String JS_ActionType_Close = "close";

    public static final String JS_ActionType_Search = "search";

    public static final String JS_ActionType_Share = "share";

    public static final String JS_LinkAction = "link";  // 表示链接 可以通过type 跳转

    public static final String JS_AppAction = "app";  // 表示直接跳转到app中的

}
