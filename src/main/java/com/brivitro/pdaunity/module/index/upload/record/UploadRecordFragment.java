/*
 * Shows uploaded scan records page by page under two filters. initView wires the presenter, builds
 * the filter menu over this fragment's view and starts the first query. Every later query goes
 * through refresh, which passes the current page, page size and both filter positions to the
 * presenter. The presenter answers through showList, which turns each database row into a list
 * detail and hands the result to the base list.
 */
package com.brivitro.pdaunity.module.index.upload.record;

import android.util.Log;
import android.view.View;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.fragment.LoadMoreFragment;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.pdaunity.module.index.upload.record.filter.FilterMenu;
import com.brivitro.pdaunity.module.index.upload.record.list.UploadRecordAdapter;

import java.util.ArrayList;
import java.util.List;

@MVP(UploadRecordPresenter.class)
public class UploadRecordFragment extends LoadMoreFragment<UploadRecordAdapter> implements UploadRecordContract.View {

    private UploadRecordContract.Presenter mPresenter;
    private FilterMenu mFilterMenu;

    @Override
    protected int getContentView() {
        return R.layout.fragment_upload_record;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The presenter must be set before refresh runs, because refresh calls it.
        mPresenter = getMvp().getPresenter(UploadRecordContract.Presenter.class);

        // Built here because FilterMenu looks up its widgets in this fragment's view, and refresh
        // reads both tab positions from it.
        mFilterMenu = new FilterMenu(this);
        mFilterMenu.setOnSelectChange(new FilterMenu.OnSelectChange() {
            @Override
            public void change(int tab, int position) {
                Log.d(TAG, "类型：" +tab +" " +position);
                // The menu has already stored the new position when this fires, so the next query
                // built by refresh uses it.
                reload();
            }
        });

        setPageSize(10);
        refresh();
    }

    @Override
    public void load() {
       refresh();
    }

    private void refresh() {
        mPresenter.queryScanRecord(
                getPage(),
                getPageSize(),
                mFilterMenu.getTabPosition(0),
                mFilterMenu.getTabPosition(1));
    }

    @Override
    protected UploadRecordAdapter setupAdapter() {
        return new UploadRecordAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showList(List<TUploadPool> list) {
        List<ScanListDetail> details = new ArrayList<>();
        // An empty list gives an empty detail list, which is still passed to setListData.
        for (TUploadPool item : list) {
            ScanType scanType = ScanType.valueOf(item.getScanType());
            UploadState uploadState = UploadState.valueOf(item.getUploadState());
            ScanListDetail detail = new ScanListDetail();
            detail.setScanType(scanType);
            detail.setUploadState(uploadState);
            detail.addAll(ScanDetailFactory.create(item));
            details.add(detail);
        }
        setListData(details);
    }

}
