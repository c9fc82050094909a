/*
 * Describes one photo-capture row in the scan form as a mutable entity whose public fields are
 * also reachable through chainable setters that return this. ScanInputPhotoHolder reads it on each
 * bind to show the name, a "shotCount/maxCount" counter, an image and the row's click handler.
 * Nothing here keeps shotCount within maxCount, and the counter text only changes when the row is
 * bound again.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.photo;

import android.view.View;

import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ScanInputPhoto implements MultiItemEntity {

    /**
     * 当前拍照数量
     * */
    public int shotCount = 0;

    /**
     * Upper bound shown after the slash, so a fresh row with the defaults reads "0/4".
     */
    public int maxCount = 4;

    public String name;

    public Object result;

    /**
     * false makes the holder collapse the row to zero height; the entry itself stays in the list.
     */
    public boolean show = true;

    /**
     * When true the holder hides both the count text and the arrow, leaving only the name and the
     * image.
     */
    public boolean onlyShowPic = false;

    /**
     * -1 means no custom image, and the holder falls back to the btn_take_photo drawable; any
     * other value is passed to holder.getDrawable as a drawable resource id.
     */
    public int imageId = -1;

    /**
     * The holder attaches this to the whole content area of the row, not only the arrow, so a tap
     * anywhere on the row runs it.
     */
    public View.OnClickListener onArrowClick;

    public OnInputComplete<ScanInputPhoto> onComplete;

    public int getImageId() {
        return imageId;
    }

    public ScanInputPhoto setImageId(int imageId) {
        this.imageId = imageId;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public ScanInputPhoto setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getShotCount() {
        return shotCount;
    }

    public ScanInputPhoto setShotCount(int shotCount) {
        this.shotCount = shotCount;
        return this;
    }

    public String getName() {
        return name;
    }

    public ScanInputPhoto setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isShow() {
        return show;
    }

    public ScanInputPhoto setShow(boolean show) {
        this.show = show;
        return this;
    }

    public boolean isOnlyShowPic() {
        return onlyShowPic;
    }

    public ScanInputPhoto setOnlyShowPic(boolean onlyShowPic) {
        this.onlyShowPic = onlyShowPic;
        return this;
    }

    public Object getResult() {
        return result;
    }

    public ScanInputPhoto setResult(Object result) {
        this.result = result;
        return this;
    }

    public View.OnClickListener getOnArrowClick() {
        return onArrowClick;
    }

    public ScanInputPhoto setOnArrowClick(View.OnClickListener onArrowClick) {
        this.onArrowClick = onArrowClick;
        return this;
    }

    public OnInputComplete<ScanInputPhoto> getOnComplete() {
        return onComplete;
    }

    public ScanInputPhoto setOnComplete(OnInputComplete<ScanInputPhoto> onComplete) {
        this.onComplete = onComplete;
        return this;
    }

    /**
     * Fixed item type 11, distinct from the 6 returned by ScanInputSelect, so the two entities
     * report different types.
     */
    @Override
    public int getItemType() {
        return 11;
    }

}
