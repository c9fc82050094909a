/*
 * Wraps NumberPicker so it shows the toString of each list element and reports positions as
 * indices into that list. Descendant focus is blocked, so the inner text field gets no keyboard
 * entry, and the wheel does not wrap.
 */
package com.brivitro.pdaunity.component.support.widget.picker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.List;

public class OptionPicker<T extends List> extends NumberPicker {

    private T mValues;

    public OptionPicker(Context context,T t) {
        super(context);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setValues(t);
    }

    public void setValues(T values) {
        mValues = values;
        // A null or empty list is stored, but the previous range and labels stay on screen.
        if (values == null || values.size() == 0){
            return;
        }
        String[] array = new String[values.size()];
        Object[] objects = values.toArray();
        for (int i = 0; i < objects.length; i++){
            array[i] = objects[i].toString();
        }
        setValue(0);
        // Labels are cleared before the max changes so the picker never indexes the old array
        // against a larger range. The wrap flag is set again because changing the max recomputes
        // it.
        setDisplayedValues(null);
        setMaxValue(array.length - 1);
        setWrapSelectorWheel(false);
        setDisplayedValues(array);
    }

    public T getValues() {
        return mValues;
    }
}
