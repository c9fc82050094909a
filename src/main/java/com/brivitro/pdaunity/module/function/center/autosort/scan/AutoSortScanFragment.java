/*
 * Runs the auto-sort binding screen. On it an operator ties a sorting line and port to a car sign
 * or a package code, and each binding is queued as an upload record. getScanUIBuilder defines
 * eight rows, and onUICreate reads them back by index, so the two orders must match. Each row's
 * completion handler checks the typed value against local sorting, trailer or upload-pool data and
 * stores the matched object as that row's result. onUIResume picks car-sign mode or package-code
 * mode from the saved CenterAutoSortConfig. In package-code mode, the auto switch lets a package
 * code fill the line and port from a server query. onComplete builds the record and passes it
 * through the optional recent-bind prompt, the duplicate check, the optional RFID prompt and then
 * addRecord, which either resets rows for the next scan or shows a failure dialog.
 */
package com.brivitro.pdaunity.module.function.center.autosort.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo.SortingInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo.TSortingInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.autosort.ErrorType;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.japi.QueryPackageInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputCheckChange;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.checkswitch.ScanInputSwitch;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.ExpireTime;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.FunctionCheckSwitch;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterAutoSortConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.CarSignCheckRepeat;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.task.MyTimeTask;
import com.brivitro.tinyset.TinySet;

import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Implements LocalIPManager.VerifyLocalIPCallback so that local-server verification results land
 * in verifyLocalIPSuccess and verifyLocalIPFail, once onUICreate registers this fragment.
 */
public class AutoSortScanFragment extends AbsScanFragmentV1 implements LocalIPManager.VerifyLocalIPCallback {

    /**
     * Row handles, assigned by position in onUICreate. Each wraps a row item (value, result,
     * description, show and enable flags) plus an update() that redraws it, so every change to an
     * item is followed by update().
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemSortLine, mItemSort, mItemCarSign, mItemCarHand,
            mItemPackageCode, mItemRFIDCode;
    /**
     * Handle for the auto-query switch at row index 0. Handlers test it as isShow() && isCheck(),
     * so a hidden switch counts as off.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSwitch> mItemAutoPackageCode;
    /**
     * Handle for the tools row at index 7, which shows the local-server status, the local address
     * and the running bind count.
     */
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    /**
     * Trailer matched by checkCarHand. It is cleared when the trailer checkbox is unticked or
     * after a successful bind in car-sign mode, and it is read by bindTrailer and
     * createCarHandRecord.
     */
    private TTrailerInfo mTrailerInfo;

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * 简单列表头部设置
     */
    @Override
    public String[] setupItemSimpleHeader() {
        // The header columns, the list rows and the detail below all come from shared factories
        // keyed by getFunctionType(), so they follow whatever function type this screen reports.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    /**
     * 简单列表设置
     */
    @Override
    public String[] setupItemSimple(TUploadPool record) {
        return ScanSimpleFactory.create(record, getFunctionType());
    }

    /**
     * 详情
     */
    @Override
    public ScanListDetail setupItemDetail(TUploadPool record) {
        ScanListDetail detail = new ScanListDetail();
        // The detail's scan type is derived from the function type through ScanType.valueOf, not
        // taken from the record.
        detail.setScanType(ScanType.valueOf(getFunctionType()));
        detail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return detail;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * 切换自动包牌
     *
     * @param checked
     */
    private void switchAutoPackageCode(boolean checked) {
        // The new mode is written back to the stored CenterAutoSortConfig, so onUIResume restores
        // the same switch state next time.
        CenterAutoSortConfig config = TinySet.get(CenterAutoSortConfig.class);
        config.autoPackageCode = checked;
        TinySet.set(config);
        // In auto mode, line and port are disabled because autoQueryPackageInfo fills them from
        // the server, and focus goes straight to the package code. In manual mode, both are
        // re-enabled and focus returns to the line.
        if (checked) {
            mItemSortLine.getItem().setEnable(false);
            mItemSort.getItem().setEnable(false);
            mItemPackageCode.setFocus();
        } else {
            mItemSortLine.getItem().setEnable(true);
            mItemSort.getItem().setEnable(true);
            mItemSortLine.setFocus();
        }
        // Either way, line, port and package code lose their value, description and result, so
        // nothing resolved under the old mode carries over into the new one.
        mItemSortLine.getItem().setValue(null)
                .setDesc(null).setResult(null);
        mItemSort.getItem().setValue(null)
                .setDesc(null).setResult(null);
        mItemPackageCode.getItem()
                .setValue(null).setDesc(null).setResult(null);
        mItemSortLine.update();
        mItemSort.update();
        mItemCarSign.update();
        mItemPackageCode.update();
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Rows are added in the order switch, line, port, RFID, trailer, car sign, package code,
        // tools, and onUICreate maps them as indexes 0 to 7. Inserting or moving a row here
        // without changing those indexes would bind the handles to the wrong rows.
        return new ScanUIBuilder()
                .add(new ScanInputSwitch()
                        .setName("自动分拣专属包牌")
                        .setCheck(true)
                        .setCheckChange(new OnInputCheckChange<ScanInputSwitch>() {
                            @Override
                            public void change(int id, ScanInputSwitch input, boolean check) {
                                // Flipping the switch persists the mode and resets the line, port
                                // and package rows through switchAutoPackageCode.
                                switchAutoPackageCode(check);
                            }
                        })
                )
                .add(new ScanInputEdit()
                        .setName("分拣线")
                        .setHint("请输入")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int inputId) {
                                Log.d(TAG, "分拣线 Complete");
                                // An empty line code is rejected with a warning before any lookup.
                                if (TextUtils.isEmpty(mItemSortLine.getItem().getValue())) {
                                    getController().showToast("请输入分拣线编号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                } else {
                                    // 查询分拣线
                                    TSortingInfo sortingInfo = querySortLineInfo(mItemSortLine.getItem().getValue());
                                    // An unknown line code blanks the typed value to an empty
                                    // string and warns. The row's result is not changed on this
                                    // path.
                                    if (sortingInfo == null) {
                                        mItemSortLine.getItem().setValue("");
                                        mItemSortLine.update();
                                        getController().showToast("未查询到分拣线信息");
                                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                        return;
                                    }
                                    mItemSortLine.getItem().setResult(sortingInfo);
                                    // The row value is rewritten with the line code from the
                                    // matched record. The record becomes the row result that the
                                    // port lookup, onComplete and the duplicate query read later.
                                    mItemSortLine.getItem().setValue(sortingInfo.getLineCode());
                                    mItemSortLine.update();
                                    // 完成类型为 3 时不跳转下一项
                                    if (inputId == OnInputComplete.TYPE_CLICK) {
                                        return;
                                    } else {
                                        mItemSort.setFocus();
                                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                    }
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("分拣口")
                        .setHint("请输入")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int inputId) {
                                Log.d(TAG, "分拣口 Complete");
                                // The port handler needs a resolved line first, because the port
                                // lookup is keyed by that line's code.
                                if (mItemSortLine.getItem().getResult() == null) {
                                    getController().showToast("请先扫描分拣线");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }
                                if (TextUtils.isEmpty(mItemSort.getItem().getValue())) {
                                    getController().showToast("请输入分拣口编号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }
                                TSortingInfo lineSorting = (TSortingInfo) mItemSortLine.getItem().getResult();
                                // The port is looked up by the pair of resolved line code and
                                // typed port code, so the same port code under another line does
                                // not match. On success, the port name becomes the row
                                // description.
                                TSortingInfo sortingInfo = querySortInfo(lineSorting.getLineCode(), mItemSort.getItem().getValue());
                                if (sortingInfo == null) {
                                    mItemSort.getItem().setValue(null);
                                    mItemSort.update();
                                    getController().showToast("未查询到分拣口信息");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                } else {
                                    mItemSort.getItem().setResult(sortingInfo);
                                    mItemSort.getItem().setDesc(sortingInfo.getName());
                                    mItemSort.update();
                                    // 完成类型为 3 时不跳转下一项
                                    if (inputId == OnInputComplete.TYPE_CLICK) {
                                        return;
                                    } else {
                                        // Focus goes to the trailer row when it is shown and
                                        // enabled, otherwise to the car-sign row if it is shown.
                                        // The package-code check comes last, so in package mode
                                        // its focus overrides either choice.
                                        if (carHandEnable()) {
                                            mItemCarHand.setFocus();
                                        } else {
                                            if (mItemCarSign.getItem().show) {
                                                mItemCarSign.setFocus();
                                            }
                                        }
                                        if (mItemPackageCode.getItem().show) {
                                            mItemPackageCode.setFocus();
                                        }
                                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                    }
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("环保袋")
                        .setEnable(false)
                        .setUnit("")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            // This is row index 3, the RFID row. It is disabled and its handler is
                            // empty, so it only displays the RFID value that the package-code
                            // handler copies in, which onComplete then puts on the record.
                            @Override
                            public void complete(int inputId) {
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("车挂号")
                        .setHint("请输入车挂号")
                        .setInputType(EditorInfo.TYPE_CLASS_NUMBER)
                        .setShowCheckBox(true)
                        .setShow(false)
                        .setCheck(false)
                        .setEnable(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            // Ticking the checkbox enables and focuses the trailer row. Unticking
                            // disables it, clears its value, result and description, drops
                            // mTrailerInfo and returns focus to the car sign, so carHandEnable()
                            // turns false and the trailer is skipped later.
                            @Override
                            public void check(int inputId, ScanInputEdit input) {
                                mItemCarHand.getItem()
                                        .setEnable(input.check)
                                        .setCheck(input.check);
                                mItemCarHand.update();
                                if (input.check) {
                                    mItemCarHand.getItem().setFocus(true);
                                    mItemCarHand.update();
                                } else {
                                    mItemCarHand.getItem()
                                            .setValue(null)
                                            .setResult(null)
                                            .setDesc("");
                                    mItemCarHand.update();
                                    mTrailerInfo = null;
                                    mItemCarSign.getItem().setFocus(true);
                                    mItemCarSign.update();
                                }
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int inputId) {
                                // Hands the typed trailer code and the completion type to
                                // checkCarHand.
                                String carHandCode = mItemCarHand.getItem().getValue();
                                checkCarHand(carHandCode, inputId);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("车签号")
                        .setHint("请输入")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int inputId) {
                                // The result is cleared first, so an empty, rule-failed or
                                // repeat-flagged sign leaves the row without a result. Only
                                // checkCarSign stores the sign, and only when its repeat check
                                // does not report success.
                                mItemCarSign.getItem().setResult(null);
                                Log.d(TAG, "车签号 Complete");
                                String value = mItemCarSign.getItem().getValue();
                                if (TextUtils.isEmpty(value)) {
                                    getController().showToast("车签号不能为空");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                } else {
                                    // A sign must pass the CheckRuleManager format rule before the
                                    // repeat check runs.
                                    if (CheckRuleManager.getInstance().checkCarSign(value)) {
                                        checkCarSign(value);
                                    } else {
                                        getController().showToast("车签号校验失败");
                                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                        return;
                                    }
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("包袋号")
                        .setHint("请输入")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int inputId) {

                                Log.d(TAG, "包袋号 Complete");
                                // One input accepts both RFID codes and package codes. The value
                                // is classified by rule below, with RFID tested first.
                                String value = mItemPackageCode.getItem().getValue();
                                if (TextUtils.isEmpty(value)) {
                                    getController().showToast("请输入包袋号");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    return;
                                }

                                // The progress dialog is shown only for non-click completions.
                                // Every later path dismisses it under the same condition, either
                                // inside the RFID repeat branch or at the end of the method.
                                if (inputId != OnInputComplete.TYPE_CLICK) {
                                    getController().showProgressDialog();
                                }

                                /**
                                 * 先判断是否是RFID
                                 * 如果是，就进行RFID绑定
                                 * 如果不是，判断是否是包牌，自动查询还是手动绑定
                                 * 如果都不是，就提示校验失败
                                 */
                                if (CheckRuleManager.getInstance().checkRFIDCode(value)) { //是否是RFID
                                    // An RFID is looked up among RFID_SCAN upload records by rfid
                                    // code. ScanType.valueOf turns the enum's type value back into
                                    // a ScanType for the query.
                                    WhereCondition where = TUploadPoolDao.Properties.RfidCode.eq(value);
                                    TUploadPool record = PDAUploadManager.getInstance()
                                            .query(ScanType.valueOf(ScanType.RFID_SCAN.getType()), where);
                                    // An RFID that already has a record is not reused. The field
                                    // is cleared, the existing record is posted to the list and
                                    // the repeat sound plays.
                                    if (record != null) {
                                        mItemPackageCode.getItem().setValue("");
                                        mItemPackageCode.update();
                                        getController().postAdd(record);
                                        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
                                        if (inputId != OnInputComplete.TYPE_CLICK) {
                                            getController().dismissProgressDialog();
                                        }
                                        return;
                                    } else {
                                        // A new RFID is parked in the RFID row and the package
                                        // field is emptied, so the operator can then scan the
                                        // bag's package code into the same field.
                                        mItemRFIDCode.getItem().setValue(value);
                                        mItemRFIDCode.update();
                                        mItemPackageCode.getItem().setValue("");
                                        mItemPackageCode.update();
                                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                    }
                                } else if (CheckRuleManager.getInstance().checkPackageCode(value)) { //是否是包牌
                                    // A package code triggers the server query only when the
                                    // switch is shown and checked. Otherwise the code itself is
                                    // stored as the row result for onComplete.
                                    if (mItemAutoPackageCode.getItem().isShow() &&
                                            mItemAutoPackageCode.getItem().isCheck()) {
                                        autoQueryPackageInfo(value);
                                    } else {
                                        mItemPackageCode.getItem().setResult(value);
                                    }
                                } else { //全都不是，提示校验失败
                                    // A value matching neither rule only warns. The typed value
                                    // stays and no result is set.
                                    getController().showToast("包袋号校验失败,请注销重新登录后重试或检查是否为样例快递面单");
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                }

                                if (inputId != OnInputComplete.TYPE_CLICK) {
                                    getController().dismissProgressDialog();
                                }
                            }
                        }))
                .add(new ScanTools());
    }

    @Override
    public void onUICreate() {
        // Indexes follow the row order in getScanUIBuilder: 0 switch, 1 line, 2 port, 3 RFID, 4
        // trailer, 5 car sign, 6 package code, 7 tools.
        mItemAutoPackageCode = getController().getItemUpdate(0);
        mItemSortLine = getController().getItemUpdate(1);
        mItemSort = getController().getItemUpdate(2);
        mItemRFIDCode = getController().getItemUpdate(3);
        mItemCarHand = getController().getItemUpdate(4);
        mItemCarSign = getController().getItemUpdate(5);
        mItemPackageCode = getController().getItemUpdate(6);
        mItemScanTools = getController().getItemUpdate(7);

        // The local server is fetched only when the stored local_auto_sort_upload switch is on.
        // This fragment is then registered as the verification callback, which onDestroy removes
        // again.
        if (TinySet.get(FunctionCheckSwitch.class).local_auto_sort_upload) {
            getLocalIP();
            LocalIPManager.getInstance().setCallback(this);
        }
    }

    /**
     * Resolves a trailer code against the local trailer table. On success it stores the match in
     * both mTrailerInfo and the row result, and it is the only place that sets mTrailerInfo.
     */
    public void checkCarHand(String carHandCode, int inputId) {
        // An empty code warns and leaves mTrailerInfo as it was.
        if (TextUtils.isEmpty(carHandCode)) {
            getController().showToast("车挂号不能为空");
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            return;
        } else {
            // 查询车挂信息
            mTrailerInfo = DatabaseManager.get(TrailerInfoTable.class)
                    .findByCode(carHandCode);
            // When there is no match, the row's value, result and description are cleared and
            // mTrailerInfo stays null, so bindTrailer will not create a trailer record.
            if (mTrailerInfo == null) {
                mItemCarHand.getItem()
                        .setValue(null)
                        .setResult(null)
                        .setDesc("");
                mItemCarHand.update();
                getController().showToast("未查询到车挂信息");
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                return;
            } else {
                // The trailer name becomes the row description and focus moves to the car sign.
                // Click completions skip only the OK sound here, not the focus move.
                mItemCarHand.getItem()
                        .setResult(mTrailerInfo)
                        .setDesc(mTrailerInfo.getTrailerName());
                mItemCarHand.update();
                mItemCarSign.setFocus();
                // 完成类型为 3 时不播放提示音
                if (inputId == OnInputComplete.TYPE_CLICK) {
                    return;
                } else {
                    RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                }
            }
        }
    }

    @Override
    public void verifyLocalIPSuccess(String ipAddress) {
        // The address is logged only when LocalIPCommon.isOnlyOnce is set. The status change below
        // happens either way.
        if (LocalIPCommon.isOnlyOnce) {
            Log.d("LocalIP", ipAddress);
        }
        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.CONNECT);
        mItemScanTools.update();
        // Success marks the tools row CONNECT and sets the shared LocalIPCommon.isLocalIPConnect
        // flag. Failure only logs, so the row keeps whatever status it had.
        LocalIPCommon.isLocalIPConnect = true;
    }

    @Override
    public void verifyLocalIPFail(String ipAddress) {
        Log.d("LocalIP", ipAddress);
    }

    /**
     * Fetches candidate local servers and moves the tools row to NEED_VERIFY. It then stores the
     * chosen address in LocalIPCommon and starts verification without reconnecting, and the
     * verification result arrives through this fragment's callback.
     */
    private void getLocalIP() {
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(String[] localIPs, final List<LocalIPRPTO> list) {
                Log.d("LocalIP", "本地服务器IP获取成功");
                mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.NEED_VERIFY);
                mItemScanTools.update();
                // With exactly one server, it is selected without asking. Any other count, zero
                // included, opens a non-cancelable picker whose labels come from localIPs. That
                // picker indexes list by the clicked position, so the two must line up.
                if (list.size() == 1) {
                    LocalIPCommon.setLocalIP(list.get(0).ipAddress, list.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIpWithOutReconnect();
                    mItemScanTools.getItem().setLocalIp(list.get(0).ipAddress);
                    mItemScanTools.update();
                } else {
                    getController().showDialog(new AlertDialog.Builder(getContext())
                            .setTitle("请选择本地服务器")
                            .setCancelable(false)
                            .setItems(localIPs, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LocalIPCommon.setLocalIP(list.get(which).ipAddress, list.get(which).keyCode);
                                    LocalIPManager.getInstance().verifyLocalIpWithOutReconnect();
                                    mItemScanTools.getItem().setLocalIp(list.get(which).ipAddress);
                                    mItemScanTools.update();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling the picker sets the status to BLANK and stores no
                                    // address.
                                    mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.BLANK);
                                    mItemScanTools.update();
                                }
                            }));
                }
            }

            @Override
            public void getLocalIPFail(String msg) {
                Log.d("LocalIP", msg);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyTimeTask.getInstance().stop();
        LocalIPCommon.resetLocalIP();
        LocalIPManager.getInstance().setCallback(null);
    }

    @Override
    public void onUIResume() {
        Log.d(TAG, "---------------uiExclude---------------------");
        CenterAutoSortConfig config = TinySet.get(CenterAutoSortConfig.class);
        // Car-sign mode hides the switch, package and RFID rows, shows the car sign and re-enables
        // line and port. The trailer row is shown only when the AUTO_SORT_LOAD_CAR switch is on,
        // but it stays disabled until its checkbox is ticked.
        if (config.showCarSign) {
            mItemAutoPackageCode.getItem().setShow(false);
            mItemCarSign.getItem().setShow(true);
            mItemPackageCode.getItem().setShow(false);
            mItemRFIDCode.getItem().setShow(false);
            mItemSortLine.getItem().setEnable(true);
            mItemSort.getItem().setEnable(true);
            mItemSortLine.setFocus();
            if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.AUTO_SORT_LOAD_CAR)) {
                mItemCarHand.getItem().setShow(true);
            } else {
                mItemCarHand.getItem().setShow(false);
            }
        }
        // Package mode runs second, so if both flags are true its visibility settings win. If
        // neither flag is set, the rows keep their previous states. The switch's check state and
        // the enabled state of line and port follow config.autoPackageCode.
        if (config.showPackageCode) {
            mItemAutoPackageCode.getItem().setShow(true);
            mItemCarSign.getItem().setShow(false);
            mItemCarHand.getItem().setShow(false);
            mItemPackageCode.getItem().setShow(true);
            mItemRFIDCode.getItem().setShow(true);
            if (config.autoPackageCode) {
                mItemAutoPackageCode.getItem().setCheck(true);
                mItemSortLine.getItem().setEnable(false);
                mItemSort.getItem().setEnable(false);
                mItemPackageCode.setFocus();
            } else {
                mItemAutoPackageCode.getItem().setCheck(false);
                mItemSortLine.getItem().setEnable(true);
                mItemSort.getItem().setEnable(true);
                mItemSortLine.setFocus();
            }
        }
        // All rows except tools are redrawn, because either block may have changed any of them.
        mItemAutoPackageCode.update();
        mItemSortLine.update();
        mItemSort.update();
        mItemCarSign.update();
        mItemCarHand.update();
        mItemPackageCode.update();
        mItemRFIDCode.update();
    }

    @Override
    public boolean onCompleteResultCheck() {
        // In auto mode only the package row is checked, because line and port are filled by
        // autoQueryPackageInfo.
        if (mItemAutoPackageCode.getItem().isShow() && mItemAutoPackageCode.getItem().isCheck()) {
            if (!mItemPackageCode.complete()) {
                Log.e(TAG, "完成。。。mItemPackageCode");
                return false;
            }
        } else {
            if (!mItemSortLine.complete()) {
                Log.e(TAG, "完成。。。mItemMarkCode");
                return false;
            }

            if (!mItemSort.complete()) {
                Log.e(TAG, "完成。。。mItemNextSite");
                return false;
            }
            // The trailer row is required only while carHandEnable() holds. Car sign and package
            // code are then checked in that order.
            if (carHandEnable()) {
                if (!mItemCarHand.complete()) {
                    Log.e(TAG, "完成。。。mItemCarHand");
                    return false;
                }
            }
            if (!mItemCarSign.complete()) {
                Log.e(TAG, "完成。。。mItemBillCode");
                return false;
            }
            if (!mItemPackageCode.complete()) {
                Log.e(TAG, "完成。。。mItemPackageCode");
                return false;
            }
        }
        return true;
    }

    public boolean carHandEnable() {
        // True only when the trailer row is both shown and enabled, which needs the
        // AUTO_SORT_LOAD_CAR switch and a ticked checkbox.
        return mItemCarHand.getItem().isShow() && mItemCarHand.getItem().isEnable();
    }

    @Override
    public void onComplete() {
        Log.e(TAG, "完成。。。" + Thread.currentThread().getName());
        // Both results are cast to TSortingInfo and dereferenced below, so onComplete expects the
        // line and port rows to hold resolved records.
        TSortingInfo sortingInfoLine = (TSortingInfo) mItemSortLine.getItem().getResult();
        TSortingInfo sortingInfo = (TSortingInfo) mItemSort.getItem().getResult();
        String carSign = null;
        // A hidden car-sign or package row contributes null, so only the value of the active mode
        // reaches the record.
        if(mItemCarSign.getItem().isShow()){
            carSign = (String) mItemCarSign.getItem().getResult();
        }
        String packageCode = null;
        if(mItemPackageCode.getItem().isShow()){
            packageCode = (String) mItemPackageCode.getItem().getResult();
        }

        Token token = TinySet.get(Token.class);

        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.AUTO_SORT.getType());
        record.setFunctionType(getFunctionType());
        record.setSortLine(sortingInfoLine.getLineCode());
        record.setSortCode(sortingInfo.getCode());
        record.setSortName(sortingInfo.getName());
        record.setCarSign(carSign);
        record.setPackageCode(packageCode);
        // The scan user code joins company code and user code with a dot; for example, company
        // "A01" and user "u7" give "A01.u7". The same form is used for the user lookup in
        // createCarHandRecord.
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanUserName(token.u_name);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.AUTO_SORT.getType());
        // The RFID comes from the RFID row's value, which is empty unless an RFID was scanned
        // since the last reset.
        record.setRfidCode(mItemRFIDCode.getItem().getValue());

        // The check type reads the switch only while it is shown, so a hidden switch in car-sign
        // mode counts as off. Type 1 is only set when auto mode is off and the wrong-bind check
        // switch is on.
        if (mItemAutoPackageCode.getItem().isShow() && mItemAutoPackageCode.getItem().isCheck()) {
            record.setAutoSortCheckType(0);
        } else {
            if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.AUTO_SORT_WRONG_BIND_CHECK)) {
                record.setAutoSortCheckType(1);
            } else {
                record.setAutoSortCheckType(0);
            }
        }

        // The record travels inside a TaskModel. The where clause set below is the duplicate key
        // that checkRecord queries.
        TaskModel model = new TaskModel();
        model.setOnceUpload(true);
        model.setRecord(record);

        // A package code, when present, is rechecked by rule and forms the duplicate key on its
        // own. A failing recheck warns and drops the record without creating anything.
        if (TextUtils.isNotEmpty(record.getPackageCode())) { //包袋号校验
            if (CheckRuleManager.getInstance().checkPackageCode(record.getPackageCode())) {
                model.setWhere(TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode()));
            } else {
                getController().showToast("入库时包号校验失败");
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                return;
            }
        } else if (TextUtils.isNotEmpty(record.getCarSign())) { //车签号校验
            // Without a package code, a car sign is rechecked and keyed together with line and
            // port, so the same sign on another port is not a duplicate. With neither value the
            // where clause stays unset and checkRecord skips the query.
            if (CheckRuleManager.getInstance().checkCarSign(record.getCarSign())) {
                model.setWhere(TUploadPoolDao.Properties.CarSign.eq(record.getCarSign()),
                        TUploadPoolDao.Properties.SortLine.eq(record.getSortLine()),
                        TUploadPoolDao.Properties.SortCode.eq(record.getSortCode()) );
            } else {
                getController().showToast("入库时车签号校验失败");
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                return;
            }
        }

        // The recent-bind prompt applies only when AUTO_SORT_CONTINUE_BIND_CHECK is on and the
        // package row is shown. In car-sign mode the record goes straight to checkRecord.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.AUTO_SORT_CONTINUE_BIND_CHECK) && mItemPackageCode.getItem().isShow()) {
            // 判断与上一次包牌绑定的时间间隔是否太短，是否继续
            ExpireTime expireTime = TinySet.get(ExpireTime.class);
            // The cutoff is now minus bindBagGap times 1000; with a gap of 30 it is 30000 below
            // the current time. Any record found on the same line and port since then triggers
            // showTipDialog instead of checkRecord.
            TUploadPool uploadPool = DatabaseManager.get(UploadPoolTable.class)
                    .findContinueBindBag(TimeManager.getInstance().getTime() - (expireTime.bindBagGap * 1000),
                            record.getSortLine(), record.getSortCode());
            if (uploadPool != null) {
                showTipDialog(model);
            } else {
                checkRecord(model);
            }
        } else {
            checkRecord(model);
        }
    }

    /**
     * Adds a trailer record after a successful bind. This happens only when the trailer row is
     * active, a trailer was matched with a non-empty code and the record carries a car sign.
     */
    private void bindTrailer(TaskModel model, int functionType) {
        if (carHandEnable()) {
            if (mTrailerInfo != null &&
                    !TextUtils.isEmpty(mTrailerInfo.getTrailerCode()) &&
                    !TextUtils.isEmpty(model.getRecord().getCarSign())) {
                // An existing CAR_HAND_SCAN record with the same trailer code and car sign
                // suppresses creation, so repeated binds of one sign and trailer produce one
                // trailer record.
                TUploadPool carHand = DatabaseManager.get(UploadPoolTable.class)
                        .findOne(ScanType.CAR_HAND_SCAN,
                                TUploadPoolDao.Properties.TailCode.eq(mTrailerInfo.getTrailerCode()),
                                TUploadPoolDao.Properties.CarSign.eq(model.getRecord().getCarSign()));
                if (carHand == null) {
                    createCarHandRecord(model, functionType);
                }
            }
        }
    }

    /**
     * Builds a CAR_HAND_SCAN record from the auto-sort record's line, port and car sign plus the
     * current trailer and user, and queues it as its own upload task.
     */
    public void createCarHandRecord(TaskModel model, int functionType) {
        Token token = TinySet.get(Token.class);
        // The user is looked up by the dotted company.user code, and scanUserId is left unset when
        // no user info is found.
        TNewUserInfo userInfo = DatabaseManager.get(NewUserInfoTable.class)
                .findByUserCode(token.u_company_code + "." + token.u_code);

        TUploadPool carHandPool = new TUploadPool();
        carHandPool.setScanType(ScanType.CAR_HAND_SCAN.getType());
        carHandPool.setFunctionType(functionType);
        carHandPool.setScanUserCode(token.u_company_code + "." + token.u_code);
        if (userInfo != null) {
            carHandPool.setScanUserId(Long.valueOf(userInfo.getUserId()));
        }
        carHandPool.setSortCode(model.getRecord().getSortCode());
        carHandPool.setSortLine(model.getRecord().getSortLine());
        carHandPool.setScanSiteCode(token.u_company_code);
        carHandPool.setScanSiteName(token.u_company_name);
        carHandPool.setScanSiteId(token.u_company_id);
        // mTrailerInfo is dereferenced directly, which relies on bindTrailer's non-null check.
        carHandPool.setTailCode(mTrailerInfo.getTrailerCode());
        carHandPool.setTailName(mTrailerInfo.getTrailerName());
        carHandPool.setCarSign(model.getRecord().getCarSign());
        carHandPool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        carHandPool.setDisplay(0);
        carHandPool.setScanTime(TimeManager.getInstance().getTime());

        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(carHandPool);
        // The create result is not inspected here, so this task's outcome does not change the
        // auto-sort flow.
        PDAUploadManager.getInstance().createUploadTask(taskModel);
    }


    /**
     * 检查是否重复上传，检查条件为任务的查询条件（包牌，或车签号、分拣线和分拣口）
     *
     * @param model
     */
    private void checkRecord(TaskModel model) {
        // record stays null when no where clause was set, which sends the model on as new.
        TUploadPool record = null;
        if (model.getWhere() != null) {
            record = PDAUploadManager.getInstance()
                    .query(ScanType.AUTO_SORT, model.getWhere());
        }
        if (record == null) {
            Log.d(TAG, "未重复，继续创建任务:" + model.getRecord().get_id());
            String rfidCode = model.getRecord().getRfidCode();
            // For a new record with the package row shown, the HAS_BIND_RFID switch enabled and no
            // RFID, a warning sounds and the RFID prompt opens. Otherwise the record is created
            // directly.
            if (mItemPackageCode.getItem().isShow() &&
                    FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.HAS_BIND_RFID) &&
                    TextUtils.isEmpty(rfidCode)) {
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                showBindRFIDDialog(model);
            } else {
                addRecord(model);
            }
        } else {
            // A duplicate is not recreated. The existing record is posted to the list and the
            // repeat sound plays.
            Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
            this.getController().postAdd(record);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        }
    }

    /**
     * Prompt for a package bind without an RFID. The analytics event is counted on show and again
     * when the operator continues.
     */
    private void showBindRFIDDialog(final TaskModel model) {
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心版自动分拣-未绑RFID提醒"));
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("您还未绑定环保袋RFID，请先绑定RFID！")
                .setCancelable(false)
                .setNegativeButton("继续发出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button, labelled to continue, creates the record anyway
                        // through the controller's execute.
                        getController().execute(new Runnable() {
                            @Override
                            public void run() {
                                addRecord(model);
                            }
                        });

                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心版自动分拣-未绑RFID提醒-继续建包"));
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button cancels. It clears the package code, and also line
                        // and port when the switch is checked, since in that mode those were
                        // filled from the package query.
                        if (mItemAutoPackageCode.getItem().isCheck()) {
                            mItemSortLine.getItem().setValue(null).setResult(null);
                            mItemSortLine.update();
                            mItemSort.getItem().setValue(null).setResult(null);
                            mItemSort.update();
                        }
                        mItemPackageCode.getItem()
                                .setValue(null).setResult(null);
                        mItemPackageCode.update();
                    }
                })
        );
    }

    /**
     * Recent-bind prompt. Cancel has no listener and only closes the dialog, and continuing runs
     * the duplicate check through the controller's execute.
     */
    private void showTipDialog(final TaskModel model) {
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣-连续绑包提醒"));
        getController().showDialog(new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("与该格口上一次包牌绑定的时间间隔太短，是否继续?")
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣-继续绑包"));
                        getController().execute(new Runnable() {
                            @Override
                            public void run() {
                                checkRecord(model);
                            }
                        });
                    }
                })
        );
    }


    /**
     * 创建任务
     */
    public void addRecord(TaskModel model) {
        // Creates the upload task and acts on its result type; only SUCCESS and FAIL are handled.
        final UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);

        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                // The trailer record is attempted only after the auto-sort task was created
                // successfully.
                bindTrailer(model, getFunctionType());

                // In car-sign mode the line is kept and focus returns to the port, so the next
                // sign on the same line needs only a new port. The port, car sign and active
                // trailer row are cleared.
                if (mItemCarSign.getItem().show) {
                    mItemSort.getItem().setValue(null).setResult(null);
                    mItemSort.update();
                    mItemSort.setFocus();

                    mItemCarSign.getItem().setValue(null).setResult(null);
                    mItemCarSign.update();
                    if (carHandEnable()) {
                        mItemCarHand.getItem().setValue(null).setResult(null);
                        mItemCarHand.update();
                        mTrailerInfo = null;
                    }
                } else if (mItemPackageCode.getItem().show) {
                    // In auto package mode everything is cleared, because the next package query
                    // refills line and port.
                    if (mItemAutoPackageCode.getItem().isCheck()) {
                        mItemSortLine.getItem().setValue(null).setResult(null);
                        mItemSortLine.update();
                        mItemSort.getItem().setValue(null).setResult(null);
                        mItemSort.update();
                        mItemPackageCode.getItem().setValue(null).setResult(null);
                        mItemPackageCode.update();
                        mItemRFIDCode.getItem().setValue(null).setResult(null);
                        mItemRFIDCode.update();
                    } else {
                        // In manual package mode the line is kept and focus goes to the port. The
                        // port, package and RFID rows are cleared.
                        mItemSort.getItem().setValue(null).setResult(null);
                        mItemSort.update();
                        mItemPackageCode.getItem().setValue(null).setResult(null);
                        mItemPackageCode.update();
                        mItemSort.setFocus();
                        mItemRFIDCode.getItem().setValue(null).setResult(null);
                        mItemRFIDCode.update();
                    }
                }
                getController().postAdd(result.record);
                // The tools counter is incremented by one for each successful bind.
                long count = 1 + mItemScanTools.getItem().getCount();
                mItemScanTools.getItem().setCount(count);
                mItemScanTools.update();
                this.getController().showToast("绑定成功");
                RingManager.getInstance().play(RingManager.TYPE_BIND_SUCCESS);
                break;

            case FAIL:
                String errorCode = result.errorCode;
                String msg = result.msg;
                Log.e(TAG, "创建任务失败:" + result.msg);
                // A known error code opens the wrong-bind dialog, which lets the bind be retried,
                // and records analytics. The combined site and empty-package error counts both
                // events.
                ErrorType errorType = ErrorType.typeOf(errorCode);
                if (errorType != null) {
                    showWrongBindDialog(msg, model, errorType);
                    switch (errorType) {
                        case WRONG_SITE_AND_EMPTY_PACKAGE:
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣-空包弹窗提醒"));
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣-错绑弹窗提醒"));
                            break;
                        case EMPTY_PACKAGE:
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣-空包弹窗提醒"));
                            break;
                        case WRONG_SITE:
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣-错绑弹窗提醒"));
                            break;
                    }
                } else {
                    // Unknown or missing error codes only show the message, with no retry.
                    showFailDialog(msg);
                }
                break;
        }
    }

    /**
     * 根据分拣线编号查询分拣线信息
     *
     * @param lineCode String
     * @return TSortingInfo
     */
    private TSortingInfo querySortLineInfo(String lineCode) {
        // Resolves a line record by line code from the local sorting table.
        return DatabaseManager.get(SortingInfoTable.class)
                .findLineCode(lineCode);
    }

    /**
     * 根据分拣口编号和分拣线编号查询分拣口信息
     *
     * @param lineCode String
     * @param sortCode String
     * @return TSortingInfo
     */
    private TSortingInfo querySortInfo(String lineCode, String sortCode) {
        // Note the argument order: findByCode takes the port code first and the line code second,
        // the reverse of this method's parameters.
        return DatabaseManager.get(SortingInfoTable.class)
                .findByCode(sortCode, lineCode);
    }

    /**
     * 检查车签号是否重复使用
     *
     * @param carSignCode
     */
    private void checkCarSign(String carSignCode) {
        // Runs the CAR_SIGN_REPEAT post check. When it reports success, a dialog is shown through
        // PostCheckDialogUtils and the row result stays null.
        CarSignCheckRepeat.Post post = new CarSignCheckRepeat.Post();
        post.carSignCode = carSignCode;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.CAR_SIGN_REPEAT, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new PostCheckManager.OnDialogListener() {
                @Override
                public void positiveClick() {

                }

                @Override
                public void negativeClick() {

                }

                @Override
                public void show() {

                }

                @Override
                public void dismiss() {

                }
            });
        } else {
            // Only a check that does not report success stores the sign as the row result that
            // onComplete reads.
            mItemCarSign.getItem().setResult(carSignCode);
        }
    }


    /**
     * Fills line and port from the server's record for a package code, then stores the package
     * code as the row result.
     */
    private void autoQueryPackageInfo(String packageCode) {
        Token token = TinySet.get(Token.class);
        ZTOResponse response = HttpManager.get(ScanShRequest.class)
                .queryPackageInfo(token.u_company_code, packageCode);
        // execute() is called directly and its outcome is read on the next line, so the request
        // finishes before this method continues.
        response.execute();
        if (response.isSucc()) {
            if (((HttpEntity) response.getData()).isStatus()) {
                QueryPackageInfoRPTO packageInfo = (QueryPackageInfoRPTO) ((HttpEntity) response.getData()).getResult();
                TSortingInfo lineInfo = querySortLineInfo(packageInfo.lineCode);
                if (lineInfo != null) {
                    // The returned line code must exist in the local sorting table. If it does
                    // not, the method warns and stops before touching the port or package rows.
                    mItemSortLine.getItem().setValue(packageInfo.lineCode).setResult(lineInfo);
                    mItemSortLine.update();
                } else {
                    getController().showToast("未查询到分拣线信息");
                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                    return;
                }
                // The port is resolved from the returned intefCode under the returned line code.
                TSortingInfo sortInfo = querySortInfo(packageInfo.lineCode, packageInfo.intefCode);
                if (sortInfo != null) {
                    mItemSort.getItem().setValue(packageInfo.intefCode).setResult(sortInfo);
                    mItemSort.update();
                } else {
                    getController().showToast("未查询到分拣口信息");
                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                    return;
                }
                // The package result is set only after both lookups succeed, so a failed lookup
                // leaves no package result for onComplete.
                mItemPackageCode.getItem().setResult(packageCode);

            } else {
                // A response that succeeded but reports a false status shows the server's own
                // message.
                getController().showToast(((HttpEntity) response.getData()).getMessage());
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
            }
        } else {
            getController().showToast("网络错误");
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
        }
    }

    /**
     * 车签号已使用弹窗提示
     */
    private void showCarSignUseDialog(String carSignCode) {
        // Shows a one-button notice that the given car sign is already in use, with the repeat
        // sound.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE,
                        "车签号 %s 已被使用，无法重复使用！", carSignCode))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
        );
    }

    /**
     * 绑定失败弹窗提示
     */
    private void showFailDialog(String msg) {
        // Generic failure dialog that shows the create-task message with a warning sound.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
        );
    }


    /**
     * 错绑、空包弹窗提示
     */
    private void showWrongBindDialog(String msg, final TaskModel model, final ErrorType errorType) {
        // Wrong-bind or empty-package dialog. Continuing retries addRecord with the same model.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("继续绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The check type is reset to 0 before the retry, the value onComplete uses
                        // when the wrong-bind check is off, so the retried record is sent without
                        // that check type.
                        model.getRecord().setAutoSortCheckType(0);

                        // The retry runs through ThreadPoolManager, unlike the other dialogs,
                        // which use the controller's execute.
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                addRecord(model);
                            }
                        });

                        switch (errorType) {
                            case EMPTY_PACKAGE:
                                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣空包弹窗-继续绑包"));
                                break;
                            case WRONG_SITE:
                                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣错绑弹窗-继续绑包"));
                                break;
                            case WRONG_SITE_AND_EMPTY_PACKAGE:
                                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣空包弹窗-继续绑包"));
                                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "自动分拣错绑弹窗-继续绑包"));
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
        );
    }

    @Override
    public int getFunctionType() {
        // This function type drives the list factories, the detail scan type and the record's
        // function type.
        return FunctionType.Center.AUTO_SORT_EXPRESS_SCAN;
    }

    @Override
    public boolean onItemLongClick(int functionType, int rfid, TUploadPool pool) {
        // Always reports false for long clicks on list items.
        return false;
    }
}
