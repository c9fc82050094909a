/*
 * Stores the selected sort tab index via TinySet, with no range check.
 */
package com.brivitro.pdaunity.component.sp.model;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * @description：物流轨迹排序，index 为选中的排序标签：0 倒序（最新在前），1 正序
 */
@TinySet
public class ExpressSort {
    public int index = 0;
}
