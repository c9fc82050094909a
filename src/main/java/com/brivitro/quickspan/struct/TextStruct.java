/*
 * Describes a styled text span: its text, font, background and link colors, size, style, and flags
 * for superscript, subscript, URL, strikethrough and underline. A click listener is inherited from
 * ClickableStruct. Setters store values unchecked and return this for chaining.
 */
package com.brivitro.quickspan.struct;

import android.graphics.Color;

import com.brivitro.quickspan.OnClickListener;

public class TextStruct extends ClickableStruct {
    private String text;
    private int fontColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;
    private int linkColor = Color.RED;
    /**
     * A value of -1 is outside the range of real sizes and of the style constants 0 to 3, so a
     * reader of these fields can tell "never set" apart from NORMAL or any set size.
     */
    private int fontSize = -1;
    private int style = -1;
    /**
     * Superscript and subscript are independent flags. Nothing stops both from being true at once.
     */
    private boolean superscript = false;
    private boolean subscript = false;
    private boolean url = false;
    private boolean strikethrough = false;
    private boolean underline = false;

    public static final int NORMAL = 0;
    public static final int BOLD = 1;
    public static final int ITALIC = 2;
    /**
     * This equals BOLD | ITALIC: 1 | 2 gives 3.
     */
    public static final int BOLD_ITALIC = 3;

    public TextStruct(String text) {
        this.text = text;
    }

    public TextStruct setText(String text) {
        this.text = text;
        return this;
    }

    public TextStruct setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextStruct setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public TextStruct setLinkColor(int linkColor) {
        this.linkColor = linkColor;
        return this;
    }

    public TextStruct setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /**
     * Any int is accepted, not only the four constants above.
     */
    public TextStruct setStyle(int style) {
        this.style = style;
        return this;
    }

    public TextStruct setSuperscript(boolean superscript) {
        this.superscript = superscript;
        return this;
    }

    public TextStruct setSubscript(boolean subscript) {
        this.subscript = subscript;
        return this;
    }

    public TextStruct setUrl(boolean url) {
        this.url = url;
        return this;
    }

    public TextStruct setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
        return this;
    }

    public TextStruct setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    public TextStruct setClick(OnClickListener listener) {
        this.setOnClickListener(listener);
        return this;
    }

    public String getText() {
        return text;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getStyle() {
        return style;
    }

    public boolean isUrl() {
        return url;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public boolean isUnderline() {
        return underline;
    }

    public int getFontSize() {
        return fontSize;
    }

    public boolean isSuperscript() {
        return superscript;
    }

    public boolean isSubscript() {
        return subscript;
    }
}
