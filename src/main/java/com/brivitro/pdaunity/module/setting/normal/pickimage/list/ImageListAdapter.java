/*
 * Multi-type list adapter for the picture grid. It starts from an empty list and registers the
 * take-photo tile holder and the image holder as its view types.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.list;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickMultiItemAdapter;

import java.util.ArrayList;

public class ImageListAdapter extends SimpleQuickMultiItemAdapter<MultiItemEntity> {

    public ImageListAdapter() {
        super(new ArrayList<MultiItemEntity>());
    }

    @Override
    protected void getHolderClass() {
        addHolderClass(TakeImageHolder.class);
        addHolderClass(ImageHolder.class);
    }
}
