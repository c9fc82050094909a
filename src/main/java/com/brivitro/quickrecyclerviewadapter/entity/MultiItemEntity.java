package com.brivitro.quickrecyclerviewadapter.entity;

/**
 * An item of a multi-type list. Its type picks the row layout registered under the same number.
 */
public interface MultiItemEntity {

    int getItemType();
}
