/*
 * Builds a horizontal header row with a light grey background and a minimum height of 40 dp,
 * turning each TableHeader into a centred black 14 sp label with dividers only between labels.
 * Labels are appended in call order, so create and createTitle add to whatever columns already
 * exist.
 */
package com.brivitro.pdaunity.component.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.component.utils.PhoneManager;

public class TableHeaderView extends LinearLayout {

    public TableHeaderView(Context context) {
        this(context,null);
    }

    public TableHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TableHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setDividerDrawable(getResources().getDrawable(R.drawable.linear_layout_horizontal_divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setMinimumHeight(PhoneManager.getInstance().dip2px(40));
        setBackgroundColor(0xfff1f1f1);
    }

    public void create(TableHeader... header){
        for (TableHeader h : header){
            createTitle(h);
        }
    }

    public void createTitle(TableHeader title){
        TextView textView = new TextView(getContext());
        textView.setText(title.header);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        textView.setGravity(Gravity.CENTER);
        // Width 0 together with the layout weight below splits the row by weight alone: weights 1,
        // 2, 1 give a quarter, a half and a quarter.
        textView.setWidth(0);

        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = title.weight;
        addView(textView,lp);
    }
}
