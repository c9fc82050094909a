package com.brivitro.pdaunity.component.http.core.base.entity;

import java.util.List;

/**
 * Json结果包装
 */
public class ListEntity<T> {
    /**
     * list数据
     */
    public List<T> list;
}
