/*
 * Holds the data for one function icon entry in public fields: a type, key and value strings, a
 * display name, an icon resource, a router string and a click handler. These fields are filled
 * through a fluent Builder whose setters each return the builder for chaining.
 */
package com.brivitro.pdaunity.component.support.function.icon;

import android.view.View;

/**
 * 功能图标
 */

public class FunctionIcon {

    public int functionType;
    public String key;
    public String value;
    public String name;
    public int icon;
    public String router;
    public View.OnClickListener click;

    /**
     * The setters only record values and check nothing, so any field left unset stays null, or 0
     * for the ints, in the built object.
     */
    public static final class Builder {

        public String key;
        public String value;
        public String name;
        public int icon = 0;
        public String router;
        public int functionType;
        public View.OnClickListener click;

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setFunctionType(int functionType) {
            this.functionType = functionType;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setRouter(String router) {
            this.router = router;
            return this;
        }

        public Builder setClick(View.OnClickListener click) {
            this.click = click;
            return this;
        }

        public FunctionIcon build() {
            // Each call makes a new FunctionIcon from the builder's current values. One builder
            // can therefore produce several icons, each reflecting the setters called before it.
            FunctionIcon functionIcon = new FunctionIcon();
            functionIcon.functionType = functionType;
            functionIcon.name = name;
            functionIcon.icon = icon;
            functionIcon.router = router;
            functionIcon.click = click;
            functionIcon.key = key;
            functionIcon.value = value;

            return functionIcon;
        }

    }

}
