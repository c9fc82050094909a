/*
 * Serializable base holding the shared id, name and description strings, each null until set. No
 * equals or hashCode is defined, so instances compare by identity. The fixed serialVersionUID
 * keeps serialized forms matched to this class layout.
 */
package com.brivitro.pda.mqtt.entity.meta;

import java.io.Serializable;

/**
 * 物模型元素的公共字段: 标识, 名称, 描述
 */
public class MetaData implements Serializable {
    private static final long serialVersionUID = 6347765823121940100L;

    private String id;
    private String name;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
