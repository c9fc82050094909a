/*
 * ViewPager that swallows the IllegalArgumentException its intercept step can throw during
 * multi-touch zoom, so gestures reach the PhotoView pages instead.
 */
package com.brivitro.pdaunity.base.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放 PhotoView 的 ViewPager：双指缩放时 ViewPager 可能收到无效的触点而抛出
 * IllegalArgumentException，这里忽略该事件
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
