/*
 * Converts JSON text into objects with Gson, either one object of a given class or a list whose
 * elements all share one class.
 */
package yst.ixnerix.library.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil
{
    private static Gson gson = null;
    static
    {
        if (gson == null)
        {
            gson = new Gson();
        }
    }


    public static <T> T fromJson(String json, Class<T> clazz)
    {
        if (null != gson)
        {
            return gson.fromJson(json, clazz);
        }
        return null;
    }

    /**
     * Each array element is converted on its own with cls, so the list holds real T objects and
     * not Gson's generic maps; if the top level isn't an array, getAsJsonArray throws.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {

        Gson gson = new Gson();
        List<T> mList = new ArrayList<>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            mList.add(gson.fromJson(elem,cls));
        }
        return mList;
    }
}
