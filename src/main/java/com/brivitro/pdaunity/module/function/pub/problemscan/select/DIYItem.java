/*
 * Row model for a fixed custom template: its display text, code, 1-based number, image flag and
 * data type. The fragment forwards these values to the part editor when the row is tapped.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.select;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class DIYItem implements MultiItemEntity {
    public String name;
    public int position;
    public String code;
    public boolean isNeedImage;
    /**
     * Stays -1 when a constructor without a data type is used, until setDataType changes it.
     */
    private int dataType = -1;

    public DIYItem(String name) {
        this.name = name;
    }

    public DIYItem(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public DIYItem(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public DIYItem(String name, String code, int position, boolean isNeedImage, int dataType) {
        this.name = name;
        this.code = code;
        this.position = position;
        this.isNeedImage = isNeedImage;
        this.dataType = dataType;
    }

    public DIYItem(String name, String code, int position, boolean isNeedImage) {
        this.name = name;
        this.code = code;
        this.position = position;
        this.isNeedImage = isNeedImage;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public int getItemType() {
        // Type number 2 keeps these rows apart from ExistItem (1) and DIYGroupItem (3) in the
        // shared adapter.
        return 2;
    }
}
