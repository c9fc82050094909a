package com.brivitro.pdaunity.module.setting.normal.pickimage.list;

import android.view.View;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

/**
 * The take-photo (or take-video) tile of the image list. imageId -1 shows the photo icon; item
 * type 0 picks TakeImageHolder, the first holder that ImageListAdapter registers.
 */
public class TakeImage implements MultiItemEntity {
    public int imageId = -1;
    private View.OnClickListener listener;

    public TakeImage() {
    }

    public TakeImage(int imageId) {
        this.imageId = imageId;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
