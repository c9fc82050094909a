/*
 * Lets the user browse locally stored upload pool records, either filtered by scan type, upload
 * state and a time window, or looked up by one scanned number, and delete records not yet
 * uploaded. getScanUIBuilder sets the default filters and builds six input rows, and onUICreate
 * keeps handles to the keyword row and the tools row by their positions. onCompleteResultCheck
 * copies the filters into searchInfo and classifies the keyword. query then reads that snapshot to
 * choose searchByKey or searchAll, so it depends on onCompleteResultCheck having run first,
 * because searchInfo stays null until then. Changing any filter clears the keyword so the next
 * query uses the filters.
 */
package com.brivitro.pdaunity.module.query.query;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo.SortingInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.FilterScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.QueryFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.function.scan.ScanCacheManager;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.TimeSelectUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * description：扫描查询
 */
public class ScanQueryFragment extends QueryFragmentV1 {

    /**
     * Handle to the keyword row at position 4; it is used to read the typed number and to blank it
     * in clearKeyword.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemKeyword;
    /**
     * Handle to the tools row at position 5, whose count shows the search total and drops by one
     * on each delete.
     */
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    /**
     * Working filter values edited by the selectors; they only affect results once
     * onCompleteResultCheck copies them into searchInfo. A scanType of -1 means all types.
     */
    private int scanType;             //  扫描类型
    /**
     * 0 means all states, 1 not uploaded and 2 uploaded, matching the item index chosen in
     * selectUploadStatus and the branches in searchAll.
     */
    private int uploadStatus;         //  上传状态
    /**
     * Bounds of the time window; showTimeSelector keeps startTime no later than endTime and
     * neither later than the current TimeManager time.
     */
    private Long startTime;            //  开始时间
    private Long endTime;              //  结束时间
    private String userCode;          //  用户工号

    /**
     * Snapshot of the filters and the keyword classification taken on each query request; query
     * and the search methods read only this, never the working fields.
     */
    private SearchInfo searchInfo;
    private UploadPoolTable mUploadPoolTable;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Paging is enabled so searchAll is called again with the next page number; searchByKey
        // returns nothing past page 1.
        setLoadMoreEnable(true);
        setPageSize(20);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The defaults are reset each time the UI is built: all states, all scan types, and a
        // window from the start of today up to now.
        mUploadPoolTable = DatabaseManager.get(UploadPoolTable.class);
        uploadStatus = 0;
        scanType = -1;
        startTime = DateUtils.getTodayStartTime();
        endTime = TimeManager.getInstance().getTime();

        Token token = TinySet.get(Token.class);
        // Joins the two token codes with a dot, so a company code "C1" and user code "u7" give
        // "C1.u7".
        userCode = token.u_company_code + "." + token.u_code;

        // Row order matters: onUICreate fetches rows 4 and 5 by position, so inserting or
        // reordering rows here breaks those handles.
        return new ScanUIBuilder()
            .add(new ScanInputSelect().setName("扫描类型").setValue("全部").setClick(new OnInputClick<ScanInputSelect>() {
                @Override public void click(final int position, final ScanInputSelect item) {
                    // The position passed in is the row position, which the selector later uses to
                    // refresh just that row.
                    selectScanType(position, item);
                }
            }))
            .add(new ScanInputSelect().setName("上传状态").setValue("全部").setClick(new OnInputClick<ScanInputSelect>() {
                @Override public void click(final int position, final ScanInputSelect item) {
                    selectUploadStatus(position, item);
                }
            }))
            .add(new ScanInputSelect().setName("起始时间").setValue(DateUtils.getSpecYmdHms(startTime)).setClick(new OnInputClick<ScanInputSelect>() {
                @Override public void click(int position, ScanInputSelect item) {
                    showTimeSelector(false, item, position);
                }
            }))
            .add(new ScanInputSelect().setName("结束时间").setValue(DateUtils.getSpecYmdHms(endTime)).setClick(new OnInputClick<ScanInputSelect>() {
                @Override public void click(int position, ScanInputSelect item) {
                    showTimeSelector(true, item, position);
                }
            }))
            .add(new ScanInputEdit().setName("扫描号码").setShowDoneButton(true)
                .setResult(true)
                .setHint("仅按号码查询").setValue("")
                .setAction(EditorInfo.IME_ACTION_DONE)
                .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                    @Override public void complete(int position) {
                    }
                })
                .setDoneButtonText("查询")
            )
            .add(new ScanTools().setCount(0L).setTip("(长按可删除未上传数据)"));
    }

    @Override
    public void onUICreate() {
        // Indices 4 and 5 are the keyword edit and the tools row in the builder order above.
        mItemKeyword = getController().getItemUpdate(4);
        mItemScanTools = getController().getItemUpdate(5);
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // The two headers label the columns of the string array that ScanQueryListSimpleFactory
        // builds for each record.
        return new String[]{"扫描号码", "扫描类型"};
    }

    @Override
    public String[] setupItemSimple(TUploadPool record) {
        return ScanQueryListSimpleFactory.create(record);
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool record) {
        ScanListDetail stringListDetail = new ScanListDetail();
        stringListDetail.addAll(ScanDetailFactory.create(record));
        return stringListDetail;
    }

    /**
     * The rules are tried in a fixed order: package code, bill code, car sign, car plate, then a
     * sorting code present in the local sorting table. The first match wins, so a number that
     * satisfies several rules is treated as the earliest one. The method returns true on every
     * path, so a query always follows, even for an unrecognised or empty keyword.
     */
    @Override public boolean onCompleteResultCheck() {

        searchInfo = new SearchInfo();
        searchInfo.endTime = endTime;
        searchInfo.startTime = startTime;
        searchInfo.scanType = scanType;
        searchInfo.uploadStatus = uploadStatus;
        searchInfo.userCode = userCode;
        searchInfo.keyword = mItemKeyword.getItem().getValue();

        // 校验包号
        if (CheckRuleManager.getInstance().checkPackageCode(searchInfo.keyword)) {
            searchInfo.searchType = SearchType.PACKEGE_CODE;
            return true;
        }

        // 校验运单
        if (CheckRuleManager.getInstance().checkBillCode(searchInfo.keyword)) {
            searchInfo.searchType = SearchType.BILL_CODE;
            return true;
        }

        // 校验车签
        if (CheckRuleManager.getInstance().checkCarSign(searchInfo.keyword)) {
            searchInfo.searchType = SearchType.CAR_SIGN;
            return true;
        }

        // 校验车牌号码
        if (CheckRuleManager.getInstance().checkCarCode(searchInfo.keyword)) {
            searchInfo.searchType = SearchType.CAR_NUM;
            return true;
        }

        // 校验格口号码
        if (DatabaseManager.get(SortingInfoTable.class).findByCode(searchInfo.keyword) != null) {
            searchInfo.searchType = SearchType.SORT_CODE;
            return true;
        }

        // An unknown keyword does not block the query here; searchByKey reacts to it by warning
        // and clearing the list.
        searchInfo.searchType = SearchType.UNKNOWN;
        return true;
    }

    /**
     * Records already uploaded cannot be deleted; any other record gets a confirmation dialog, and
     * deletion happens only through the positive button. The method returns true on every path.
     */
    @Override public boolean onItemLongClick(final int position, final int index, final TUploadPool record) {
        if (record.getUploadState() == UploadState.UPLOADED.getType()) {
            showToast("该数据已上传，无法删除");
            return true;
        }

        new AlertDialog.Builder(getContext())
            .setTitle("警告")
            .setMessage("你确定要删除这条记录吗?")
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {

                }
            })
            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    confirmDelete(position, index, record);
                }
            })
            .show();
        return true;
    }

    @Override public void onUIResume() {

    }

    @Override public int getFunctionType() {
        return 0;
    }

    @Override public void onCompleteStart() {

    }

    /**
     * An empty keyword gives a paged, filtered listing; any typed number switches to a one-shot
     * lookup that ignores the type, state and time filters.
     */
    @Override protected void query(int page) {
        super.query(page);
        if (TextUtils.isEmpty(searchInfo.keyword)) {
            searchAll(page);
        } else {
            searchByKey(page);
        }
    }

    /**
     * Keyword results are not paged: for page 2 or later it hands back an empty list, which gives
     * load-more nothing further to append.
     */
    private void searchByKey(int page) {
        List<TUploadPool> listData = new ArrayList<>();
        if (page != 1) {
            setResult(listData);
            return;
        }

        if (searchInfo.searchType == SearchType.UNKNOWN) {
            // 数据非法
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            post(new Runnable() {
                @Override public void run() {
                    getController().getSwitchList().clear();
                }
            });
            return;
        }

        if (searchInfo.searchType == SearchType.BILL_CODE) {
            listData.addAll(mUploadPoolTable.findList(TUploadPoolDao.Properties.BillCode.eq(searchInfo.keyword)));
        }

        if (searchInfo.searchType == SearchType.PACKEGE_CODE) {
            // A package code also matches records whose bill code equals it, so both lookups are
            // added to the same list.
            listData.addAll(mUploadPoolTable.findList(TUploadPoolDao.Properties.PackageCode.eq(searchInfo.keyword)));
            listData.addAll(mUploadPoolTable.findList(TUploadPoolDao.Properties.BillCode.eq(searchInfo.keyword)));
        }

        if (searchInfo.searchType == SearchType.CAR_SIGN) {
            listData.addAll(mUploadPoolTable.findList(TUploadPoolDao.Properties.CarSign.eq(searchInfo.keyword)));
        }

        if (searchInfo.searchType == SearchType.CAR_NUM) {
            listData.addAll(mUploadPoolTable.findList(TUploadPoolDao.Properties.CarCode.eq(searchInfo.keyword)));
        }

        if (searchInfo.searchType == SearchType.SORT_CODE) {
            listData.addAll(mUploadPoolTable.findList(TUploadPoolDao.Properties.SortCode.eq(searchInfo.keyword)));
        }

        // 更新按钮的数量
        mItemScanTools.getItem().setCount((long) listData.size());
        mItemScanTools.update();

        setResult(listData);
    }

    /**
     * Page 1 also recomputes the total for the tools row using the same filters, while every page
     * loads one page-size slice. uploadStatus 1 filters to NOT_UPLOAD, 2 to UPLOADED, and any
     * other value passes null so every upload state is included.
     */
    private void searchAll(int page) {

        // 点击查询，则更新按钮上面显示的数量
        if (page == 1) {
            long count;

            // 设置数量
            if (searchInfo.uploadStatus == 1) {
                count = mUploadPoolTable.getScanCountByScanType(null, searchInfo.startTime, searchInfo.endTime, searchInfo.scanType, UploadState.NOT_UPLOAD);
            } else if (searchInfo.uploadStatus == 2) {
                count = mUploadPoolTable.getScanCountByScanType(null, searchInfo.startTime, searchInfo.endTime, searchInfo.scanType, UploadState.UPLOADED);
            } else {
                count = mUploadPoolTable.getScanCountByScanType(null, searchInfo.startTime, searchInfo.endTime, searchInfo.scanType, null);
            }

            XLog.d(TAG, "count = " + count);
            mItemScanTools.getItem().setCount(count);
            mItemScanTools.update();
        }

        // 传入扫描类型， 如果是 -1 也就是全部
        List<TUploadPool> listData = new ArrayList<>();

        // 设置扫描数据
        if (searchInfo.uploadStatus == 1) {
            // The scan type is passed as is, so -1 leaves the listing unfiltered by type.
            listData.addAll(mUploadPoolTable.findAll(page, getPageSize(), searchInfo.scanType, searchInfo.startTime, searchInfo.endTime, UploadState.NOT_UPLOAD));
        } else if (searchInfo.uploadStatus == 2) {
            listData.addAll(mUploadPoolTable.findAll(page, getPageSize(), searchInfo.scanType, searchInfo.startTime, searchInfo.endTime, UploadState.UPLOADED));
        } else {
            listData.addAll(mUploadPoolTable.findAll(page, getPageSize(), searchInfo.scanType, searchInfo.startTime, searchInfo.endTime, null));
        }

        Log.d(TAG, "加载数据:" + page + " size = " + listData.size());
        setResult(listData);
    }

    @Override
    public void onCompleteEnd() {

    }

    /**
     * Deletion is refused while an upload task is running. Otherwise it removes the record's
     * upload task and cache entry, then removes the row from the list and lowers the shown count
     * by one, so a count of 15 becomes 14.
     */
    protected void confirmDelete(final int position, final int index, final TUploadPool record) {
        if (UploadTaskManager.getInstance().isUploading()) {
            getController().showToast("数据上传中，无法删除，请稍后再试");
            return;
        }


        showProgressDialog();

        // 删除上传任务
        PDAUploadManager.getInstance().removeTask(record);

        // 删除缓存数据
        removeFromCache(record);

        dismissProgressDialog();

        // The row is removed by both position and index, as they were passed to onItemLongClick,
        // so the list updates without a new query.
        getController().getSwitchList().remove(position, index);

        // 更新数量
        mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() - 1L);
        mItemScanTools.update();
    }

    /** 删除缓存数据 */
    private void removeFromCache(TUploadPool record) {
        // The record is found in the scan cache by its function type and id; -1 means it is not
        // cached, and nothing is removed.
        int index = ScanCacheManager.getInstance().findPositionByRecordId(record.getFunctionType(), record.get_id());
        if (index != -1) {
            ScanCacheManager.getInstance().removeScanRecord(record.getFunctionType(), index);
        }
    }

    /** 设置上传状态 */
    private void selectUploadStatus(final int position, final ScanInputSelect item) {
        // The array index chosen becomes the stored uploadStatus, so the order of these labels
        // must stay in line with the 0, 1 and 2 branches in searchAll.
        final String[] uploadStatus = {"全部", "未上传", "已上传"};
        new AlertDialog.Builder(getContext())
            .setItems(uploadStatus, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    // The qualified name is needed because the local label array has the same name
                    // as the field.
                    ScanQueryFragment.this.uploadStatus = which;
                    item.setValue(uploadStatus[which]);
                    getAdapter().notifyItemChanged(position);
                    // Clearing the keyword makes the next query use the filters, not a lookup by
                    // an earlier number.
                    clearKeyword();
                }
            })
            .setTitle("请选择上传状态")
            .setNegativeButton("取消", null)
            .show();
    }

    /** 设置扫描类型 */
    private void selectScanType(final int position, final ScanInputSelect item) {

        // The dialog labels are the FilterScanType descriptions in declaration order, with the
        // first replaced by "全部".
        FilterScanType[] values = FilterScanType.values();
        final String[] scanTypes = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            scanTypes[i] = values[i].getDesc();
        }

        scanTypes[0] = "全部";

        new AlertDialog.Builder(getContext())
            .setItems(scanTypes, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    // The chosen label is mapped back with typeOf, so the first entry is looked up
                    // by "全部" rather than by its own description.
                    ScanQueryFragment.this.scanType = FilterScanType.typeOf(scanTypes[which]);
                    item.setValue(scanTypes[which]);
                    getAdapter().notifyItemChanged(position);
                    clearKeyword();
                }
            })
            .setTitle("请选择扫描类型")
            .setNegativeButton("取消", null)
            .show();
    }

    /** 弹出时间选择 */
    private void showTimeSelector(final boolean isEndTime, final ScanInputSelect item, final int position) {
        TimeSelectUtils.show(getActivity(), new TimeSelectUtils.Callback() {
            @Override public void onChange(int year, int month, int day, int hourOfDay, int minute) {
                // The fields are joined without zero padding and with seconds fixed at 00 before
                // parsing with toSimpleTimeStamp.
                String timeStr = year + "-" + month + "-" + day + " " + hourOfDay + ":" + minute + ":00";
                long time = DateUtils.toSimpleTimeStamp(timeStr);

                /** 所选时间不可晚于当前时间 */
                if (time > TimeManager.getInstance().getTime()) {
                    showToast("所选时间不可晚于当前时间");
                    return;
                }

                /** 开始时间不可晚于结束时间 */
                if (!isEndTime && time > endTime) {
                    showToast("开始时间不可晚于结束时间");
                    return;
                }

                /** 结束时间不可早于开始时间 */
                if (isEndTime && time < startTime) {
                    showToast("结束时间不可早于开始时间");
                    return;
                }

                String result = DateUtils.getSpecYmdHms(time);
                if (isEndTime) {
                    endTime = time;
                    item.setValue(result);
                } else {
                    startTime = time;
                    item.setValue(result);
                }
                // Only the edited row is refreshed; results change only after the next query.
                getAdapter().notifyItemChanged(position);
                clearKeyword();
            }
        });
    }

    /** 清理掉搜索框的内容 */
    private void clearKeyword() {
        // A blank keyword sends the next query to searchAll.
        mItemKeyword.getItem().setValue("");
        mItemKeyword.update();
    }
}
