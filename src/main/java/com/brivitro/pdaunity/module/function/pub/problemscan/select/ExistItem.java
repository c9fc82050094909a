/*
 * Row model for a template the user saved earlier, filled by initExistData from the template
 * table. Its name is also the key used to delete it on a long press.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.select;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ExistItem implements MultiItemEntity {
    public String name;
    public int position;
    public String code;
    public boolean isNeedImage;
    /**
     * Stays -1 unless set through the five-argument constructor or setDataType.
     */
    private int dataType = -1;

    public ExistItem(String name) {
        this.name = name;
    }

    public ExistItem(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public ExistItem(String name, String code, int position, boolean isNeedImage, int dataType) {
        this.name = name;
        this.code = code;
        this.position = position;
        this.isNeedImage = isNeedImage;
        this.dataType = dataType;
    }

    public ExistItem(String name, String code, int position, boolean isNeedImage) {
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
        // Type number 1, distinct from DIYItem's 2 and DIYGroupItem's 3.
        return 1;
    }
}
