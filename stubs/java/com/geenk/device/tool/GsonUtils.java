package com.geenk.device.tool;

import com.alibaba.fastjson.JSON;

/**
 * Stand-in for the Geenk device SDK's JSON helper (not served by any registry): the called
 * members only, handed on to fastjson.
 */
public class GsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
