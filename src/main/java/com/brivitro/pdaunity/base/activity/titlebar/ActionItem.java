/*
 * Holds one title-bar menu entry: its text, an icon resource that popup rows draw only when it is
 * above 0, and the listener run when the entry is picked.
 */
package com.brivitro.pdaunity.base.activity.titlebar;

import android.view.View;

public class ActionItem {
    public CharSequence title;
    public int icon;
    public View.OnClickListener mOnClickListener;

    public ActionItem(CharSequence title, View.OnClickListener onClickListener) {
        this(0, title, onClickListener);
    }

    public ActionItem(int icon, CharSequence title, View.OnClickListener onClickListener) {
        this.icon = icon;
        this.title = title;
        this.mOnClickListener = onClickListener;
    }
}
