/*
 * Holds one selectable entry for a multi-type list adapter: a display name, an optional code, an
 * edit type, an image-required flag and a data type, filled in whichever subset a constructor
 * takes.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.select;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class SystemItem implements MultiItemEntity {

    public String name;
    public String code;

    public int editType;
    /**
     * Starts at -1 when no data type is given; only the six-argument constructor and setDataType
     * replace it.
     */
    private int dataType = -1;
    public boolean isNeedImage;

    public SystemItem(String name) {
        this.name = name;
    }

    public SystemItem(String name, int editType) {
        this.name = name;
        this.editType = editType;
    }

    public SystemItem(String name, int editType, boolean isNeedImage) {
        this.name = name;
        this.editType = editType;
        this.isNeedImage = isNeedImage;
    }

    public SystemItem(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public SystemItem(String name, String code, int editType, boolean isNeedImage) {
        this.name = name;
        this.code = code;
        this.editType = editType;
        this.isNeedImage = isNeedImage;
    }

    public SystemItem(String name, String code, int editType, boolean isNeedImage, int dataType) {
        this.name = name;
        this.code = code;
        this.editType = editType;
        this.isNeedImage = isNeedImage;
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Every instance reports type 0, so the adapter treats all entries as the same item type.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
