/*
 * Draws the same pill-shaped progress button, but its text and progress are set from outside
 * instead of through a status code. Progress is stored as a fraction of 1: setProgress divides its
 * 0–100 argument by 100. onDraw fills only while that fraction lies strictly between 0 and 1, so 0
 * and 100 both show just the outline and text. onSizeChanged builds the outline rectangle and
 * baseline that onDraw reads, and setTextSize recomputes the baseline from the current height so
 * resized text stays centred.
 */
package com.brivitro.pdaunity.component.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.brivitro.pdaunity.component.support.R;

public class UpdateButton extends View {

    private RectF mRectF;
    private static final String TAG = "UpdateButton";

    private int mBlueColor;
    private int mWhiteColor;
    private int mBackGroundColor;
    private int mTextSize;

    private String mButtonText;

    private Paint mPaint;
    /**
     * Progress is kept as a fraction, so the upper bound is 1, not 100.
     */
    private int mMaxProgress = 1;
    private int mMinProgress = 0;
    private float mProgress;
    private float mBaseLine;

    public UpdateButton(Context context) {
        super(context);
        init();
    }

    public UpdateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpdateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBlueColor = getResources().getColor(R.color.main_color);
        mBackGroundColor = getResources().getColor(R.color.gray);
        mWhiteColor = getResources().getColor(R.color.white);
        mTextSize = sp2px(12);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mBlueColor);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Inset by half the 5 px stroke so the outline is not clipped at the view edges.
        mRectF = new RectF(2.5f, 2.5f, w - 2.5f, h - 2.5f);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Integer h / 2, plus half the glyph height, minus its bottom puts the middle of the text
        // on the middle of the view; with h = 60, top = -30, bottom = 8 the baseline is 41.
        mBaseLine = h / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        float height = mRectF.height();
        float width = mRectF.right;

        if (height <= 0 || width <= 0) {
            return;
        }

        mPaint.setShader(null);
        mPaint.setColor(mBlueColor); // 蓝色外框
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setAntiAlias(true);
        canvas.drawRoundRect(mRectF, height / 2, height / 2, mPaint);
        mPaint.setStyle(Paint.Style.FILL); // 填充

        // Strict bounds: a fraction of exactly 1 (progress 100) draws no fill.
        if (mProgress > mMinProgress && mProgress < mMaxProgress) {
            // 实现渐进的效果
            LinearGradient gradient = new LinearGradient(0, 0, width, 0, new int[]{mBackGroundColor, 0},
                    new float[]{mProgress, 0}, Shader.TileMode.CLAMP);
            mPaint.setShader(gradient);
            canvas.drawRoundRect(mRectF, height / 2, height / 2, mPaint);

            mPaint.setShader(null);
        }

        // Null or empty text leaves only the outline and fill.
        if (TextUtils.isEmpty(mButtonText)) return;

        canvas.drawText(mButtonText, width / 2, mBaseLine, mPaint);
        mRectF.right = width;
    }

    /**
     * 设置按钮的文字
     *
     * @param buttonText 文字的内容
     */
    public void setButtonText(String buttonText) {
        mButtonText = buttonText;
        invalidate();
    }

    /**
     * 获取按钮文字的内容
     *
     * @return 文字的内容
     */
    public String getButtonText() {
        return mButtonText;
    }

    /**
     * 设置文字的大小
     *
     * @param textSize 文字的大小
     */
    public void setTextSize(int textSize) {
        mTextSize = sp2px(textSize);
        mPaint.setTextSize(mTextSize);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Before layout getHeight() is 0, so this baseline holds only until onSizeChanged
        // recomputes it.
        mBaseLine = getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        invalidate();
    }

    private int sp2px(float spVal) {
        return (int) (spVal * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 设置当前的进度
     *
     * @param progress 进度条的数值[0,100]
     */
    public void setProgress(float progress) {
        // Stored as a fraction: 40 becomes 0.4, which is also what getProgress returns.
        mProgress = progress/100;
        invalidate();
    }

    /**
     * 获取当前进度
     *
     * @return 当前进度
     */
    public float getProgress() {
        return mProgress;
    }

    /**
     * 更新有关进度按钮的信息
     *
     * @param text     按钮显示的文字
     * @param progress 进度条的数值[0,100]
     */
    public void updateButtonUI(String text, float progress) {
        setButtonText(text);
        setProgress(progress);
    }
}
