/*
 * One table cell: its text, its layout weight and its text colour, with chainable setters.
 */
package com.brivitro.pdaunity.component.support.table;

import android.graphics.Color;

public class TableCol {
    private String value;
    /**
     * Defaults to 1.0 so that cells without an explicit weight share a row's width equally.
     */
    private float weight = 1.0f;
    private int textColor = Color.BLACK;

    public TableCol() {
    }

    public TableCol(String value) {
        this.value = value;
    }

    public TableCol(String value, float weight) {
        this.value = value;
        this.weight = weight;
    }

    public String getValue() {
        return value;
    }

    public float getWeight() {
        return weight;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Each setter returns this, so a cell can be built in one chained expression.
     */
    public TableCol setWeight(float weight) {
        this.weight = weight;
        return this;
    }

    public TableCol setValue(String value) {
        this.value = value;
        return this;
    }

    public TableCol setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

}
