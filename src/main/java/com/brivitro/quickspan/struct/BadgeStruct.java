/*
 * Holds the display settings for a clickable badge: its text, font and background colors, corner
 * radius, font size, horizontal margins, padding on all four sides and a circle flag. The click
 * listener itself is kept by ClickableStruct. Each setter stores one value and returns the same
 * instance so calls can be chained, and the getters read the values back. No setter checks or
 * clamps its input.
 */
package com.brivitro.quickspan.struct;

import com.brivitro.quickspan.OnClickListener;

public class BadgeStruct extends ClickableStruct {
    private String text;
    /**
     * Colors are Android-style packed ARGB ints. Both defaults carry a full 0xFF alpha byte, so
     * they are opaque.
     */
    private int fontColor = 0xFFFFFFFF;
    private int backgroundColor = 0xFFFF0000;
    /**
     * Radius, margins and paddings all start at zero, so an unconfigured badge has square corners
     * and no spacing.
     */
    private int radius = 0;
    private int fontSize = 14;
    private int marginLeft = 0;
    private int marginRight = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    /**
     * Off by default. It is only stored here and read back through isCircle.
     */
    private boolean circle = false;

    /**
     * The text is stored as given, even null. Every other field keeps its default until a setter
     * changes it.
     */
    public BadgeStruct(String text) {
        this.text = text;
    }

    /**
     * Stores the listener through the inherited setOnClickListener rather than a field of its own,
     * then returns this so the chain can go on.
     */
    public BadgeStruct setClick(OnClickListener listener) {
        this.setOnClickListener(listener);
        return this;
    }

    public BadgeStruct setText(String text) {
        this.text = text;
        return this;
    }

    public BadgeStruct setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public BadgeStruct setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public BadgeStruct setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public BadgeStruct setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public BadgeStruct setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    public BadgeStruct setMarginRight(int marginRight) {
        this.marginRight = marginRight;
        return this;
    }

    public BadgeStruct setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public BadgeStruct setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public BadgeStruct setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public BadgeStruct setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public BadgeStruct setCircle(boolean circle) {
        this.circle = circle;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getRadius() {
        return radius;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public boolean isCircle() {
        return circle;
    }
}
