/*
 * Hosts the scan query screen as a single-fragment activity registered with the router in the
 * Query group; initView sets the screen title and setupFragment hands ScanQueryFragment to the
 * base class to display.
 */
package com.brivitro.pdaunity.module.query.query;

import android.os.Bundle;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * description：
 *
 * 各类扫描查询
 */
@Router(name = "SCAN_QUERY", group = "Query", desc = "扫描查询")
public class ScanQueryActivity extends OneFragmentActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected void initView() {
        super.initView();
        setTitle("扫描查询");
    }

    @Override public Class<? extends SupportFragment> setupFragment() {
        return ScanQueryFragment.class;
    }

}
