/*
 * A merge group: a key, the TUploadPool records collected under it in insertion order, and a flag
 * for whether its button is shown.
 */
package com.brivitro.pdaunity.component.scanui.v1.mergedisplay;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并单元
 */

public class MergeItem {

    public String key;
    public List<TUploadPool> data = new ArrayList<>();
    public boolean isShowButton;

    public void addData(TUploadPool entity) {
        data.add(entity);
    }

    public void addData(List<TUploadPool> entities) {
        data.addAll(entities);
    }

    /**
     * Removes the first element equal to entity, if any; an absent entity leaves the list
     * unchanged.
     */
    public void removeData(TUploadPool entity) {
        data.remove(entity);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
