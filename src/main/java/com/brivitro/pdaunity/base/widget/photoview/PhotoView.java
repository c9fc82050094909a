/*
 * Draws the image through three matrices: the base matrix fits it inside the view, the
 * supplementary matrix holds zoom and pan, and the draw matrix is their product. Pinch, drag and
 * double-tap gestures change only the supplementary matrix, then call apply, which rebuilds the
 * draw matrix and shifts the image back into bounds. A new drawable clears zoom and refits the
 * image, and a size change refits the base matrix. Zoom stays between 1 and MAX_SCALE times the
 * fitted size.
 */
package com.brivitro.pdaunity.base.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片：图片居中完整显示，双指缩放（1～4 倍），放大后可拖动，双击在原始大小和 2 倍间切换
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Fit-and-centre transform, recomputed in updateBaseMatrix.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after the base matrix; it holds only uniform scale and
     * translation.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * The matrix actually passed to setImageMatrix.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the resulting scale to 1..4. Example: at a scale of 3.5 with a gesture
                // factor of 1.5, 5.25 is clamped to 4, so the step factor becomes 4/3.5 ≈ 1.14,
                // applied around the pinch focus.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so they are
                // negated to make the image follow the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, the image returns to the fitted size; otherwise it doubles
                // around the tapped point, and apply then corrects the position.
                if (getScale() > 1f) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }
        });
    }

    /**
     * @return 当前相对完整显示时的放大倍数
     */
    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Reads only the x scale; this is enough because the scaling is always uniform.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mSuppMatrix == null) {
            // 父类构造时调用，此时矩阵尚未初始化
            return;
        }
        // Each new image starts fitted, with no leftover zoom.
        mSuppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image, normal ImageView handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大时自己处理拖动，不让 ViewPager 翻页
        getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        // Consuming every event keeps the rest of the gesture coming to the detectors.
        return true;
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        // Before layout the size is 0, so the work waits for onSizeChanged.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        mBaseMatrix.reset();
        if (dw > 0 && dh > 0) {
            // Picks the smaller ratio so the whole image fits. Example: a 1000x500 content area
            // and a 2000x500 image give min(0.5, 1) = 0.5, so the image is 1000x250 and is shifted
            // down 125 px.
            float scale = Math.min(width / dw, height / dh);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((width - dw * scale) / 2, (height - dh * scale) / 2);
        }
        apply();
    }

    /**
     * 不让图片被拖出视图：比视图小的方向居中，比视图大的方向边缘不离开视图
     */
    private void apply() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the supplementary matrix after the base matrix, so zoom works in view
        // coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            android.graphics.RectF rect = new android.graphics.RectF(0, 0,
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDrawMatrix.mapRect(rect);
            float width = getWidth(), height = getHeight();
            float dx = 0, dy = 0;
            // Example with a view 1000 wide: an 800-wide rect at left 50 gets dx 50 to centre it
            // at 100..900; a 2000-wide rect at left 30 gets -30; at left -1200 with right 800 it
            // gets +200.
            if (rect.width() <= width) dx = (width - rect.width()) / 2 - rect.left;
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < width) dx = width - rect.right;
            if (rect.height() <= height) dy = (height - rect.height()) / 2 - rect.top;
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < height) dy = height - rect.bottom;
            // The correction goes into the supplementary matrix so the next gesture starts from
            // the corrected position, and into the draw matrix so this frame shows it.
            mSuppMatrix.postTranslate(dx, dy);
            mDrawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mDrawMatrix);
    }
}
