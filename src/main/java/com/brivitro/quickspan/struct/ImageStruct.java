/*
 * Describes a clickable image span. The image can come from a Bitmap, a Drawable or a resource id,
 * and the span also has a width, a height and a text. Setters store one value each and return this
 * for chaining. Nothing checks which image source is set, so several may be present at once.
 */
package com.brivitro.quickspan.struct;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.brivitro.quickspan.OnClickListener;

public class ImageStruct extends ClickableStruct {

    private Bitmap bitmap;
    /**
     * Width, height and resId are left at zero until they are set.
     */
    private int width;
    private int height;
    private String text;
    private Drawable drawable;
    private int resId;

    public ImageStruct(String text) {
        this.text = text;
    }

    public ImageStruct setBitmap(Bitmap mBitmap) {
        this.bitmap = mBitmap;
        return this;
    }

    public ImageStruct setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public ImageStruct setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageStruct setHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageStruct setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * The listener is kept by ClickableStruct through setOnClickListener, and returning this keeps
     * the chain going.
     */
    public ImageStruct setClick(OnClickListener listener) {
        this.setOnClickListener(listener);
        return this;
    }

    public ImageStruct setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getText() {
        return text;
    }

    public int getResId() {
        return resId;
    }
}
