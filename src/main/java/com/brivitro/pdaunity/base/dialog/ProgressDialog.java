/*
 * Builds its layout in code: a white rounded panel holding a spinner and one TextView. Callers set
 * the text through setMessage.
 */
package com.brivitro.pdaunity.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈和一行提示文字
 */
public class ProgressDialog extends Dialog {

    private final TextView mMessage;

    public ProgressDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 20 dp to pixels, so a density of 2 gives 40 px of padding on every side.
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        root.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.parseColor("#333333"));
        mMessage.setTextSize(16);
        // Left padding only, to separate the text from the spinner.
        mMessage.setPadding(padding, 0, 0, 0);
        root.addView(mMessage);

        setContentView(root);
        // Touching outside does not dismiss the dialog, but the back key still follows the Dialog
        // default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Works before or after show; the text is empty until this is called.
     */
    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }
}
