/*
 * Empty-state panel that inflates layout_list_empty into itself and looks up its icon and message
 * views once, so setIcon and setMsg only update those views. ListGroup shows this panel when a
 * first page produces no items.
 */
package com.brivitro.pdaunity.base.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitro.pdaunity.base.R;

public class ListEmpty extends FrameLayout {

    private final ImageView mImgIcon;
    private final TextView mTxtMsg;

    public ListEmpty(Context context) {
        this(context, null);
    }

    public ListEmpty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListEmpty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_list_empty, this);
        mImgIcon = findViewById(R.id.img_icon);
        mTxtMsg = findViewById(R.id.txt_msg);
    }

    public void setIcon(int resId) {
        mImgIcon.setImageResource(resId);
    }

    public void setMsg(String msg) {
        mTxtMsg.setText(msg);
    }

}
