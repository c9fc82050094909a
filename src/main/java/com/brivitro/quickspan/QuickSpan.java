/*
 * Collects text segments into one SpannableStringBuilder, laying each TextStruct's styles as spans
 * over exactly the characters it added and inserting bare line breaks for NewLineStruct. Each
 * append records the builder length before and after its text, so spans never reach into
 * neighbouring segments. build copies the accumulated text, so the builder can keep growing after
 * a build without changing earlier results.
 */
package com.brivitro.quickspan;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.brivitro.quickspan.struct.NewLineStruct;
import com.brivitro.quickspan.struct.TextStruct;

/**
 * Builds a styled text from segments appended in order. Each append returns this for chaining;
 * build turns the segments into spans.
 */
public class QuickSpan {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public QuickSpan append(TextStruct struct) {
        String text = struct.getText() == null ? "" : struct.getText();
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        // Empty or null text returns before any span is set, because SpannableStringBuilder
        // rejects a zero-length SPAN_EXCLUSIVE_EXCLUSIVE span.
        if (start == end) {
            return this;
        }
        set(new ForegroundColorSpan(struct.getFontColor()), start, end);
        set(new BackgroundColorSpan(struct.getBackgroundColor()), start, end);
        // -1 means no size is set; otherwise the true flag makes AbsoluteSizeSpan read the size in
        // dp.
        if (struct.getFontSize() != -1) {
            set(new AbsoluteSizeSpan(struct.getFontSize(), true), start, end);
        }
        if (struct.getStyle() != -1) {
            set(new StyleSpan(struct.getStyle()), start, end);
        }
        if (struct.isSuperscript()) {
            set(new SuperscriptSpan(), start, end);
        }
        if (struct.isSubscript()) {
            set(new SubscriptSpan(), start, end);
        }
        if (struct.isStrikethrough()) {
            set(new StrikethroughSpan(), start, end);
        }
        if (struct.isUnderline()) {
            set(new UnderlineSpan(), start, end);
        }
        // A URL segment uses its own text as the link target and gets a link-color span laid after
        // the font-color span.
        if (struct.isUrl()) {
            set(new URLSpan(text), start, end);
            set(new ForegroundColorSpan(struct.getLinkColor()), start, end);
        }
        final OnClickListener listener = struct.getOnClickListener();
        if (listener != null) {
            // Colour and underline are fixed at append time; updateDrawState below replaces
            // ClickableSpan's default link look, so a plain clickable segment keeps its font
            // colour and is only underlined if asked.
            final int color = struct.isUrl() ? struct.getLinkColor() : struct.getFontColor();
            final boolean underline = struct.isUnderline() || struct.isUrl();
            set(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, start, end);
        }
        return this;
    }

    public QuickSpan append(NewLineStruct struct) {
        builder.append("\n");
        return this;
    }

    private void set(Object span, int start, int end) {
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when later segments are appended right
        // after it.
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * @param context the screen the text is shown on
     * @return the styled text
     */
    public CharSequence build(Context context) {
        return new SpannableStringBuilder(builder);
    }
}
