/*
 * Shows each notification string as a single-line, end-ellipsized, vertically centred TextView
 * inside the marquee adapter.
 */
package com.brivitro.pdaunity.module.index.index.header.notify;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitro.pdaunity.base.adapter.MarqueeAdapter;

/**
 * 首页消息栏：每条通知一行文字，由 StageCard 轮播
 */
public class NotifyAdapter extends MarqueeAdapter<String> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView is reused only when it is a TextView; any other view is replaced. Every
        // setting is applied again, because a reused view may come from another position.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(getItem(position));
        return textView;
    }
}
