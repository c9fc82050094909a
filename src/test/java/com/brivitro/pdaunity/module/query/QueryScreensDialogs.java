/*
 * Collects the non-empty texts of the visible TextViews under a dialog's window decor view, depth
 * first with a parent before its children. Button labels count too, since buttons are TextViews.
 */
package com.brivitro.pdaunity.module.query;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the texts a dialog shows. */
final class QueryScreensDialogs {

    private QueryScreensDialogs() {
    }

    static List<String> texts(Dialog d) {
        List<String> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // INVISIBLE and GONE both stop the walk here, so a hidden view's children are never read
        // even if they are visible themselves.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
