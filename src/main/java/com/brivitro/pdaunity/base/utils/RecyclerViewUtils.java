/*
 * Turns a RecyclerView's item animations on or off. It sets the add, change, move and remove
 * durations on the current animator and toggles change animations.
 */
package com.brivitro.pdaunity.base.utils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class RecyclerViewUtils {

    /**
     * 开启item动画效果
     *
     * @param recyclerView 需要开启动画效果的RecyclerView
     */
    public static void openDefaultAnimator(RecyclerView recyclerView) {
        // Requires the RecyclerView to have an item animator set; durations are in milliseconds.
        recyclerView.getItemAnimator().setAddDuration(120);
        recyclerView.getItemAnimator().setChangeDuration(250);
        recyclerView.getItemAnimator().setMoveDuration(250);
        recyclerView.getItemAnimator().setRemoveDuration(120);
        // Durations alone do not switch off change animations, so that flag is toggled as well.
        setSupportsChangeAnimations(recyclerView, true);
    }

    /**
     * 禁用item动画效果
     *
     * @param recyclerView 需要禁用动画效果的RecyclerView
     */
    public static void closeDefaultAnimator(RecyclerView recyclerView) {
        // Zero durations make item changes apply at once.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        setSupportsChangeAnimations(recyclerView, false);
    }

    public static void setSupportsChangeAnimations(RecyclerView recyclerView, boolean value) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // A null animator, or one of another type, is left untouched by the instanceof checks.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(value);
        } else if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(value);
        }
    }

}
