/*
 * Exposes methods to a WebView page through @JavascriptInterface. Each method takes a port number
 * that identifies the page's pending call, plus a JSON request string. A call either forwards work
 * to the hosting screen by posting Message objects on the shared WeakHandler, or answers directly:
 * proxied API requests through Lemon, location, Wi-Fi and stored member data. Answers go through
 * stateSuccess or stateError, which send a result message and then a complete message. Each
 * message is serialized, encoded, wrapped as a javascript: call to JsConfig.ObjectCallBack and
 * posted on the handler with what 10. Two methods cast the context to Activity.
 */
package com.ixnerix.yst.JsSdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnerix.yst.JsSdk.entity.EmptyEntity;
import com.ixnerix.yst.JsSdk.entity.JsChildEntity;
import com.ixnerix.yst.JsSdk.entity.JsContentEntity;
import com.ixnerix.yst.JsSdk.entity.JsFatherEntity;
import com.ixnerix.yst.JsSdk.utils.EncoderUtils;
import com.ixnerix.yst.Lemon.Lemon;
import com.ixnerix.yst.Lemon.RequestCall;
import com.ixnerix.yst.Lemon.listener.OnRequestStringListener;
import com.ixnerix.yst.entity.message.LocationEntity;
import com.ixnerix.yst.entity.message.WifiEntity;
import com.ixnerix.yst.entity.setting.MemberEntity;
import com.ixnerix.yst.utils.DeviceInfoUtils;
import com.ixnerix.yst.utils.GaoDeMapUtils;
import com.ixnerix.yst.utils.GsonUtil;
import com.ixnerix.yst.utils.PermissionUtils;
import com.ixnerix.yst.utils.UserMannager;
import com.ixnerix.yst.weight.MultiStateView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yst.ixnerix.library.utils.DataStoreUtil;
import yst.ixnerix.library.utils.SnackbarUtils;
import yst.ixnerix.library.utils.WeakHandler;

public class JsInterationObject{
    /**
     * Receives every Message this class posts, both the view commands and the javascript: answers
     * posted with what 10.
     */
    public WeakHandler handler;
    /**
     * getLocation and userSetInfo cast this to Activity, so those two methods need an Activity
     * here.
     */
    public Context context;

    public JsInterationObject(WeakHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @JavascriptInterface
    public void apiPost(final int port,String request) {
        if (JsConfig.isDebug) {
            Log.e("--apiPost--", port + " " + request);
        }
        // Non-JSON input, or a missing api, modules or params field, throws JSONException before
        // any request is sent; the catch then answers the page with error followed by complete.
        try {
            apiRequest(port, request, JsConfig.JS_apiPost);
        } catch (JSONException e) {
            stateError(port);
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void apiGet(final int port, String request) throws JSONException {
        if (JsConfig.isDebug) {
            Log.e("--apiGet--", port + " " + request);
        }
        try {
            apiRequest(port, request, JsConfig.JS_apiGet);
        } catch (JSONException e) {
            stateError(port);
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void viewShowToast(int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--viewShowToast--", port + " " + request);
        }
        // A type of "loading" shows the progress view. Any other type, for example "success" with
        // text "Saved", hides progress and posts the text as a toast. Success is reported at once,
        // without waiting for the view.
        JsContentEntity jsContentEntity = GsonUtil.fromJson(request, JsContentEntity.class);
        if ("loading".equals(jsContentEntity.type)) {
            sendMessageToView(JsConfig.JS_viewShowPro);
        } else {
            sendMessageToView(JsConfig.JS_viewHidePro);
            sendMessageToView(JsConfig.JS_viewShowToast, jsContentEntity.text);
        }
        stateSuccess(port);
    }

    @JavascriptInterface
    public void viewSetTitle(int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--viewSetTitle--", port + " " + request);
        }
        JsContentEntity jsContentEntity = GsonUtil.fromJson(request, JsContentEntity.class);
        sendMessageToView(JsConfig.JS_viewSetTitle, jsContentEntity.title);
        stateSuccess(port);
    }

    @JavascriptInterface
    public void viewSetMoreAction(int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--viewSetMoreAction--", port + " " + request);
        }
        JsContentEntity jsContentEntity = GsonUtil.fromJson(request, JsContentEntity.class);
        // Stores the port in the entity so the handler that receives it has the port of the page
        // call.
        jsContentEntity.setPort(port);
        sendMessageToView(JsConfig.JS_viewSetMoreAction, jsContentEntity);
        stateSuccess(port);
    }

    @JavascriptInterface
    public void viewSetBackAction(int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--viewSetBackAction--", port + " " + request);
        }
        JsContentEntity jsContentEntity = GsonUtil.fromJson(request, JsContentEntity.class);
        jsContentEntity.setPort(port);
        sendMessageToView(JsConfig.JS_viewSetBackAction, jsContentEntity);
        stateSuccess(port);
    }

    @JavascriptInterface
    public void viewReset(int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--viewReset--", port + " " + request);
        }
        sendMessageToView(JsConfig.JS_viewReset);
        stateSuccess(port);
    }

    @JavascriptInterface
    public void viewHideToast(int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--viewHideToast--", port + " " + request);
        }
        sendMessageToView(JsConfig.JS_viewHidePro);
        stateSuccess(port);
    }


    @JavascriptInterface
    public void chooseCompanyContact(int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--chooseCompyContacts--", port + " " + request);
        }
        // Only the port is passed on; this method sends no answer to the page itself.
        sendMessageToView(JsConfig.JS_viewChooseCompanyContacts, new JsContentEntity(port));
    }

    @JavascriptInterface
    public void chooseMobileContact(int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--chooseMobContacts--", port + " " + request);
        }
        sendMessageToView(JsConfig.JS_viewChooseMobileContacts, new JsContentEntity(port));
    }

    @JavascriptInterface
    public void chooseWifi(int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--chooseWifi--", port + " " + request);
        }
        sendMessageToView(JsConfig.JS_viewChooseWifi, new JsContentEntity(port));
    }

    @JavascriptInterface
    public void chooseLocation(int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--chooseLocation--", port + " " + request);
        }
        // The whole request is forwarded with its port set, and no answer is sent from here.
        JsContentEntity jsContentEntity = GsonUtil.fromJson(request, JsContentEntity.class);
        jsContentEntity.setPort(port);
        sendMessageToView(JsConfig.JS_viewChooseLocation, jsContentEntity);
    }

    @JavascriptInterface
    public void getLocation(final int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--getLocation--", port + " " + request);
        }
        final LocationEntity locationEntity=new LocationEntity();
        // Any Context that is not an Activity throws ClassCastException here.
        Activity mActivity=((Activity)context);
        Log.i("获取定位信息","开始");
        PermissionUtils mPermissionUtils=new PermissionUtils(mActivity);
        int mLocationPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
        // Without fine-location permission, the page gets error and complete at once. A rationale
        // snackbar is also shown, and the permissions listed by PermissionUtils are requested with
        // request code 202.
        if (mLocationPermission != PackageManager.PERMISSION_GRANTED) {
            stateError(port);
            SnackbarUtils.getInstance().show(mActivity,mActivity.getCurrentFocus(),"获取定位权限说明","根据用户位置信息提供更优服务");
            ActivityCompat.requestPermissions(mActivity,mPermissionUtils.permissions,202);
        }else {

            // The answer is sent from this callback, so it can arrive after getLocation has
            // returned; port is final so the callback can use it.
            GaoDeMapUtils.getInstance().startLocation(context, new GaoDeMapUtils.GetGooleMapListener() {
                @Override
                public void onMapListener(String address, AMapLocation aMapLoaction, boolean isSuccess) {
                    Log.i("获取定位信息","进入");
                    if(aMapLoaction!=null) {
                        Log.i("获取定位信息","不为空");
                        //1.控制已知字段非空
                        if(!TextUtils.isEmpty(aMapLoaction.getCityCode())&&!TextUtils.isEmpty(aMapLoaction.getPoiName())) {
                            Log.i("获取定位信息","name"+aMapLoaction.getPoiName());

                            locationEntity.setName(aMapLoaction.getPoiName());
                            locationEntity.setAddress(aMapLoaction.getAddress());
                            locationEntity.setLatitude(aMapLoaction.getLatitude());
                            locationEntity.setLongitude(aMapLoaction.getLongitude());
                            if(!TextUtils.isEmpty(locationEntity.getName())) {
                                // The data carries the name, address, latitude and longitude, with
                                // code 0.
                                JsChildEntity jsChildEntity = new JsChildEntity(locationEntity, 0, JsConfig.js_success);
                                stateSuccess(port, jsChildEntity);
                            }else {
                                stateError(port);
                            }
                        }else {
                            stateError(port);
                        }
                    }else {
                        Log.i("获取定位信息","没获取到");
                        stateError(port);
                    }
                }
            });

        }

    }

    @JavascriptInterface
    public void getWifi(final int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--getLocationInfo--", port + " " + request);
        }
        DeviceInfoUtils deviceInfo = DeviceInfoUtils.getInstance();
        // Success needs a connected Wi-Fi and a WifiEntity with a non-empty MAC; any other case is
        // answered with error.
        if (deviceInfo.isWifiConnected(context)) {
            WifiEntity wifiEntity = deviceInfo.getWifiInfo(context);

            if (wifiEntity != null && !TextUtils.isEmpty(wifiEntity.getMac())) {
                JsChildEntity jsChildEntity = new JsChildEntity(wifiEntity, 0, JsConfig.js_success);
                stateSuccess(port,jsChildEntity);
            } else {
                stateError(port);
            }

        } else {
            stateError(port);
        }

    }

    @JavascriptInterface
    public void getWifiState(final int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--userGetInfo--", port + " " + request);
        }
        DeviceInfoUtils deviceInfo = DeviceInfoUtils.getInstance();
        boolean state = deviceInfo.isWifiConnected(context);
        // Always answers success; the data is only the boolean connection state.
        JsChildEntity jsChildEntity = new JsChildEntity(state,0,JsConfig.js_success);
        stateSuccess(port,jsChildEntity);
    }

    @JavascriptInterface
    public void userGetInfo(final int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--userGetInfo--", port + " " + request);
        }
        // Reads the object stored under "member"; null means nothing is stored and is answered
        // with error.
        MemberEntity mMemberEntity = (MemberEntity) DataStoreUtil.getInstance(context).getloadDataFromLocate("member");
        if (mMemberEntity == null) {
            stateError(port);
        } else {
            JsChildEntity jsChildEntity = new JsChildEntity(mMemberEntity,0,JsConfig.js_success);
            stateSuccess(port,jsChildEntity);
        }
    }

    @JavascriptInterface
    public void userSetInfo(final int port, String request) {
        final MemberEntity mMemberEntity = GsonUtil.fromJson(request, MemberEntity.class);
        // A null parse result is answered with error, and nothing is saved.
        if (mMemberEntity == null) {
            stateError(port);
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserMannager.getInstance().saveUser(mMemberEntity);
                }
            });
            stateSuccess(port);
        }
    }

    @JavascriptInterface
    public void viewBack(final int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--viewBack--", port + " " + request);
        }
        sendMessageToView(JsConfig.JS_viewBack);
        stateSuccess(port);
    }

    @JavascriptInterface
    public void viewGoNativePage(final int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--viewGoNativePage--", port + " " + request);
        }
        // Forwarded with its port set; no answer is sent from here.
        JsContentEntity jsContentEntity = GsonUtil.fromJson(request, JsContentEntity.class);
        jsContentEntity.setPort(port);
        sendMessageToView(JsConfig.JS_viewGoNativePage, jsContentEntity);
    }

    @JavascriptInterface
    public void navigate(final int port, String request) {
        JsContentEntity jsContentEntity = GsonUtil.fromJson(request, JsContentEntity.class);
        // A null parse is answered with error. Otherwise success is sent right after posting
        // JS_viewGoodsDetail, without waiting for the view.
        if (jsContentEntity == null) {
            stateError(port);
        } else {
            jsContentEntity.setPort(port);
            sendMessageToView(JsConfig.JS_viewGoodsDetail, jsContentEntity);
            stateSuccess(port);
        }
    }

    @JavascriptInterface
    public void pay(final int port, String request) {
        JsContentEntity jsContentEntity = GsonUtil.fromJson(request, JsContentEntity.class);
        // A null parse is answered with error. Otherwise the entity is posted with its port, and
        // this method sends no answer.
        if (jsContentEntity == null) {
            stateError(port);
        } else {
            jsContentEntity.setPort(port);
            sendMessageToView(JsConfig.JS_viewGoodsPay, jsContentEntity);
        }
    }

    @JavascriptInterface
    public void chooseImage(final int port, String request) {
        if (JsConfig.isDebug) {
            Log.e("--chooseImage--", port + " " + request);
        }
        // Forwarded with its port set; no answer is sent from here.
        JsContentEntity jsContentEntity = GsonUtil.fromJson(request, JsContentEntity.class);
        jsContentEntity.setPort(port);
        sendMessageToView(JsConfig.JS_viewChooseImage, jsContentEntity);
    }

    /**
     * Reads the string fields api (the URL) and modules and the object params, sends the request
     * through Lemon, and answers the page from the response callback.
     */
    public void apiRequest(final int port, String request, int mode) throws JSONException {
        Map<String, Object> map = new HashMap();
        JSONObject object = new JSONObject(request);
        final String api = object.getString("api");
        String modules = object.getString("modules");
        JSONObject params = object.getJSONObject("params");

        // Each params value is stored as its toString form, so {"page":2,"tags":["a"]} becomes
        // page="2" and tags="[\"a\"]".
        Iterator iterator = params.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = params.get(key).toString();
            map.put(key, value);
        }

        UserMannager mUserMannager = UserMannager.getInstance();
        String userID = mUserMannager.getUserId();
        String userToken = mUserMannager.getUserToken();
        // The user id and token, when non-empty, are added after params, so they overwrite params
        // keys named userid or usertoken. modules is put last and likewise overwrites a params key
        // of that name.
        if (!TextUtils.isEmpty(userID)) {
            map.put("userid", userID);
        }
        if (!TextUtils.isEmpty(userToken)) {
            map.put("usertoken", userToken);
        }
        map.put("modules", modules);
        RequestCall requestCall;
        // 9 = GET, anything else = POST
        if (mode == JsConfig.JS_apiGet) {
            requestCall = Lemon.newGet();
        } else {
            requestCall = Lemon.newPost();
        }
        requestCall.url(api);
        requestCall.params(map);
        // The page is answered only from onSuccess or onFailure, after apiRequest has returned.
        requestCall.build().execute(new OnRequestStringListener() {
            @Override
            public void onSuccess(String result) {
                if (JsConfig.isDebug) {
                    Log.e("content---->", result);
                }
                try {
                    JsonParser json = new JsonParser();
                    JsonObject jsonObject = json.parse(result).getAsJsonObject();
                    // The body must be a JSON object holding code and message. A non-object body
                    // or a missing field throws, and the catch answers with error.
                    int code = jsonObject.get("code").getAsInt();
                    String message = jsonObject.get("message").getAsString();
                    JsonElement jsonElement = jsonObject.get("data");

                    // The token-invalid code also posts what 12 with the server message to the
                    // view, yet the page still gets success carrying that code and message.
                    if (code == MultiStateView.CODE_TOKEN_INVALID) {
                        sendMessageToView(12, message);
                        JsChildEntity jsChildEntity = new JsChildEntity(code, message);
                        stateSuccess(port, jsChildEntity);
                    } else {
                        // A data field that is absent, JSON null, an array or a primitive is
                        // dropped. For example, {"code":0,"message":"ok","data":[1]} answers with
                        // code 0 and message ok but no data; only an object is passed on.
                        if (jsonElement == null || !jsonElement.isJsonObject()) {
                            JsChildEntity jsChildEntity = new JsChildEntity(code, message);
                            stateSuccess(port, jsChildEntity);
                        } else {
                            JsonObject jsonElement1 = jsonElement.getAsJsonObject();
                            JsChildEntity jsChildEntity = new JsChildEntity(jsonElement1, code, message);
                            stateSuccess(port, jsChildEntity);
                        }
                    }
                } catch (Exception e) {
                    stateError(port);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (JsConfig.isDebug) {
                    Log.e("--onFailure--", port + " ");
                }
                stateError(port);
            }
        });
    }

    public void sendMessageToJs(int port, String keyValue, JsChildEntity jsCdEntity) {
        // A null entity is replaced by an empty one whose code is 0 only for js_success; any other
        // key, including js_complete, gets code 1 with an empty message.
        if (jsCdEntity == null) {
            int code;
            if (keyValue.equals(JsConfig.js_success)) {
                code = 0;
            } else {
                code = 1;
            }
            jsCdEntity = new JsChildEntity(new EmptyEntity(), code, "");
        }
        // For example, stateSuccess(7) reaches this point twice: first as (7, js_success, code 0),
        // then as (7, js_complete, code 1).
        JsFatherEntity fatherEntity = new JsFatherEntity(port, keyValue, jsCdEntity);
        String result = GsonUtil.toJson(fatherEntity);
        // The page receives the answer through its callback function.
        result = "javascript:" + JsConfig.ObjectCallBack + "('" + EncoderUtils.getStringEncoder(result) + "')";
        // Posted with what 10, with arg1 left at -1 by the two-argument overload.
        sendMessageToView(10, result);
    }

    public void sendMessageToView(int result) {
        sendMessageToView(result, null, -1);
    }

    public void sendMessageToView(int result, Object obj) {
        sendMessageToView(result, obj, -1);
    }

    /**
     * Every view message passes through here. arg1 carries the port, or -1 when the caller gave
     * none, and a null obj becomes the empty string, so handlers never receive a null obj.
     */
    public void sendMessageToView(int result, Object obj, int port) {
        Message message = new Message();
        message.what = result;
        if (obj == null) {
            obj = "";
        }
        message.obj = obj;
        message.arg1 = port;
        handler.sendMessage(message);
    }

    public void stateSuccess(int port) {
        stateSuccess(port, null);
    }

    /**
     * The result is sent first and complete second, so for the same port the page sees success
     * before complete.
     */
    public void stateSuccess(int port, JsChildEntity jsChildEntity) {
        sendMessageToJs(port, JsConfig.js_success, jsChildEntity);
        sendMessageToJs(port, JsConfig.js_complete, null);
    }

    public void stateError(int port) {
        sendMessageToJs(port, JsConfig.js_error, null);
        sendMessageToJs(port, JsConfig.js_complete, null);
    }

    /**
     * Unlike stateError(int), this sends the same entity with both error and complete.
     */
    public void stateError(int port, JsChildEntity jsChildEntity) {
        sendMessageToJs(port, JsConfig.js_error, jsChildEntity);
        sendMessageToJs(port, JsConfig.js_complete, jsChildEntity);
    }
}
