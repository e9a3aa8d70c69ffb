/*
 * Turns one parameter, which may nest maps, collections and object arrays, into parallel lists of
 * flat bracketed keys and string values, optionally URL-encoded. Both public methods call the
 * recursive private flatten, which appends to shared key and value lists, so index i of one list
 * pairs with index i of the other.
 */
package com.ixnerix.yst.Lemon;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 表单参数编码：列表展开为 key[0]、key[1]…，Map 展开为 key[name]，嵌套时逐层展开；
 * 返回 [键列表, 值列表]。
 */
public class ParamentEncode {

    /**
     * 展开并做 URL 编码，供 FormBody.Builder.addEncoded / 查询串使用
     */
    public static List<List<String>> flattenAndEncode(String key, Object value) {
        List<List<String>> data = flatten(key, value);
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < data.get(0).size(); i++) {
            // URLEncoder uses form encoding, so a space becomes + and the brackets become %5B and
            // %5D.
            keys.add(encode(data.get(0).get(i)));
            values.add(encode(data.get(1).get(i)));
        }
        List<List<String>> result = new ArrayList<>();
        result.add(keys);
        result.add(values);
        return result;
    }

    /**
     * 只展开，不编码
     */
    public static List<List<String>> flatten(String key, Object value) {
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        flatten(key, value, keys, values);
        List<List<String>> result = new ArrayList<>();
        result.add(keys);
        result.add(values);
        return result;
    }

    /**
     * An empty map, collection or array adds no pair at all, so its key vanishes from the request;
     * map keys use their toString and follow the map's own iteration order.
     */
    private static void flatten(String key, Object value, List<String> keys, List<String> values) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                flatten(key + "[" + entry.getKey() + "]", entry.getValue(), keys, values);
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) {
                flatten(key + "[" + i++ + "]", item, keys, values);
            }
        } else if (value instanceof Object[]) {
            Object[] array = (Object[]) value;
            for (int i = 0; i < array.length; i++) {
                flatten(key + "[" + i + "]", array[i], keys, values);
            }
        } else {
            keys.add(key);
            // Leaves end the recursion, and null becomes an empty value: key "a" with {"b": [1,
            // null]} gives a[b][0]=1 and a[b][1] with an empty value.
            values.add(value == null ? "" : String.valueOf(value));
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this fallback to the raw string is not reached in
            // practice.
            return s;
        }
    }
}
