/*
 * Shows a paged list of upload-pool records still waiting to be uploaded, filtered by a time tab
 * and a scan-type tab. initView gets the presenter, builds the filter menu and starts the first
 * query. Both load and any filter change lead to a query that passes the current page, the page
 * size and the two tab positions to the presenter. Rows come back in showList, which turns each
 * one into a ScanListDetail before handing the list to the base fragment.
 */
package com.brivitro.pdaunity.module.index.upload.task;

import android.util.Log;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.fragment.LoadMoreFragment;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.pdaunity.module.index.upload.task.filter.FilterMenu;
import com.brivitro.pdaunity.module.index.upload.task.list.UploadTaskAdapter;

import java.util.ArrayList;
import java.util.List;

@MVP(value = UploadTaskPresenter.class)
public class UploadTaskFragment extends LoadMoreFragment<UploadTaskAdapter> implements UploadTaskContract.View {

    private UploadTaskContract.Presenter mPresenter;
    private FilterMenu mFilterMenu;

    @Override
    protected int getContentView() {
        return R.layout.fragment_upload_record;
    }

    @Override
    protected void initView(android.view.View root) {
        super.initView(root);
        mPresenter = getMvp().getPresenter(UploadTaskContract.Presenter.class);
        // FilterMenu finds its widgets through this fragment's getView(), so the content view must
        // already belong to the fragment here.
        mFilterMenu = new FilterMenu(this);
        mFilterMenu.setOnSelectChange(new FilterMenu.OnSelectChange() {
            @Override
            public void change(int tab, int select) {
                Log.d(TAG, "类型：" + tab + " " + select);
                // Fires on every option click, including a click on the entry that is already
                // chosen.
                reload();
            }
        });

        // 默认加载10条数据
        setPageSize(10);
        // Must run after mFilterMenu is assigned, because refresh reads both tab positions from
        // it.
        refresh();
    }

    @Override
    public void load() {
        refresh();
    }

    private void refresh() {
        // Tab 0 is the time filter and tab 1 the scan type. Both read 0 until the user picks,
        // which the presenter treats as no time bound and all scan types.
        mPresenter.queryScanRecord(getPage(), getPageSize(), mFilterMenu.getTabPosition(0), mFilterMenu.getTabPosition(1));
    }

    @Override
    protected UploadTaskAdapter setupAdapter() {
        return new UploadTaskAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showList(List<TUploadPool> tUploadPools) {
        List<ScanListDetail> data = new ArrayList<>();
        for (TUploadPool item : tUploadPools) {
            // Each row becomes one ScanListDetail tagged with its scan type and filled with the
            // details ScanDetailFactory builds from that row.
            ScanType type = ScanType.valueOf(item.getScanType());
            ScanListDetail scanListDetail = new ScanListDetail();
            scanListDetail.setScanType(type);
            scanListDetail.addAll(ScanDetailFactory.create(item));
            data.add(scanListDetail);
        }
        setListData(data);
    }

}
