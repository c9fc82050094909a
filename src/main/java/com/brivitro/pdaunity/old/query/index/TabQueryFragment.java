/*
 * Query home tab that shows a three-column grid of menu tiles and also reacts to scanner input.
 * The base list fragment takes its adapter and layout manager from setupAdapter and
 * setupLayoutManager. initView initialises the database helper once the view exists, and onResume
 * fills the adapter with the menu list. Each tile's click and each scan open another screen
 * through ZRouter, addressed by activity class name.
 */
package com.brivitro.pdaunity.old.query.index;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanSimpleListFragment;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.old.query.R;
import com.brivitro.pdaunity.old.query.db.DBTool;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TabQueryFragment extends AbsScanSimpleListFragment<QueryMenuAdapter> {

    @Override
    public int getContentView() {
        return R.layout.fragment_old_tab_query;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The database helper is initialised here, before onResume fills the menu.
        DBTool.getInstance(getContext()).init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The menu is rebuilt on every resume and replaces the adapter data, so the grid shows
        // exactly these three entries in this order.
        List<QueryMenu> lst = new ArrayList<>();
        lst.add(new QueryMenu(R.drawable.business_inquiries, "业绩统计", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.old.query.statistics.QueryBusinessStatisticsActivity")
                        .jump();
            }
        }));
        lst.add(new QueryMenu(R.drawable.scan_record_icon, "扫描记录", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.old.query.record.ScanRecordActivity")
                        .jump();
            }
        }));
        lst.add(new QueryMenu(R.drawable.scan_inquire, "扫描查询", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.old.query.search.ScanSearchActivity")
                        .jump();
            }
        }));

        getAdapter().setNewData(lst);
    }

    @Override
    public void onScan(String code) {
        // A scanned code goes straight to the express tracking screen as the extra named code,
        // without going through the menu.
        ZRouter.getInstance()
                .build("com.brivitro.pdaunity.module.query.expresstrack.ExpressInfoActivity")
                .with("code", code)
                .jump();
    }

    @Override
    protected QueryMenuAdapter setupAdapter() {
        return new QueryMenuAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager setupLayoutManager() {
        return new GridLayoutManager(getActivity(), 3);
    }

    private void collect(String param) {
        UMeng.event("PDA", "Jump", String.format(Locale.CHINESE, "%s", "查询-" + param));
    }
}
