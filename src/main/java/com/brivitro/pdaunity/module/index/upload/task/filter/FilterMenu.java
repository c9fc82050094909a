/*
 * Drives a two-tab dropdown filter, time and scan type, above the upload task list. It finds the
 * tab headers, arrows, a mask and one shared option list in the fragment's view. Opening a tab
 * fills the list from that tab's labels and marks its saved choice. A click saves the position for
 * the open tab, updates the tab labels, tells the listener and closes the dropdown. mCurrOpenIndex
 * says which tab is open, and mCache holds each tab's chosen position, which getTabPosition
 * exposes.
 */
package com.brivitro.pdaunity.module.index.upload.task.filter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.pdaunity.module.index.upload.task.UploadTaskFragment;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterMenu {

    private final UploadTaskFragment mFragment;
    private TextView mTxtTimeName;
    private TextView mTxtScanTypeName;
    private ImageView mImgFilterTimeArrow;
    private ImageView mImgFilterScanTypeArrow;
    private View mMask;
    /**
     * One list serves both tabs; its contents are replaced each time a tab opens.
     */
    private RecyclerView mRecyclerView;

    private final List<String> mTimeList = new ArrayList<>();
    private final List<String> mScanTypeList = new ArrayList<>();
    private FilterAdapter mAdapter;
    private OnSelectChange mOnSelectChange;

    /**
     * -1 when the dropdown is closed, otherwise 0 for time or 1 for scan type; the click handler
     * uses it as the mCache key.
     */
    private int mCurrOpenIndex = -1;

    /**
     * Maps tab index to chosen position. Missing keys read as 0, so both tabs start on their first
     * option.
     */
    private final SparseIntArray mCache = new SparseIntArray();

    public void setOnSelectChange(OnSelectChange onSelectChange) {
        mOnSelectChange = onSelectChange;
    }

    public interface OnSelectChange {
        void change(int tab, int select);
    }

    public FilterMenu(UploadTaskFragment fragment) {
        mFragment = fragment;
        initView(fragment.getView());
    }

    private void initView(View view) {
        // 260 dp converted to pixels, used as the cap on the option list height.
        final int maxH = PhoneManager.getInstance().dip2px(260);
        mTxtTimeName = view.findViewById(R.id.filter_time_name);
        mTxtScanTypeName = view.findViewById(R.id.filter_scan_type_name);
        mImgFilterTimeArrow = view.findViewById(R.id.filter_time_arrow);
        mImgFilterScanTypeArrow = view.findViewById(R.id.filter_scan_type_arrow);
        mMask = view.findViewById(R.id.mask);
        mRecyclerView = view.findViewById(R.id.filter_list);
        mAdapter = new FilterAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()) {
            @Override
            public void setMeasuredDimension(int widthSize, int heightSize) {
                // Clamps the list's measured height to maxH, so a long scan-type list scrolls
                // instead of growing past 260 dp.
                heightSize = heightSize >= maxH ? maxH : heightSize;
                super.setMeasuredDimension(widthSize, View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.AT_MOST));
            }
        });

        // Each header toggles its own tab: a second tap on an open tab collapses it.
        view.findViewById(R.id.filter_time).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                open(0);
            }
        });

        view.findViewById(R.id.filter_scan_type).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                open(1);
            }
        });

        // Tapping the mask closes the dropdown without changing any choice.
        mMask.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                close();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {

                // Clears the old selection flag and sets it on the clicked row, pushing only the
                // rows that change through setData. The list is rebuilt from mCache on every open,
                // so these flags last only until the close below.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    FilterItem item = mAdapter.getItem(i);
                    if (item.select) {
                        item.select = false;
                        mAdapter.setData(i, item);
                    } else {
                        if (position == i) {
                            item.select = true;
                            mAdapter.setData(i, item);
                        }
                    }
                }

                // Clicks arrive only while the list is visible, which open allows only after
                // setting mCurrOpenIndex to 0 or 1, so the key is a valid tab.
                mCache.put(mCurrOpenIndex, position);
                refreshTabName();
                if (mOnSelectChange != null) {
                    // The listener is told before close resets mCurrOpenIndex, so it still
                    // receives the tab that was open.
                    mOnSelectChange.change(mCurrOpenIndex, position);
                }
                close();

            }
        });

        // Starting state: both arrows point down and the option list is hidden.
        mImgFilterTimeArrow.setImageResource(R.drawable.ic_arrow_bottom);
        mImgFilterScanTypeArrow.setImageResource(R.drawable.ic_arrow_bottom);
        mRecyclerView.setVisibility(android.view.View.GONE);

        // The order of these labels must match the presenter's time-index switch, 0 through 3.
        mTimeList.add("不限");
        mTimeList.add("今天");
        mTimeList.add("昨天");
        mTimeList.add("前天");

        // The all-types entry sits at position 0, followed by the enum values in declaration
        // order; the presenter subtracts one to map back.
        mScanTypeList.add("全部");
        for (ScanType scanType : ScanType.values()) {
            mScanTypeList.add(scanType.getDesc());
        }

        // Shows each tab's saved label, position 0 at start.
        refreshTabName();
    }

    private void open(int tab) {
        // Resets both arrows whenever some tab is open, so switching tabs leaves only the new
        // tab's arrow pointing up.
        if (mCurrOpenIndex != -1) {
            mImgFilterTimeArrow.setImageResource(R.drawable.ic_arrow_bottom);
            mImgFilterScanTypeArrow.setImageResource(R.drawable.ic_arrow_bottom);
        }

        if (mCurrOpenIndex == tab) {
            mMask.setVisibility(android.view.View.GONE);
            mRecyclerView.setVisibility(android.view.View.GONE);
            mImgFilterTimeArrow.setImageResource(R.drawable.ic_arrow_bottom);
            mImgFilterScanTypeArrow.setImageResource(R.drawable.ic_arrow_bottom);
            mCurrOpenIndex = -1;
        } else {
            mMask.setVisibility(android.view.View.VISIBLE);
            mRecyclerView.setVisibility(android.view.View.VISIBLE);
            switch (tab) {
                case 0:
                    // 加载时间选择和默认数据
                    mImgFilterTimeArrow.setImageResource(R.drawable.ic_arrow_top);
                    loadFilterTimeItemList();
                    break;
                case 1:
                    mImgFilterScanTypeArrow.setImageResource(R.drawable.ic_arrow_top);
                    loadFilterScanTypeItemList();
                    break;
                default:
                    break;
            }
            // Set after loading, so a later click is recorded under this tab.
            mCurrOpenIndex = tab;
        }
    }

    private void close() {
        mCurrOpenIndex = -1;
        mMask.setVisibility(android.view.View.GONE);
        mRecyclerView.setVisibility(android.view.View.GONE);
        mImgFilterTimeArrow.setImageResource(R.drawable.ic_arrow_bottom);
        mImgFilterScanTypeArrow.setImageResource(R.drawable.ic_arrow_bottom);
    }

    private void loadFilterTimeItemList() {
        List<FilterItem> list = new ArrayList<>();
        for (String item : mTimeList) {
            list.add(new FilterItem(item));
        }
        // Marks the saved choice: after picking position 2, reopening the time tab selects the
        // third row.
        list.get(mCache.get(0)).select = true;

        mAdapter.setNewData(list);
    }

    private void loadFilterScanTypeItemList() {
        List<FilterItem> list = new ArrayList<>();
        for (String item : mScanTypeList) {
            list.add(new FilterItem(item));
        }

        // Same as the time tab: the saved scan-type position, or 0 for the all-types entry, is
        // marked.
        list.get(mCache.get(1)).select = true;
        mAdapter.setNewData(list);
    }

    /**
     * Called at setup and after each click, so both headers always show the labels at the
     * positions saved in mCache.
     */
    private void refreshTabName() {
        mTxtTimeName.setText(mTimeList.get(mCache.get(0)));
        mTxtScanTypeName.setText(mScanTypeList.get(mCache.get(1)));
    }

    /**
     * Returns the chosen position for tab 0 or 1, or 0 if none was picked. The fragment passes it
     * to the presenter as the time or scan-type index.
     */
    public int getTabPosition(int tab) {
        return mCache.get(tab);
    }
}
