/*
 * Adds no behaviour of its own: the one constructor passes the context to LinearLayoutManager,
 * which gives its default vertical, non-reversed layout.
 */
package com.brivitro.pdaunity.module.function.site.akeyaccept;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 一键揽收批次列表的布局管理器（纵向列表）
 */
public class AkeyLinearLayoutManager extends LinearLayoutManager {

    public AkeyLinearLayoutManager(Context context) {
        super(context);
    }
}
