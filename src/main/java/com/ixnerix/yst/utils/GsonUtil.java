/*
 * Shares one Gson instance, created when the class loads, for turning objects into JSON text and
 * back. jsonArrayToString uses the JSONArray's own toString and does not touch Gson.
 */
package com.ixnerix.yst.utils;

import com.google.gson.Gson;

import org.json.JSONArray;

public class GsonUtil {
    public static Gson gson = null;
    static {
        // Always true at class load, so gson is set before any method can run.
        if (gson == null) {
            gson = new Gson();
        }
    }
    public static String toJson(Object object){
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    public static String jsonArrayToString(JSONArray jsonArray){
        String gsonString = null;
        if (gson != null) {
            gsonString = jsonArray.toString();
        }
        return gsonString;
    }

    public static <T> T fromJson(String json, Class<T> cls){
        T t = null;
        if(gson!=null){
            t = gson.fromJson(json, cls);
        }
        return t;
    }
}
