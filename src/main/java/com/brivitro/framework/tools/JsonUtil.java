/*
 * Parses a JSON string into an instance of the given class with fastjson, printing and swallowing
 * any parse error.
 */
package com.brivitro.framework.tools;

import com.alibaba.fastjson.JSON;

/**
 * JSON 转换（fastjson）
 */
public class JsonUtil {

    /**
     * 不能解析成该类型时返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
