/*
 * Static helper that switches a RecyclerView's item-change animation on or off.
 */
package com.brivitro.quickrecyclerviewadapter.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class RecyclerViewUtil {

    /**
     * 开启或关闭 item 改变时的动画（关闭后 notifyItemChanged 不再闪烁）
     */
    public static void changeItemAnimation(RecyclerView recyclerView, boolean isOpen) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // A null animator, or one that is not a SimpleItemAnimator, fails this check, so the call
        // then does nothing.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(isOpen);
        }
    }
}
