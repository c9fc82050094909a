/*
 * Draws a filled bar whose width is mProgress percent of the view. A ValueAnimator moves the value
 * from 0 to the target and invalidates the view on every frame. Each start cancels any running
 * animation, so only the latest call drives the bar.
 */
package com.brivitro.pdaunity.component.support.scan.look.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 长按解锁进度条：startAnimProgress 在给定时长内从 0 走到给定进度（满 100）
 */
public class LockProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Percent on a 0 to 100 scale; no clamping is applied to the target passed in.
     */
    private float mProgress;
    private ValueAnimator mAnimator;

    public LockProgress(Context context) {
        this(context, null);
    }

    public LockProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#2196F3"));
    }

    public void startAnimProgress(int progress, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The bar always restarts from 0, not from the current progress.
        mAnimator = ValueAnimator.ofFloat(0, progress);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width scales with progress. For example, a 200 px wide view at 50 fills 100 px.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
