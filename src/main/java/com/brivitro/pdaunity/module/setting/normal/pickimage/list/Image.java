/*
 * Holds one picked image for the grid: its file path and, optionally, a bitmap already in memory.
 * It always reports item type 1.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.list;

import android.graphics.Bitmap;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class Image implements MultiItemEntity {
    public String path;
    public Bitmap bitmap;

    public Image(String path) {
        this.path = path;
    }

    public Image(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
