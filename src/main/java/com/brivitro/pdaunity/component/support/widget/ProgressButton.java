/*
 * Draws a pill-shaped download button: a rounded outline, a horizontal gradient fill sized by
 * progress, and centred text that follows a small status code. setProgress, pause and start each
 * post their change to the view's message queue, so the status, the text and invalidate run
 * together on the UI thread. The has* queries read that status directly. onSizeChanged must run
 * before onDraw, because it builds the outline rectangle and the text baseline that drawing relies
 * on.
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

public class ProgressButton extends View {

    private RectF mRectF;

    private int mBlueColor;
    private int mWhiteColor;
    private int mBackGroundColor;
    private int mTextSize;

    private String mButtonText = "下载";

    private Paint mPaint;
    private int mMaxProgress = 100;
    private int mMinProgress = 0;
    private int mProgress;
    private float mBaseLine;
    /**
     * Codes as the code uses them: 0 before any call, 1 running, -1 paused, 2 finished; only the
     * posted runnables change it.
     */
    private int status = 0; // 0未下载 -1暂停 1开启 2完成

    public ProgressButton(Context context) {
        super(context);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setProgress(final int progress) {
        post(new Runnable() {
            @Override
            public void run() {
                mProgress = progress;
                // Only exactly mMaxProgress (100) marks the download finished; any other value,
                // even above 100, counts as running and shows as a percentage, e.g. 40 shows 40%.
                if (mProgress == mMaxProgress) {
                    status = 2;
                    mButtonText = "安装";
                } else {
                    status = 1;
                    mButtonText = mProgress + "%";
                }
                invalidate();
            }
        });
    }


    public void pause() {
        post(new Runnable() {
            @Override
            public void run() {
                status = -1;
                mButtonText = "继续";
                invalidate();
            }
        });
    }

    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                status = 1;
                // Resumes with the last progress set, so after a pause the text returns to that
                // percentage.
                mButtonText = mProgress + "%";
                invalidate();
            }
        });
    }

    public boolean hasFinish() {
        return status == 2;
    }

    public boolean hasPause() {
        return status == -1;
    }

    public boolean hasdownloading() {
        return status == 1;
    }


    private void init() {
        mBlueColor = getResources().getColor(R.color.main_color);
        mBackGroundColor = getResources().getColor(R.color.common_color);
        mTextSize = sp2px(12);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mBlueColor);

    }

    private int sp2px(float spVal) {
        return (int) (spVal * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Inset by 2.5 px, half the 5 px stroke used in onDraw, so the stroke centred on the path
        // stays inside the view.
        mRectF = new RectF(2.5f, 2.5f, w - 2.5f, h - 2.5f);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Centres the text vertically: h / 2 is integer division, then the baseline is moved down
        // by half the glyph box and up by its bottom. With h = 60, top = -30, bottom = 8 this
        // gives 30 + 19 - 8 = 41.
        mBaseLine = h / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.save();
        float height = mRectF.height();
        // Uses the right edge (view width minus 2.5), not the rect width, as the gradient span and
        // the text centre.
        float width = mRectF.right;

        if (height <= 0 || width <= 0) {
            return;
        }

        mPaint.setShader(null);
        mPaint.setColor(mBlueColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setAntiAlias(true);
        canvas.drawRoundRect(mRectF, height / 2, height / 2, mPaint);
        mPaint.setStyle(Paint.Style.FILL); // 填充

        // Progress 0 draws only the outline; the fill's first stop is progress as a fraction of
        // the width, e.g. 40 gives 0.4.
        if (mProgress > mMinProgress && mProgress <= mMaxProgress) {
            //实现渐进的效果
            LinearGradient gradient = new LinearGradient(0, 0, width, 0, new int[]{mBackGroundColor, 0},
                    new float[]{mProgress / (float) 100, 0}, Shader.TileMode.CLAMP);
            mPaint.setShader(gradient);
            canvas.drawRoundRect(mRectF, height / 2, height / 2, mPaint);

            mPaint.setShader(null);
        }

        if (TextUtils.isEmpty(mButtonText)) return;

        canvas.drawText(mButtonText, width / 2, mBaseLine, mPaint);
        mRectF.right = width;
    }
}
