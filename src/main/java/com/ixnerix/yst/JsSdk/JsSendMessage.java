/*
 * Posts view commands and page answers on a WeakHandler. Answers carry only success or error, with
 * no complete message, and are posted with what 10 as encoded JSON without a javascript: wrapper.
 * apiRequest forwards params without adding any user id or token, and it returns the whole
 * response body as data.
 */
package com.ixnerix.yst.JsSdk;

import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ixnerix.yst.JsSdk.entity.EmptyEntity;
import com.ixnerix.yst.JsSdk.entity.JsChildEntity;
import com.ixnerix.yst.JsSdk.entity.JsFatherEntity;
import com.ixnerix.yst.JsSdk.utils.EncoderUtils;
import com.ixnerix.yst.Lemon.Lemon;
import com.ixnerix.yst.Lemon.RequestCall;
import com.ixnerix.yst.Lemon.listener.OnRequestStringListener;
import com.ixnerix.yst.utils.GsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yst.ixnerix.library.utils.WeakHandler;

public class JsSendMessage {
    public WeakHandler handler;

    public JsSendMessage(WeakHandler handler) {
        this.handler = handler;
    }

    /**
     * Posts the command, then reports success for port at once. The port is not stored in the
     * Message, so a handler cannot read it from arg1.
     */
    public void sendMessageToView(int result,Object obj,final int port) {
        Message message=new Message();
        message.what=result;
        message.obj=obj;
        handler.sendMessage(message);
        sendToJsSuccess(port);
    }

    public void sendToJsError(int port) {
        sendMessageToJs(port, JsConfig.js_error, null);
    }

    public void sendToJsSuccess(int port) {
        sendMessageToJs(port, JsConfig.js_success, null);
    }

    public void sendToJsSuccess(int port,JsChildEntity data) {
        sendMessageToJs(port, JsConfig.js_success, data);
    }


    public void apiRequest(final int port, String request, int mode) throws JSONException {
        Map<String, Object> map = new HashMap();
        JSONObject object = new JSONObject(request);
        final String api = object.getString("api");
        String modules = object.getString("modules");
        JSONObject params = object.getJSONObject("params");

        Iterator iterator = params.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = params.get(key).toString();
            map.put(key, value);
        }
        // modules is put after params, so it overrides a params key of the same name.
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
        requestCall.build().execute(new OnRequestStringListener() {
            @Override
            public void onSuccess(String result) {
                JsonParser json = new JsonParser();
                JsonObject jsonObject;
                try {
                    // Only a parse failure or a non-object body is answered with error. Any object
                    // is passed whole as data with code 0, whatever its own code field holds.
                    jsonObject = json.parse(result).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException e) {
                    sendToJsError(port);
                    return;
                }
                JsChildEntity jsChildEntity = new JsChildEntity(jsonObject, 0, JsConfig.js_success);
                sendToJsSuccess(port, jsChildEntity);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                sendToJsError(port);
            }
        });
    }

    public void sendMessageToJs(int port, String keyValue, JsChildEntity jsCdEntity) {
        // A null entity is replaced by an empty one with code 0 for js_success and code 1 for any
        // other key.
        if (jsCdEntity == null) {
            int code;
            if (keyValue.equals(JsConfig.js_success)) {
                code = 0;
            } else {
                code = 1;
            }
            jsCdEntity = new JsChildEntity(new EmptyEntity(), code, "");
        }
        JsFatherEntity fatherEntity = new JsFatherEntity(port, keyValue, jsCdEntity);
        String result = GsonUtil.toJson(fatherEntity);
        result = EncoderUtils.getStringEncoder(result);
        // Posted directly: sendMessageToView would report success to js again and call back into this method
        Message message = new Message();
        message.what = 10;
        message.obj = result;
        handler.sendMessage(message);
    }

    /**
     * Posts result with a null obj, which is not replaced here, and then reports success for port.
     */
    public void sendMessageToView(int result, int port) {
        sendMessageToView(result, null, port);
    }

}
