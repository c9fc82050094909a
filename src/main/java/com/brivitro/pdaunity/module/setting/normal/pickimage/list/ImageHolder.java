/*
 * Binds one Image row in the picture grid. It shows the image, opens a browse screen over all
 * picked paths when tapped, and removes the row when its delete button is tapped. flushView stores
 * the row holder in a field that setOnClickListener then reads, so listeners can only be attached
 * after flushView has run for that row.
 */
package com.brivitro.pdaunity.module.setting.normal.pickimage.list;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.brivitro.pdaunity.component.utils.FastClickUtile;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;

public class ImageHolder extends SimpleMultiItemViewHolder<Image, ImageListAdapter> {
    private MultiItemViewHolder multiItemViewHolder;

    public ImageHolder(ImageListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_normal_image_list;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, Image item) {
        // This must be set first, because the setOnClickListener calls below look up views through
        // this field.
        this.multiItemViewHolder = holder;

        ImageView imageView = holder.getView(R.id.image);
        // An in-memory bitmap takes priority. Otherwise the path is loaded with a file scheme,
        // scaled to 200 by 200 and center-cropped, with placeholder and error drawables.
        if (item.bitmap != null) {
            imageView.setImageBitmap(item.bitmap);
        } else {
            Picasso.get().load("file://" + item.path)
                    .resize(200, 200)
                    .placeholder(R.drawable.default_placeholder_image)
                    .error(R.drawable.default_error_placeholder_image)
                    .centerCrop()
                    .into(imageView);
        }

        setOnClickListener(R.id.image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtile.isFastClick()) {
                    // Taps on bitmap-backed items do nothing.
                    if (item.bitmap != null) {
                        return;
                    }

                    // Passes every Image path in the list, plus the index of this item within the
                    // adapter data.
                    ZRouter.getInstance()
                            .build("com.brivitro.pdaunity.module.setting.normal.pickimage.browse.ImageBrowseActivity")
                            .with("pictures", getPictures())
                            .with("index", getAdapter().getData().indexOf(item))
                            .jump();
                }
            }
        });
        setOnClickListener(R.id.delImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this item from the shared adapter data and redraws the whole list.
                getAdapter().getData().remove(item);
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        multiItemViewHolder.getView(viewId).setOnClickListener(listener);
    }

    /**
     * Collects the paths of Image items in adapter order and skips other item types, such as the
     * take-photo tile.
     */
    public List<String> getPictures() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            MultiItemEntity entity = getAdapter().getData().get(i);
            if (entity instanceof Image) {
                list.add(((Image) entity).path);
            }
        }
        return list;
    }
}
