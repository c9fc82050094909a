/*
 * Collects gray-release conditions as a map from condition name to this device's value. Each
 * condition is a marker class implementing Key, and add stores the value under that class's simple
 * name, so SN is stored as "SN". A LinkedHashMap keeps the conditions in the order they were
 * added.
 */
package com.brivitro.version.manager.config.strategy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 灰度条件: 按条件类型(设备, 网点, 用户...)给出本机的值, 随版本检查发给服务端
 */
public class GrayUpdateStrategy {

    /** 条件类型, 名称为参数名 */
    public interface Key {
    }

    public static class Custom implements Key {
    }

    public static class SN implements Key {
    }

    public static class Site implements Key {
    }

    public static class Model implements Key {
    }

    public static class User implements Key {
    }

    public static class Province implements Key {
    }

    public static class City implements Key {
    }

    public static class TransferCenter implements Key {
    }

    private final Map<String, String> values = new LinkedHashMap<>();

    public GrayUpdateStrategy add(Class<? extends Key> key, String value) {
        // Adding the same key class twice replaces the earlier value but keeps its original
        // position.
        values.put(key.getSimpleName(), value);
        return this;
    }

    /**
     * Returns the live map, so changes made through it show up here.
     */
    public Map<String, String> getValues() {
        return values;
    }
}
