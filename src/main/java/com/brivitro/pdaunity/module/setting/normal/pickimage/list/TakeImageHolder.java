/*
 * Binds the take-photo tile: it picks one of two icons based on the item's imageId. It forwards
 * taps, except rapid repeats, to the listener stored on the item, which the fragment sets to open
 * the picker.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.list;

import android.view.View;

import com.brivitro.pdaunity.component.utils.FastClickUtile;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class TakeImageHolder extends SimpleMultiItemViewHolder<TakeImage, ImageListAdapter> {

    public TakeImageHolder(ImageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_normal_image_list_take;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, final TakeImage item) {
        // Any imageId other than -1 shows the video icon, and -1 shows the photo icon.
        if (item.imageId != -1) {
            holder.setImageResource(R.id.selectPhoto, R.drawable.icon_take_video);
        } else {
            holder.setImageResource(R.id.selectPhoto, R.drawable.ic_take_photo);
        }
        holder.getView(R.id.selectPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that follow the previous one too quickly are dropped.
                if (FastClickUtile.isFastClick()) {
                    return;
                }
                // Without a listener the tap does nothing.
                if (item.getListener() != null) {
                    item.getListener().onClick(v);
                }
            }
        });
    }
}
