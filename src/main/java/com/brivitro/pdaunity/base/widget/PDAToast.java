/*
 * Builds a Toast with a custom view: a rounded LinearLayout coloured by Action and holding one
 * TextView. The result is wrapped so callers get it back through show.
 */
package com.brivitro.pdaunity.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * PDA 提示 Toast：成功（绿）、信息（蓝）、警告（黄）三种颜色，显示在屏幕中间
 */
public class PDAToast {

    public enum Action {
        SUCCESS("#2EB872", Color.WHITE),
        INFO("#1E6FF1", Color.WHITE),
        WARNING("#FFC53D", Color.parseColor("#333333"));

        /**
         * Colours are parsed once when the enum constants are created; WARNING uses dark text
         * because its background is light.
         */
        final int background;
        final int textColor;

        Action(String background, int textColor) {
            this.background = Color.parseColor(background);
            this.textColor = textColor;
        }
    }

    private final Toast mToast;

    private PDAToast(Toast toast) {
        mToast = toast;
    }

    /**
     * @param duration 0 为短时间显示，其他为长时间显示
     */
    @SuppressWarnings("deprecation")
    public static PDAToast makeText(Context context, CharSequence text, int duration, Action action) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        int padding = (int) (16 * density);
        // Vertical padding is half the horizontal padding: at a density of 2 that is 32 px on the
        // sides and 16 px on the top and bottom.
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(action.background);
        background.setCornerRadius(6 * density);
        layout.setBackground(background);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(action.textColor);
        textView.setTextSize(18);
        layout.addView(textView);

        // Uses the application context, so the toast does not keep the passed Activity alive.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        // Only 0 selects short; 1, or any other value, selects long.
        toast.setDuration(duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return new PDAToast(toast);
    }

    /**
     * Returns the underlying Toast so the caller can cancel it.
     */
    public Toast show() {
        mToast.show();
        return mToast;
    }
}
