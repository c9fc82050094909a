/*
 * Shows a query form and a result table of scan counts for the logged-in operator. initView fills
 * five form rows (operator, start time, end time, scan type, search button) from the fields below.
 * The time pickers and the type dialog update startTime, endTime or scanType and redraw only their
 * own row. The search button shows a progress dialog and calls the presenter with the current
 * field values. showResult then drops every row after the form and appends a header plus one row
 * per ListItem.
 */
package com.brivitro.pdaunity.module.query.performance;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.fragment.SimpleListFragment;
import com.brivitro.pdaunity.component.enums.scan.FilterScanType;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.simple.ScanListSimple;
import com.brivitro.pdaunity.component.scanui.v1.base.list.simple.header.ScanListSimpleHeader;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.search.SearchTools;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.TimeSelectUtils;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

@MVP(value = PerformanceStatisticsPresenter.class)
public class PerformanceStatisticsFragment extends SimpleListFragment<ScanAdapter> implements PerformanceStatisticsContract.View {

    /**
     * Set in initView; the search button relies on it being non-null.
     */
    private PerformanceStatisticsContract.Presenter presenter;

    /**
     * Start defaults to the start of today and end to the current time; the pickers keep start no
     * later than end.
     */
    private Long startTime, endTime;
    /**
     * Built as company code, a dot, then user code, e.g. "A1" and "007" give "A1.007"; it is
     * passed to search as scanMan.
     */
    private String userCode;
    private String userName;
    // 0 表示全部扫描类型
    private int scanType = 0;

    @Override
    protected void initView(android.view.View view) {
        super.initView(view);
        // The fields must be set before getScanUIBuilder runs, because the builder reads userCode,
        // startTime and endTime for the initial row labels.
        presenter = getMvp().getPresenter(PerformanceStatisticsContract.Presenter.class);
        Token token = TinySet.get(Token.class);
        userCode = token.u_company_code + "." + token.u_code;
        userName = token.u_name;
        startTime = DateUtils.getTodayStartTime();
        endTime = TimeManager.getInstance().getTime();
        ScanUIBuilder scanUIBuilder = getScanUIBuilder();
        mAdapter.addData(scanUIBuilder.build());
    }

    @Override
    protected ScanAdapter setupAdapter() {
        return new ScanAdapter();
    }

    /**
     * Row order matters: showResult treats the first five adapter rows as the form, so adding or
     * removing a row here means changing that count too. Each click callback gets its row position
     * and uses it for notifyItemChanged.
     */
    public ScanUIBuilder getScanUIBuilder() {
        return new ScanUIBuilder()
                .add(new ScanInputSelect().setName("扫描员").setValue(userCode + "    " + userName)
                        .setShowArrow(false)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            // The operator row has no arrow and ignores clicks, so the operator
                            // cannot be changed.
                            @Override
                            public void click(int position, ScanInputSelect input) {

                            }
                        })
                ).add(new ScanInputSelect().setName("起始时间").setValue(DateUtils.getSpecYmdHms(startTime))
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect input) {
                                showTimeSelector(false, input, position);
                            }
                        })
                ).add(new ScanInputSelect().setName("结束时间").setValue(DateUtils.getSpecYmdHms(endTime))
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect input) {
                                showTimeSelector(true, input, position);
                            }
                        })
                ).add(new ScanInputSelect().setName("扫描类型").setValue("全部")
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect input) {
                                selectScanType(position, input);
                            }
                        })
                ).add(new SearchTools().setDoneButtonText("查询").setDoneClick(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // The progress dialog is closed again in showResult.
                        showProgressDialog();
                        presenter.search(userCode, startTime, endTime, scanType);
                    }
                }));

    }

    /**
     * Labels are built in the same order as FilterScanType.values(), so the tapped index maps back
     * to the matching constant. The UNKNOWN constant is shown as 全部.
     */
    private void selectScanType(int position, ScanInputSelect input) {
        FilterScanType[] filterScanTypes = FilterScanType.values();

        String[] status = new String[filterScanTypes.length];
        for (int i = 0; i < filterScanTypes.length; i++) {
            if (filterScanTypes[i] == FilterScanType.UNKNOWN) {
                status[i] = "全部";
            } else {
                status[i] = filterScanTypes[i].getDesc();
            }
        }
        new AlertDialog.Builder(getContext()).setItems(status, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                input.value = status[which];
                // Stores the constant's type value; the presenter reads 0 as all types.
                scanType = filterScanTypes[which].getType();
                getAdapter().notifyItemChanged(position);
            }
        }).setTitle("请选择扫描类型").setNegativeButton("取消", null).show();
    }

    /**
     * Converts the picked fields into a timestamp and checks it before storing it. The numbers are
     * not zero-padded, so month 3 and hour 9 appear as "3" and "9" in the string parsed by
     * toSimpleTimeStamp.
     */
    private void showTimeSelector(boolean isEndTime, ScanInputSelect input, int position) {
        TimeSelectUtils.show(getActivity(), new TimeSelectUtils.Callback() {
            @Override
            public void onChange(int year, int month, int day, int hour, int min) {
                String timeStr = year + "-" + month + "-" + day + " " + hour + ":" + min + ":00";
                long time = DateUtils.toSimpleTimeStamp(timeStr);
                // A rejected choice only shows a toast and leaves the field and label unchanged.
                // An equal start and end pass every check.
                if (time > TimeManager.getInstance().getTime()) {
                    showToast("所选时间不可晚于当前时间");
                    return;
                }
                if (!isEndTime && time > endTime) {
                    showToast("开始时间不可晚于结束时间");
                    return;
                }
                if (isEndTime && time < startTime) {
                    showToast("结束时间不可早于开始时间");
                    return;
                }
                if (isEndTime) {
                    endTime = time;
                } else {
                    startTime = time;
                }
                // The label is reformatted from the parsed timestamp, so it always matches the
                // stored value.
                input.value = DateUtils.getSpecYmdHms(time);
                getAdapter().notifyItemChanged(position);
            }
        });
    }

    @Override
    public void showResult(List<ListItem> list) {
        // Called after every search, including an empty one, so it is the one place the progress
        // dialog is closed.
        dismissProgressDialog();
        XLog.d(TAG, "list = " + list.size());
        // 前 5 项为查询条件，其后为上次的结果
        List<MultiItemEntity> rm = new ArrayList<>();
        // Rows are collected first and removed afterwards. Removing by index inside this loop
        // would shift later rows down and skip every other one.
        for (int i = 5; i < mAdapter.getData().size(); i++) {
            rm.add(mAdapter.getData().get(i));
            XLog.d(TAG, "rm = " + i);
        }
        for (MultiItemEntity multiItemEntity : rm) {
            mAdapter.getData().remove(multiItemEntity);
        }
        // Old results are cleared even when the new list is empty, so an empty search leaves only
        // the form and a toast.
        getAdapter().notifyDataSetChanged();
        if (list.size() <= 0) {
            showToast("没有查询到相关数据");
            return;
        }
        // The header's three columns match the three values added per item, in order. The scan
        // column comes from scanCount, which the presenter sets to a total that includes uploads.
        List<MultiItemEntity> temp = new ArrayList<>();
        ScanListSimpleHeader header = new ScanListSimpleHeader();
        header.add("扫描类型");
        header.add("扫描数");
        header.add("上传数");
        temp.add(header);
        for (ListItem listItem : list) {
            ScanListSimple scanListSimple = new ScanListSimple();
            scanListSimple.add(listItem.scanType);
            scanListSimple.add(String.valueOf(listItem.scanCount));
            scanListSimple.add(String.valueOf(listItem.uploadCount));
            temp.add(scanListSimple);
        }
        getAdapter().addData(temp);
    }

}
