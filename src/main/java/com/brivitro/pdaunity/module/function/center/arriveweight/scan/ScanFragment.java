/*
 * Runs the arrive-and-weigh scan screen. getScanUIBuilder builds a fixed column of ten rows: goods
 * type, shift, job, last site, destination, car sign, volume weight, weight, bill code and a tools
 * bar. onUICreate then fetches update handles for those rows by position, so the order in which
 * rows are added and the indexes used to fetch them must stay in step. Typed values go to the
 * presenter through each row's completion callback, and the ScanContract.View methods lower down
 * write results, descriptions and focus back into the rows. Balance readings arrive through
 * setWeight, and an optional local server address is fetched and verified through LocalIPManager.
 */
package com.brivitro.pdaunity.module.function.center.arriveweight.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.dialog.DialogUtils;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsWeightScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveScanWeightConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.tinyset.TinySet;

import java.util.List;
import java.util.Locale;

/**
 * 快件称重扫描页
 */
@MVP(ScanPresenter.class)
public class ScanFragment extends AbsWeightScanFragmentV1 implements LocalIPManager.VerifyLocalIPCallback, ScanContract.View {

    /**
     * Fetched from the MVP container in onContinueCreate. getScanUIBuilder calls it straight away,
     * so it has to be assigned before the base class asks for the builder.
     */
    private ScanContract.Presenter mPresenter;

    /**
     * Update handles for the ten rows, assigned by position in onUICreate and null before that.
     * Each one pairs a row item with an update() call that redraws the row after its item has been
     * changed.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesType;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemJobInfo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemLastSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemDestination;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemVolumeWeight;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemWeight;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    /**
     * Lower bound read once at creation. Balance readings for goods with code "0", and the weight
     * shown for goods named "文件", are raised to this value.
     */
    private double miniWeight;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        mPresenter = getMvp().getPresenter(ScanContract.Presenter.class);
        miniWeight = getMiniWeight();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setWeight(double weight) {
        // Readings can arrive before onUICreate has captured the handles, and they are dropped
        // until then.
        if (mItemItemType != null && mItemWeight != null) {
            mPresenter.setOriginalWeight(weight);
            // The goods row's result is a TGoodsInfo, set in the builder and again in
            // selectItemType, so this cast matches what is stored there.
            TGoodsInfo tGoodsInfo = (TGoodsInfo) mItemItemType.getItem().getResult();
            if ("0".equals(tGoodsInfo.getCode())) {
                mItemWeight.getItem().setValue(weight < miniWeight ? miniWeight + "" : String.valueOf(weight));
                mItemWeight.update();
            } else {
                mItemWeight.getItem().setValue(String.valueOf(weight));
                mItemWeight.update();
            }
        }
    }

    @Override
    protected void onBalanceDeviceConnectStateChange(boolean connect) {
        if (!connect) {
            if (mItemWeight != null && mItemWeight.getItem() != null) {
                mItemWeight.getItem().setValue(null);
                mItemWeight.update();
            }
        }
    }

    private void setWeightEnable(boolean enable) {
        mItemWeight.getItem().setEnable(enable);
        mItemWeight.update();
    }

    /**
     * The list header, the one-line summary and the detail view of stored records are all built by
     * factories keyed on getFunctionType, so all three use the same layout.
     */
    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool entry) {
        return ScanSimpleFactory.create(entry, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool entry) {
        ScanListDetail scanListDetail = new ScanListDetail();
        scanListDetail.addAll(ScanDetailFactory.create(entry, getFunctionType()));
        return scanListDetail;
    }

    @Override
    public void showJobFailDialog(String errorStr) {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(errorStr)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }));
    }

    @Override
    public void clearJobItem() {
        mItemJobInfo.getItem().setShowDoneButton(false).setValue(null).setResult(null);
        mItemJobInfo.update();
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        mPresenter.loadDefaultData();
        TPositionInfo tPositionInfo = mPresenter.initJobTypeList();

        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("物    品")
                        .setValue(mPresenter.getItemType().getName())
                        .setResult(mPresenter.getItemType())
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                selectItemType(mPresenter.getItemTypeNames());
                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("班    次")
                        .setValue(mPresenter.getClassesInfo().getName())
                        .setResult(mPresenter.getClassesInfo())
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                selectClasses(mPresenter.getClassesNames());
                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("岗    位")
                        .setValue(tPositionInfo == null ? null : tPositionInfo.getPositionName())
                        .setResult(tPositionInfo)
                        .setShowDoneButton(false)
                        .setDoneButtonText("完成")
                        .setOnDoneClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                selectJobType(position, item);
                            }
                        }).setOnComplete(new OnInputComplete<ScanInputSelect>() {
                            @Override
                            public void complete(int type) {
                                // Here an empty job result only gives a toast and a warning tone.
                                // Whether a save is blocked depends on mItemJobInfo.complete() in
                                // onCompleteResultCheck.
                                if (mItemJobInfo.getItem().getResult() == null) {
                                    showScanError("岗位不能为空");
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("上一站")
                        .setHint("请输入上一站")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                // Passes the typed site code and the completion type to the
                                // presenter. setLastSiteInfo, clearLastSiteName and
                                // setLastSiteNextFocus are the View methods that write such
                                // outcomes back into this row.
                                mPresenter.lastSiteComplete(mItemLastSite.getItem().getValue(), type);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("目的地")
                        .setHint("请在运单号栏输入")
                        .setEnable(false)
                        .setShowCheckBox(true)
                        .setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int position, ScanInputEdit item) {
                                mPresenter.updateDestinationEnable(item.check);
                                setDestinationEnable(item.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                mPresenter.destinationComplete(mItemDestination.getItem().getValue(), type);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("车签号")
                        .setHint("请输入车签号")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                mPresenter.carSignComplete(mItemCarSign.getItem().getValue(), type);
                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("抛    重")
                        .setResult(true)
                        .setClick(new OnInputClick() {
                            @Override
                            public void click(int position, Object item) {
                                showVolumeWeightDialog();
                            }
                        }))
                .add(new ScanInputEdit()
                        .setEnable(false)
                        .setResult(true)
                        .setName("重    量")
                        .setHint("请连接蓝牙秤")
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setMaxLength(10)
                )
                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入运单号")
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int type) {
                                // The destination flag is true only when the row is both shown and
                                // checked, so a hidden row that still holds a tick does not count.
                                mPresenter.billCodeComplete(mItemBillCode.getItem().getValue(), type, mItemDestination.getItem().isShow() && mItemDestination.getItem().isCheck());
                            }
                        }))
                .add(new ScanTools()
                        .setTip("(长按可删除未上传数据)"));
    }

    private void selectJobType(final int position, final ScanInputSelect item) {
        // The list comes from the presenter, and index which selects the same entry in
        // getJobTypesNames and getJobType. Results are compared by reference. Picking the job that
        // is already set changes nothing and does not reset job counts, while a different job
        // updates the row, redraws that adapter position and resets the counts.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(mPresenter.getJobTypesNames(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TPositionInfo tPositionInfo = mPresenter.getJobType(which);
                        if (tPositionInfo != item.getResult()) {
                            item.setResult(tPositionInfo);
                            item.setValue(mPresenter.getJobTypesNames()[which]);
                            getAdapter().notifyItemChanged(position);
                            mPresenter.resetJobCounts();
                        }
                    }
                })
                .setTitle("请选择岗位类型")
                .setNegativeButton("取消", null));
    }

    @Override
    public void onUICreate() {
        // These indexes must match the order of the add calls in getScanUIBuilder. Moving a row in
        // one place without the other would bind the wrong handles.
        mItemItemType = getController().getItemUpdate(0);
        mItemClassesType = getController().getItemUpdate(1);
        mItemJobInfo = getController().getItemUpdate(2);
        mItemLastSite = getController().getItemUpdate(3);
        mItemDestination = getController().getItemUpdate(4);
        mItemCarSign = getController().getItemUpdate(5);
        mItemVolumeWeight = getController().getItemUpdate(6);
        mItemWeight = getController().getItemUpdate(7);
        mItemBillCode = getController().getItemUpdate(8);
        mItemScanTools = getController().getItemUpdate(9);

        // The local server lookup starts only when the local added-service switch is enabled. This
        // fragment is registered as the verify callback so that verification results reach
        // verifyLocalIPSuccess and verifyLocalIPFail.
        if (isNeedGetLocalIp()) {
            getLocalIP();
            LocalIPManager.getInstance().setCallback(this);
        }

        List<TPositionInfo> tPositionInfos = mPresenter.getSendJobTypesNamesList();
        // The job picker opens on its own only when there is more than one job and job binding is
        // switched on. With zero or one job, the default from initJobTypeList stays.
        if (tPositionInfos != null && tPositionInfos.size() > 1) {
            if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
                selectJobType(mItemJobInfo.getPosition(), mItemJobInfo.getItem());
            }
        }
    }

    private boolean isNeedGetLocalIp() {
        return FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_ADDED_SERVICE);
    }

    private void getLocalIP() {
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(final String[] projects, final List<LocalIPRPTO> ips) {
                Log.d("LocalIP", "本地服务器IP获取成功");
                mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.NEED_VERIFY);
                mItemScanTools.update();
                if (ips.size() == 1) {
                    LocalIPCommon.setLocalIP(ips.get(0).ipAddress, ips.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIp();
                    mItemScanTools.getItem().setLocalIp(ips.get(0).ipAddress);
                    mItemScanTools.update();
                } else {
                    getController().showDialog(new AlertDialog.Builder(getContext())
                            .setTitle("请选择本地服务器").setCancelable(false)
                            .setItems(projects, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LocalIPCommon.setLocalIP(ips.get(which).ipAddress, ips.get(which).keyCode);
                                    LocalIPManager.getInstance().verifyLocalIp();
                                    mItemScanTools.getItem().setLocalIp(ips.get(which).ipAddress);
                                    mItemScanTools.update();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.BLANK);
                                    mItemScanTools.update();
                                }
                            }));
                }
            }

            @Override
            public void getLocalIPFail(String errorStr) {
                Log.d("LocalIP", errorStr);
            }
        });
    }

    @Override
    public void verifyLocalIPSuccess(String response) {
        if (LocalIPCommon.isOnlyOnce) {
            Log.d("LocalIP", response);
        }
        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.CONNECT);
        mItemScanTools.update();
        LocalIPCommon.isLocalIPConnect = true;
    }

    @Override
    public void verifyLocalIPFail(String error) {
        Log.d("LocalIP", error);
    }

    @Override
    public void onUIResume() {
        Log.d(TAG, "---------------uiExclude---------------------");
        mItemJobInfo.getItem().setShow(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING));
        mItemJobInfo.update();

        CenterArriveScanWeightConfig config = TinySet.get(CenterArriveScanWeightConfig.class);
        // When shown, the destination row takes its ticked state from the config. When hidden,
        // both its value and its result are wiped.
        if (config.showDestination) {
            mItemDestination.getItem().setShow(true).setHint("请在运单号栏输入").setCheck(config.destinationChecked);
            mItemDestination.update();
        } else {
            mItemDestination.getItem().setShow(false).setValue(null).setResult(null);
            mItemDestination.update();
        }
        // Focus goes to the first empty field in the order last site, car sign, bill code.
        // Example: last site filled and car sign empty gives focus to the car sign row. Without
        // the car sign row, an empty last site gets focus, and otherwise the bill code does.
        if (config.showCarSign) {
            mItemCarSign.getItem().setShow(true);
            mItemCarSign.update();
            if (TextUtils.isEmpty(mItemLastSite.getItem().getValue())) {
                mItemLastSite.setFocus();
            } else if (TextUtils.isEmpty(mItemCarSign.getItem().getValue())) {
                mItemCarSign.setFocus();
            } else {
                mItemBillCode.setFocus();
            }
        } else {
            mItemCarSign.getItem().setShow(false).setValue(null).setResult(null);
            mItemCarSign.update();
            if (TextUtils.isEmpty(mItemLastSite.getItem().getValue())) {
                mItemLastSite.setFocus();
            } else {
                mItemBillCode.setFocus();
            }
        }
        // Hiding the volume weight row clears its shown text. Its result is not touched.
        if (config.showVolumeWeight) {
            mItemVolumeWeight.getItem().setShow(true);
            mItemVolumeWeight.update();
        } else {
            mItemVolumeWeight.getItem().setShow(false).setValue(null);
            mItemVolumeWeight.update();
        }
    }

    @Override
    public boolean onCompleteResultCheck() {
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "拦截。。。mItemBillCode");
            return false;
        }
        if (!mItemLastSite.complete()) {
            Log.e(TAG, "拦截。。。mItemLastSite");
            return false;
        }
        if (mItemDestination.getItem().isCheck()) {
            if (!mItemDestination.complete()) {
                Log.e(TAG, "拦截。。。mItemDestination");
                return false;
            }
        }
        if (!mItemJobInfo.complete()) {
            Log.e(TAG, "完成。。。mItemJobInfo");
            return false;
        }
        if (!mItemCarSign.complete()) {
            Log.e(TAG, "拦截。。。mItemCarSign");
            return false;
        }
        if (!mItemVolumeWeight.complete()) {
            Log.e(TAG, "拦截。。。mItemVolumeWeight");
            return false;
        }
        if (!mItemWeight.complete()) {
            Log.e(TAG, "拦截。。。mItemWeight");
            return false;
        }
        return true;
    }

    @Override
    public void onComplete() {
        Log.d(TAG, " onInputComplete");
        mPresenter.complete();
    }

    @Override
    public void onCompleteStart() {
        super.onCompleteStart();
    }

    @Override
    public void onCompleteEnd() {
        super.onCompleteEnd();
    }

    /**
     * Unticking wipes the result, value and description, so a destination entered earlier cannot
     * reach the presenter once the box is off.
     */
    private void setDestinationEnable(boolean enable) {
        mItemDestination.getItem().setCheck(enable);
        if (!enable) {
            mItemDestination.getItem().setResult(null).setValue(null).setDesc(null);
        }
        mItemDestination.update();
    }

    @Override
    public boolean onItemLongClick(final int position, final int type, final TUploadPool entry) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", entry.getBillCode()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (UploadTaskManager.getInstance().isUploading()) {
                            getController().showToast("数据上传中，无法删除，请稍后再试");
                            return;
                        }
                        TUploadPool pool = PDAUploadManager.getInstance().query(ScanType.ARRIVE_WEIGH_SCAN, TUploadPoolDao.Properties.BillCode.eq(entry.getBillCode()));
                        if (pool != null && pool.getUploadState() == UploadState.UPLOADED.getType()) {
                            getController().showToast("无法删除已上传数据");
                            return;
                        }

                        PDAUploadManager.getInstance().removeTask(pool);
                        getController().delete(position, type);
                        mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() - 1);
                        mItemScanTools.update();
                    }
                }));
        return true;
    }

    /**
     * A null name list shows no dialog. A pick stores the TGoodsInfo and its name, then
     * re-evaluates the weight for the new goods type.
     */
    private void selectItemType(final String[] items) {
        if (items == null) {
            return;
        }
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TGoodsInfo tGoodsInfo = mPresenter.getItemType(which);
                        mItemItemType.getItem().setResult(tGoodsInfo);
                        mItemItemType.getItem().setValue(items[which]);
                        mItemItemType.update();
                        setMiniWeightForFile();
                    }
                })
                .setTitle("请选择物品类型")
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface di) {
                        getController().unlock();
                    }
                }));
    }

    /**
     * An empty or unparsable weight counts as 0. For goods named "文件" the shown weight is raised
     * to at least miniWeight. Example: with miniWeight 0.2, an empty field becomes "0.2" and "0.3"
     * stays "0.3". Any other goods clears the weight, so a new reading is needed.
     */
    private void setMiniWeightForFile() {
        TGoodsInfo tGoodsInfo = (TGoodsInfo) mItemItemType.getItem().getResult();
        String weightStr = mItemWeight.getItem().getValue();
        double inputWeight = 0;
        if (!TextUtils.isEmpty(weightStr)) {
            try {
                inputWeight = Double.parseDouble(weightStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.equals(tGoodsInfo.getName(), "文件")) {
            mItemWeight.getItem().setValue(inputWeight < miniWeight ? miniWeight + "" : String.valueOf(inputWeight));
            mItemWeight.update();
        } else {
            mItemWeight.getItem().setValue("");
            mItemWeight.update();
        }
    }

    /**
     * Works like selectItemType but for shifts, and the weight is left alone. A null list shows
     * nothing, and dismissal always releases the controller lock.
     */
    private void selectClasses(final String[] items) {
        if (items == null) {
            return;
        }
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TClassesInfo classesInfo = mPresenter.getClassesInfo(which);
                        mItemClassesType.getItem().setResult(classesInfo);
                        mItemClassesType.getItem().setValue(items[which]);
                        mItemClassesType.update();
                    }
                })
                .setTitle("请选择班次")
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface di) {
                        getController().unlock();
                    }
                }));
    }

    /**
     * The dialog is prefilled with the presenter's current length, width and height. Submitted
     * values go to setVolumeWeight, and its boolean is passed back to the dialog.
     */
    private void showVolumeWeightDialog() {
        Dialog dialog = DialogUtils.showVolumeWeightDialog(getContext(), mPresenter.getLength(), mPresenter.getWidth(), mPresenter.getHeight(), new DialogUtils.OnVolumeWeightListener() {
            @Override
            public boolean submit(Integer l, Integer w, Integer h) {
                return mPresenter.setVolumeWeight(l, w, h);
            }
        });
        getController().showDialog(dialog);
    }

    @Override
    public void showScanError(String message) {
        getController().showToast(message);
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public void showScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public void clearLastSiteName() {
        // Clears only the description shown beside the last site. The typed code and the stored
        // result stay.
        mItemLastSite.getItem().setDesc("");
        mItemLastSite.update();
    }

    @Override
    public void setLastSiteInfo(TSiteInfo info) {
        // Stores the resolved site as the row result and shows its name as the description. The
        // typed code in the value is left as entered.
        mItemLastSite.getItem().setResult(info);
        mItemLastSite.getItem().setDesc(info.getName());
        mItemLastSite.update();
    }

    @Override
    public void setLastSiteNextFocus() {
        if (mItemCarSign.getItem().isShow()) {
            mItemCarSign.setFocus();
            return;
        }
        mItemBillCode.setFocus();
    }

    @Override
    public void clearDestinationName() {
        // Clears the shown code and the description. The stored result is not touched here.
        mItemDestination.getItem().setValue("").setDesc("");
        mItemDestination.update();
    }

    @Override
    public void setDestinationInfo(TSiteInfo info) {
        // Unlike the last site row, this one writes the site code into the value, because the
        // destination is entered through the bill code row while this row stays disabled.
        mItemDestination.getItem().setResult(info);
        mItemDestination.getItem().setValue(info.getCode()).setDesc(info.getName());
        mItemDestination.update();
    }

    @Override
    public void setDestinationNextFocus() {
        if (mItemCarSign.getItem().isShow()) {
            mItemCarSign.setFocus();
            return;
        }
        mItemBillCode.setFocus();
    }

    @Override
    public void setCarSignResult(String carSign) {
        // Sets only the result. The row still shows the typed text, so it is not redrawn.
        mItemCarSign.getItem().setResult(carSign);
    }

    @Override
    public void setCarSignNextFocus() {
        mItemBillCode.setFocus();
    }

    @Override
    public void clearWeightValue() {
        mItemWeight.getItem().setValue(null);
        mItemWeight.update();
    }

    @Override
    public void setWeightResult(Double weight) {
        if (weight == null) {
            mItemWeight.getItem().setValue(null);
        } else {
            mItemWeight.getItem().setValue(String.valueOf(weight));
        }
        mItemWeight.update();
    }

    @Override
    public void setWeightNextFocus() {
        mItemBillCode.setFocus();
    }

    @Override
    public void clearBillCodeValue() {
        // Empties both the shown code and the result, ready for the next scan.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    @Override
    public void setBillCodeResult(String result) {
        // Stores the accepted code as the row result without redrawing.
        mItemBillCode.getItem().setResult(result);
    }

    @Override
    public void showVolumeWeight(String desc) {
        mItemVolumeWeight.getItem().setValue(desc);
        mItemVolumeWeight.update();
    }

    @Override
    public void cleanVolumeWeight() {
        mItemVolumeWeight.getItem().setValue(null);
        mItemVolumeWeight.update();
    }

    @Override
    public String getWeightValue() {
        return mItemWeight.getItem().getValue();
    }

    @Override
    public void showWeightOutDialog() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("该快件重量超过100KG，是否继续录入？")
                .setNegativeButton("取消", null)
                .setPositiveButton("录入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.createRecord();
                            }
                        });
                    }
                }));
    }

    @Override
    public void showWeightNotZeroDialog() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("重量不能为0，请称重")
                .setPositiveButton("确定", null));
    }

    @Override
    public void add(TUploadPool entry) {
        getController().postAdd(entry);
    }

    @Override
    public void updateScanCount(int increment) {
        mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + increment);
        mItemScanTools.update();
    }

    @Override
    public void showScanStarBill() {
        RingManager.getInstance().play(RingManager.TYPE_STAR_BILL);
    }

    /**
     * Closes the hosting activity and this screen with it.
     */
    public void goBack() {
        getActivity().finish();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        mPresenter.resetJobCounts();
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Center.ARRIVE_EXPRESS_WEIGH_SCAN;
    }
}
