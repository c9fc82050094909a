/*
 * Paged list of the scan records for one sort line and sort code. On setup it reads a keyword from
 * its arguments, wires the presenter and the row-click listener, and then calls reload to start
 * the first load. Each load splits the keyword into line and code and asks the presenter for the
 * current page. The rows come back through showSortLineInfo. Tapping a row opens the detail screen
 * with that row's identifiers.
 */
package com.brivitro.pdaunity.module.query.search.sortinfo;

import android.os.Bundle;
import android.util.Log;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.fragment.LoadMoreFragment;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.router.RouterUtils;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.decoration.ColorDividerDecoration;

import java.util.List;

@MVP(SortLineInfoPresenter.class)
public class SortLineInfoFragment extends LoadMoreFragment<SortLineInfoAdapter> implements SortLineInfoContract.View, BaseQuickAdapter.OnItemClickListener {
    /**
     * Looked up from the MVP host in onAfterInitView; load() needs it to be set before reload()
     * runs.
     */
    private SortLineInfoContract.Presenter presenter;
    private String keyword;
    private UploadState uploadStatus;

    @Override
    protected SortLineInfoAdapter setupAdapter() {
        return new SortLineInfoAdapter();
    }

    @Override
    protected void onAfterInitView() {
        super.onAfterInitView();
        // Each page request asks for 30 rows.
        setPageSize(30);
        // Divider 1 dp thick, converted to pixels for this device.
        addItemDecoration(new ColorDividerDecoration(PhoneManager.getInstance().dip2px(1)));

        Bundle args = getArguments();
        // The arguments must exist and carry a keyword; load() later needs that keyword to contain
        // at least two hyphens.
        keyword = args.getString("keyword");
        uploadStatus = UploadState.valueOf(args.getInt("uploadStatus"));
        // The presenter instance comes from the class named in the @MVP annotation on this
        // fragment.
        presenter = getMvp().getPresenter(SortLineInfoContract.Presenter.class);
        // Register this fragment so that row taps reach onItemClick.
        getAdapter().setOnItemClickListener(this);
        // 首次加载（与其他分页列表一样，由 reload 触发 load）
        reload();
    }

    @Override
    public void load() {
        // Example: keyword "L1-02-7" gives sortLine "L1-02" and sortCode "7". Any parts after the
        // third are dropped, and fewer than three parts makes the index lookup throw.
        String  sortLine = keyword.split("-")[0] + "-" + keyword.split("-")[1];
        String sortCode = keyword.split("-")[2];
        // Page size and page number come from mListGroup, so paging state stays with the base
        // fragment.
        presenter.querySortLineInfo(sortLine, sortCode, mListGroup.getPageSize(), mListGroup.getPage());
    }

    @Override
    public void showSortLineInfo(List<SortInfoItem> list) {
        setListData(list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        // position indexes the adapter's current data, so the item is the row shown at that place.
        SortInfoItem item = getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        // The detail screen receives the row's id, type, code and upload state under these keys.
        bundle.putLong("id", item.id);
        bundle.putInt("type", item.itemType);
        bundle.putString("keyword", item.code);
        bundle.putInt("uploadStatus", item.uploadStatus);

        Log.d(TAG, "跳转详情页");
        // The target screen is named by a class-name string, so it is resolved only at run time.
        RouterUtils.jumpTo(getView().getContext(), "com.brivitro.pdaunity.module.query.search.detail.DetailInfoActivity", bundle);
    }
}
