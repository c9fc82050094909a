/*
 * Error panel inflated from layout_list_error, holding a message text and a button whose click
 * listener the owner supplies. ListGroup wires that button to show the loading panel and run a
 * refresh, and it fills in the message when an error arrives while no data is loaded.
 */
package com.brivitro.pdaunity.base.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivitro.pdaunity.base.R;

public class ListError extends FrameLayout {

    private final TextView mTxtMessage;
    private final Button mButton;

    public ListError(Context context) {
        this(context, null);
    }

    public ListError(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListError(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_list_error, this);
        mTxtMessage = findViewById(R.id.message);
        mButton = findViewById(R.id.button);
    }

    public void setMessage(String message) {
        mTxtMessage.setText(message);
    }

    public void setButtonListener(View.OnClickListener onClickListener) {
        mButton.setOnClickListener(onClickListener);
    }

}
