/*
 * Image view whose three constructors all end in the three-argument form, which sets the
 * ic_edit_clean drawable as its image; it adds no other behaviour.
 */
package com.brivitro.pdaunity.base.widget.edit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.brivitro.pdaunity.base.R;

public class EditShowPasswordButton extends AppCompatImageView {

    public EditShowPasswordButton(Context context) {
        this(context, null);
    }

    public EditShowPasswordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditShowPasswordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        setImageResource(R.drawable.ic_edit_clean);
    }
}
