/*
 * Binds a ScanInputPhoto to the item_scanui_v1_input_photo layout for ScanAdapter. For a visible
 * item, convert rewrites the name, counter, arrow, image and listener on each bind, so a recycled
 * view never keeps another item's values. A hidden item is collapsed through setHeight instead of
 * being removed.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.photo;

import android.view.View;
import android.view.ViewGroup;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class ScanInputPhotoHolder extends AbsBaseHolder<ScanAdapter, ScanInputPhoto> {

    public ScanInputPhotoHolder(ScanAdapter owner) {
        super(owner);
    }

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_input_photo;
    }

    @Override
    public void convert(BaseViewHolder holder, ScanInputPhoto item) {
        if (item.isShow()){
            holder.getConvertView().setVisibility(View.VISIBLE);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, restoring natural height to a view that
            // an earlier hidden bind may have set to 0.
            setHeight(holder.getConvertView(), -2);
            holder.setText(R.id.txt_name, item.getName());
            if (item.isOnlyShowPic()) {
                holder.setVisible(R.id.txt_desc, false);
                holder.setVisible(R.id.arrow, false);
            } else {
                holder.setVisible(R.id.txt_desc, true);
                holder.setVisible(R.id.arrow, true);
                // Counter text, e.g. shotCount 2 and maxCount 4 gives "2/4".
                holder.setText(R.id.txt_desc, item.getShotCount() + "/" + item.getMaxCount());
            }
            holder.setOnClickListener(R.id.content, item.getOnArrowClick());
            if (item.getImageId() != -1) {
                holder.setImageDrawable(R.id.image_take, holder.getDrawable(item.getImageId()));
            } else {
                holder.setImageDrawable(R.id.image_take, holder.getDrawable(R.drawable.btn_take_photo));
            }
        }else{
            // Both visibility and height are changed here, so the visible branch above must
            // restore both, which it does.
            holder.getConvertView().setVisibility(View.GONE);
            setHeight(holder.getConvertView(), 0);
        }
    }

    /**
     * Reuses the view's current layout params and assigns them back, so the new height takes
     * effect through a layout request.
     */
    private void setHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
