/*
 * Two-tab filter bar with a shared drop-down list: one tab picks a time range, the other a scan
 * type. Tapping a tab opens or toggles the drop-down and fills it with that tab's entries, and
 * tapping the mask closes it. Tapping an entry stores its position for that tab, relabels both
 * tabs, notifies the listener and closes the drop-down. mCurrOpenIndex tracks which tab is open,
 * and mCache holds the chosen position for each tab, which the fragment reads back through
 * getTabPosition.
 */
package com.brivitro.pdaunity.module.index.upload.record.filter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.pdaunity.module.index.upload.record.UploadRecordFragment;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选
 */
public class FilterMenu {

    private final UploadRecordFragment mFragment;

    private TextView mTxtTimeName;
    private TextView mTxtScanTypeName;
    private ImageView mImgFilterTimeArrow;
    private ImageView mImgFilterScanTypeArrow;
    private RecyclerView mRecyclerView;
    private View mMask;
    private FilterAdapter mAdapter;

    private OnSelectChange mOnSelectChange;

    private final List<String> mTimeList = new ArrayList<>();
    private final List<String> mScanTypeList = new ArrayList<>();

    /**
     * -1 means no drop-down is open; otherwise the value is 0 for the time tab and 1 for the
     * scan-type tab.
     */
    private int mCurrOpenIndex = -1;

    /**
     * Maps a tab index to its selected entry position. SparseIntArray.get returns 0 for a missing
     * key, so both tabs start on their first entry.
     */
    private final SparseIntArray mCache = new SparseIntArray();

    public interface OnSelectChange {
        void change(int tab, int position);
    }

    public FilterMenu(UploadRecordFragment fragment) {
        mFragment = fragment;
        // The fragment's view must already exist and contain every filter id looked up in
        // initView.
        initView(fragment.getView());
    }

    public void setOnSelectChange(OnSelectChange onSelectChange) {
        mOnSelectChange = onSelectChange;
    }

    private void initView(View view) {
        // Upper bound for the drop-down height: 260dp converted to pixels.
        int maxHeight = PhoneManager.getInstance().dip2px(260);

        mTxtTimeName = view.findViewById(R.id.filter_time_name);
        mTxtScanTypeName = view.findViewById(R.id.filter_scan_type_name);
        mImgFilterTimeArrow = view.findViewById(R.id.filter_time_arrow);
        mImgFilterScanTypeArrow = view.findViewById(R.id.filter_scan_type_arrow);
        mMask = view.findViewById(R.id.mask);
        mRecyclerView = view.findViewById(R.id.filter_list);
        mAdapter = new FilterAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()) {
            // Caps the measured height at maxHeight so that a long entry list cannot grow the
            // drop-down past it; shorter lists keep their own height.
            @Override
            public void setMeasuredDimension(int widthSize, int heightSize) {
                // 通过这种方式，动态的计算RecycleView的高度
                int height = heightSize >= maxHeight ? maxHeight : heightSize;
                super.setMeasuredDimension(widthSize, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            }
        });
        view.findViewById(R.id.filter_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(0);
            }
        });
        view.findViewById(R.id.filter_scan_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(1);
            }
        });
        mMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the previously selected entry and marks the clicked one, updating each
                // changed row through setData.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    FilterItem item = mAdapter.getItem(i);
                    if (item.select) {
                        item.select = false;
                        mAdapter.setData(i, item);
                        continue;
                    }
                    if (position == i) {
                        item.select = true;
                        mAdapter.setData(i, item);
                    }
                }

                // This must run before close, which resets mCurrOpenIndex to -1. For example,
                // picking the third time entry stores key 0 -> value 2.
                mCache.put(mCurrOpenIndex, position);
                refreshTabName();
                if (mOnSelectChange != null) {
                    mOnSelectChange.change(mCurrOpenIndex, position);
                }
                close();
            }
        });

        mImgFilterTimeArrow.setImageResource(R.drawable.ic_arrow_bottom);
        mImgFilterScanTypeArrow.setImageResource(R.drawable.ic_arrow_bottom);
        // The list stays hidden until a tab is tapped.
        mRecyclerView.setVisibility(View.GONE);

        mTimeList.add("不限");
        mTimeList.add("今天");
        mTimeList.add("昨天");
        mTimeList.add("前天");

        // Entry 0 is the all-types option, so entry p for p > 0 is ScanType.values()[p - 1], which
        // is the mapping the presenter relies on.
        mScanTypeList.add("全部");
        for (ScanType scanType : ScanType.values()) {
            mScanTypeList.add(scanType.getDesc());
        }
        // Labels both tabs with their cached positions, which are both 0 at this point.
        refreshTabName();
    }

    private void open(int index) {
        // Resetting both arrows first means that, when switching from one tab to the other, only
        // the newly opened tab keeps an up arrow.
        if (mCurrOpenIndex != -1) {
            mImgFilterTimeArrow.setImageResource(R.drawable.ic_arrow_bottom);
            mImgFilterScanTypeArrow.setImageResource(R.drawable.ic_arrow_bottom);
        }

        // Tapping the tab that is already open closes the drop-down, with the same effect as
        // close().
        if (mCurrOpenIndex == index) {
            mMask.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mImgFilterTimeArrow.setImageResource(R.drawable.ic_arrow_bottom);
            mImgFilterScanTypeArrow.setImageResource(R.drawable.ic_arrow_bottom);
            mCurrOpenIndex = -1;
        } else {
            mMask.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            switch (index) {
                case 0:
                    mImgFilterTimeArrow.setImageResource(R.drawable.ic_arrow_top);
                    loadFilterTimeItemList();
                    break;
                case 1:
                    mImgFilterScanTypeArrow.setImageResource(R.drawable.ic_arrow_top);
                    loadFilterScanTypeItemList();
                    break;
            }
            mCurrOpenIndex = index;
        }
    }

    private void close() {
        mCurrOpenIndex = -1;
        mMask.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mImgFilterTimeArrow.setImageResource(R.drawable.ic_arrow_bottom);
        mImgFilterScanTypeArrow.setImageResource(R.drawable.ic_arrow_bottom);
    }

    private void loadFilterTimeItemList() {
        List<FilterItem> list = new ArrayList<>();
        for (String item : mTimeList) {
            list.add(new FilterItem(item));
        }
        // Pre-selects the entry stored for the time tab, or entry 0 if none was chosen.
        list.get(mCache.get(0)).select = true;
        mAdapter.setNewData(list);
    }

    private void loadFilterScanTypeItemList() {
        List<FilterItem> list = new ArrayList<>();
        for (String item : mScanTypeList) {
            list.add(new FilterItem(item));
        }
        // Same pre-selection for the scan-type tab, using cache key 1.
        list.get(mCache.get(1)).select = true;
        mAdapter.setNewData(list);
    }

    private void refreshTabName() {
        mTxtTimeName.setText(mTimeList.get(mCache.get(0)));
        mTxtScanTypeName.setText(mScanTypeList.get(mCache.get(1)));
    }

    /**
     * Returns 0 for a tab that has never had a selection.
     */
    public int getTabPosition(int index) {
        return mCache.get(index);
    }

}
