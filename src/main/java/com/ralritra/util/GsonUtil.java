/*
 * Keeps one shared Gson instance, created in a static initializer. toJson returns null for a null
 * object rather than Gson's "null" string.
 */
package com.ralritra.util;

import com.google.gson.Gson;

public class GsonUtil {
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 转成json
     *
     * @return 对象为空时返回null
     */
    public static String toJson(Object object) {
        String gsonString = null;
        if (gson != null) {
            if (null != object) {
                gsonString = gson.toJson(object);
            }
        } else {
            gson = new Gson();
        }
        return gsonString;
    }

}
