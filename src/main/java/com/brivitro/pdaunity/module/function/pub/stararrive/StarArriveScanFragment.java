/*
 * Drives an aviation arrival scan screen: the user picks a forwarder and a car, can tick an
 * optional next site, then adds bill codes that the presenter turns into upload records listed on
 * the screen. The builder declares the input items, and onUICreate fetches handles to them by
 * position. Callbacks from those items call the presenter, which reports back through the View
 * methods here to fill results, move focus, play a ring and change the count. A pending load-car
 * record in the upload pool is restored on start and shows the bottom toolbar, which locks the
 * forwarder and car fields until loading is finished. Long-press deletion removes records and
 * their tasks, subject to upload checks, and counts down only rows counted on this screen.
 */
package com.brivitro.pdaunity.module.function.pub.stararrive;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.http.rpto.pdasys.AirGroupRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.bottomtools.BottomToolBar;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.zrouter.ZRouter;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * mPresenter is assigned in onContinueCreate, and getScanUIBuilder dereferences it at once through
 * getBatchNo, so the builder can only be used after that method has run.
 */
@MVP(StarArriveScanPresenter.class)
public class StarArriveScanFragment extends AbsScanFragmentV1 implements StarArriveScanContract.View {

    private StarArriveScanContract.Presenter mPresenter;

    /**
     * Each handle pairs an item with its update call, and onUICreate fills them by positions 0 to
     * 5. Those positions follow the order of the add calls in getScanUIBuilder, so reordering the
     * adds means changing the indexes too. The bottom toolbar is added seventh but has no handle;
     * it is reached through the controller instead.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBatchNo;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemOrganization;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarNumber;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // Every callback below goes through this reference.
        mPresenter = getMvp().getPresenter(StarArriveScanContract.Presenter.class);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // The add order fixes the item positions: batch number (read-only, taken from the
        // presenter), forwarder select, car number, next site, bill code, scan tools, and then the
        // bottom toolbar.
        return new ScanUIBuilder()
                .add(new ScanInputEdit()
                        .setName("批次号")
                        .setValue(mPresenter.getBatchNo())
                        .setEnable(false))

                .add(new ScanInputSelect()
                        .setName("提货组织")
                        .setOnComplete(new OnInputComplete<ScanInputSelect>() {
                            @Override
                            public void complete(int from) {
                                // The only check on the forwarder is whether a value is present;
                                // an empty value shows an error toast and plays the warning ring.
                                if (TextUtils.isEmpty(mItemOrganization.getItem().getValue())) {
                                    showError("请先选择货代");
                                }
                            }
                        })
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int from, ScanInputSelect value) {
                                // The click opens the forwarder list; the dialog's dismiss
                                // listener releases the controller lock afterwards.
                                selectOrganization();
                            }
                        }))

                .add(new ScanInputEdit()
                        .setName("车牌号")
                        .setHint("请输入")
                        .setShowArrow(true)
                        .setWholeClick(true)
                        .setEnable(false)
                        .setClickListener(new ScanInputEdit.OnItemClickListener() {
                            @Override
                            public void click(int from, ScanInputEdit value) {
                                // Opens the car picker with the license plates of the selected
                                // forwarder. The picked car comes back through the ZRouter bundle
                                // key "car", which onUIResume reads.
                                ZRouter.getInstance()
                                        .build("com.brivitro.pdaunity.module.function.pub.stararrive.carselect.CarSelectActivity")
                                        .with("car_list", mPresenter.selectAirGroupRPTO().licensePlateNumber)
                                        .jump();
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int from) {
                                // Sends the raw typed value and its input source to the presenter,
                                // which answers through setCarNumberResult or showError.
                                String carNum = mItemCarNumber.getItem().getValue();
                                mPresenter.carNumberComplete(carNum, from);
                            }
                        }))

                .add(new ScanInputEdit()
                        .setName("下一站")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setHint("勾选需输下一站")
                        .setShowCheckBox(true)
                        .setEnable(false)
                        .setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int from, ScanInputEdit value) {
                                // The checkbox toggles editing of the field. Unticking also clears
                                // its value, result and description, so no stale site stays on
                                // screen, and onCompleteResultCheck then skips the field entirely.
                                mItemNextSite.getItem().setEnable(value.check);
                                if (value.check) {
                                    mItemNextSite.getItem().setFocus(true);
                                } else {
                                    mItemNextSite.getItem().setValue(null).setResult(null).setDesc(null);
                                }
                                mItemNextSite.update();
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int from) {
                                // The presenter looks up the typed code and answers through
                                // showNextSiteInfo, which fills the field and moves focus on to
                                // the bill code.
                                mPresenter.nextSiteComplete(from, mItemNextSite.getItem().getValue());
                            }
                        }))

                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入")
                        .setFocus(true)
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int from) {
                                // Each added bill code goes to the presenter; setBillCode,
                                // clearBillCode or an error are the ways the result can come back.
                                String billCode = mItemBillCode.getItem().getValue();
                                mPresenter.billCodeComplete(billCode);
                            }
                        }))

                .add(new ScanTools().setTip("(长按可删除未上传数据)"))

                .add(new BottomToolBar(getContext(), "完成装车")
                        .setVisibility(false)
                        .setCallback(new BottomToolBar.Callback() {
                            @Override
                            public void buttonClick() {
                                showLoadCarSelect();
                            }
                        }));
    }

    public void showLoadCarSelect() {
        // Finds the load-car record that has not yet been uploaded. If that record already carries
        // a car sign, the only choice offered is to finish dispatch; otherwise both loading
        // choices are offered.
        final TUploadPool loadCarRecord = DatabaseManager.get(UploadPoolTable.class)
                .findOne(ScanType.AVIATION_LOAD_CAR, TUploadPoolDao.Properties.UploadState.eq(UploadState.NOT_UPLOAD.getType()));

        boolean isSendCar = loadCarRecord != null && TextUtils.isNotEmpty(loadCarRecord.getCarSign());

        final String[] array = {"完成装车", "完成装车并发车"};
        final String[] array2 = {"完成发车"};
        final String[] items = isSendCar ? array2 : array;
        new AlertDialog.Builder(getContext())
                .setTitle("请选择操作")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // The work runs through the controller's execute, with the progress dialog
                        // shown and then dismissed inside the same runnable. loadCarRecord is the
                        // value captured when the dialog was built, and it may be null.
                        getController().execute(new Runnable() {
                            @Override
                            public void run() {
                                getController().showProgressDialog();
                                // The branch is chosen by label text, so each label in the two
                                // arrays must match its case string exactly. For example, picking
                                // which = 1 from the two-choice array gives the second label, and
                                // finishLoadCar receives code 2. A label that matches no case
                                // leaves finishLoadCar uncalled.
                                switch (items[which]) {
                                    case "完成装车":
                                        mPresenter.finishLoadCar(loadCarRecord, 0);
                                        break;
                                    case "完成装车并发车":
                                        mPresenter.finishLoadCar(loadCarRecord, 2);
                                        break;
                                    case "完成发车":
                                        mPresenter.finishLoadCar(loadCarRecord, 1);
                                        break;
                                }
                                getController().dismissProgressDialog();
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * 选择货代
     */
    private void selectOrganization() {
        // Lists the forwarder names from the presenter. Choosing one resets the car fields and
        // stores the chosen forwarder as the item's result.
        getController().showDialog(new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setItems(mPresenter.getAirGroupNames(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //如果货代没有改变
                        if (mPresenter.selectAirGroupRPTO(which) == mItemOrganization.getItem().getResult()) {
                            return;
                        }

                        // At index 0 the car field becomes a typed entry and takes focus. Any
                        // other index makes a tap on the whole field open the car picker, and
                        // focus moves on to the next site or the bill code.
                        if (which == 0) {
                            mItemCarNumber.getItem().setWholeClick(false);
                        } else {
                            mItemCarNumber.getItem().setWholeClick(true);

                            setCarNextFocus();
                        }

                        //清空车牌记录
                        mItemCarNumber.getItem()
                                .setEnable(true)
                                .setValue("")
                                .setResult(null)
                                .setDesc("")
                                .setFocus(which == 0);
                        mItemCarNumber.update();

                        AirGroupRPTO airGroup = mPresenter.selectAirGroupRPTO(which);

                        // The result holds the forwarder object and the value holds its display
                        // name from the same index of the names array.
                        mItemOrganization.getItem().setResult(airGroup);
                        mItemOrganization.getItem().setValue(mPresenter.getAirGroupNames()[which]);
                        mItemOrganization.update();
                    }
                })
                .setTitle("请选择货代")
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The controller is unlocked on every dismissal, whether an item was
                        // picked or the dialog was cancelled.
                        getController().unlock();
                    }
                }));
    }

    /**
     * After a car is set, focus goes to the next-site field when its box is ticked, and to the
     * bill code otherwise.
     */
    private void setCarNextFocus() {
        if (mItemNextSite.getItem().isCheck()) {
            mItemNextSite.getItem().setFocus(true);
            mItemNextSite.update();
        } else {
            mItemBillCode.getItem().setFocus(true);
            mItemBillCode.update();
        }
    }

    @Override
    public void onUICreate() {
        // Positions must match the add order in getScanUIBuilder; for example, index 2 is the car
        // number item.
        mItemBatchNo = getController().getItemUpdate(0);
        mItemOrganization = getController().getItemUpdate(1);
        mItemCarNumber = getController().getItemUpdate(2);
        mItemNextSite = getController().getItemUpdate(3);
        mItemBillCode = getController().getItemUpdate(4);
        mItemScanTools = getController().getItemUpdate(5);

        //查询货代
        getController().showProgressDialog();
        getController().execute(new Runnable() {
            @Override
            public void run() {
                mPresenter.queryAirGroup();
                getController().dismissProgressDialog();
                checkLoadCarInfo();
            }
        });
    }

    /**
     * Restores a pending load from the upload pool by matching its forwarder name against
     * freightName in the loaded list. The first match is selected and the loop stops there. If
     * there is no pending record, the screen keeps its empty state.
     */
    private void checkLoadCarInfo() {
        TUploadPool loadCarRecord = DatabaseManager.get(UploadPoolTable.class)
                .findOne(ScanType.AVIATION_LOAD_CAR, TUploadPoolDao.Properties.UploadState.eq(UploadState.NOT_UPLOAD.getType()));
        if (loadCarRecord != null) {
            List<AirGroupRPTO> airGroupRPTOList = mPresenter.getAirGroupList();
            for (int i=0;i<airGroupRPTOList.size();i++) {
                if (TextUtils.equals(airGroupRPTOList.get(i).freightName, loadCarRecord.getFreightForwardingName())) {
                    mPresenter.selectAirGroupRPTO(i);
                    break;
                }
            }

            mItemOrganization.getItem()
                    .setValue(loadCarRecord.getFreightForwardingName())
                    .setResult(mPresenter.selectAirGroupRPTO());
            mItemOrganization.update();

            // The presenter is given the stored car as well, not just the on-screen field.
            mPresenter.setCarName(loadCarRecord.getCarNum());

            mItemCarNumber.getItem()
                    .setWholeClick(!mPresenter.selectAirGroupRPTO().isCompany);
            mItemCarNumber.getItem()
                    .setValue(loadCarRecord.getCarNum())
                    .setResult(loadCarRecord.getCarNum());

            mItemCarNumber.update();

            // Showing the toolbar also disables the forwarder and car fields, so every new scan
            // stays with the restored load.
            showBottomView(true);
        }
    }

    @Override
    public void onUIResume() {
        // The "car" entry is read on every resume, and the value is cast to String. A null or
        // empty entry leaves the car field unchanged.
        String car = (String) ZRouter.getInstance().getBundle().get("car");
        if (!TextUtils.isEmpty(car)) {
            mItemCarNumber.getItem()
                    .setValue(car)
                    .setResult(car);
            mItemCarNumber.update();
            mPresenter.setCarName(car);
        }
    }

    @Override
    public boolean onCompleteResultCheck() {
        // The checks run in order: forwarder, car, next site (only when ticked), then bill code.
        // The first item that does not complete stops the check and returns false.
        if (!mItemOrganization.complete()) {
            Log.e(TAG, "完成。。。mItemCarNumber");
            return false;
        }

        if (!mItemCarNumber.complete()) {
            Log.e(TAG, "完成。。。mItemCarNumber");
            return false;
        }

        if (mItemNextSite.getItem().isCheck() && !mItemNextSite.complete()) {
            Log.e(TAG, "完成。。。mItemCarNumber");
            return false;
        }

        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }

        return true;
    }

    @Override
    public void setBillCode(String billCode) {
        // Only the result is set here, with no update call, so the visible text stays as the user
        // typed it.
        mItemBillCode.getItem()
                .setResult(billCode);
    }

    @Override
    public void clearBillCode() {
        // Clears the field so the next scan starts fresh, then shows the message and plays the
        // warning ring.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
        setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
    }

    @Override
    public void showNoAirGroupDailog() {
        getController().showDialog(new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("无货代信息，无法进行航空发件")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without forwarders this screen cannot proceed, so the only button closes
                        // the hosting activity.
                        getActivity().finish();
                    }
                }));
    }

    @Override
    public void showError() {
        setScanError();
    }

    @Override
    public void showError(String error) {
        setScanError(error);
    }

    @Override
    public void setCarNumberResult(String car) {
        // The same car string serves as both the result and the description.
        mItemCarNumber.getItem().setResult(car).setDesc(car);
        mItemCarNumber.update();

        setCarNextFocus();
    }

    @Override
    public void showNextSiteInfo(TSiteInfo siteInfo) {
        // The result is set to true as a flag, the value becomes the site code and the description
        // becomes the site name.
        mItemNextSite.getItem()
                .setResult(true)
                .setValue(siteInfo.getCode())
                .setDesc(siteInfo.getName());
        mItemNextSite.update();

        mItemBillCode.getItem().setFocus(true);
        mItemBillCode.update();
    }

    @Override
    public void onComplete() {
        // Called once the result check has passed; the presenter builds the record from the
        // current item values.
        mPresenter.createRecord();
    }

    @Override
    public void addScanRecordToList(TUploadPool record, boolean restore) {
        // Every record is added to the list. A restored record only plays the repeat ring and is
        // not counted. A new one has its id stored in mCountedIds, adds one to the count, clears
        // the bill code and plays the success ring. For example, two new records and one restored
        // record give a count of 2.
        getController().postAdd(record);
        if (restore) {
            setScanRepeat();
        } else {
            mCountedIds.add(record.get_id());
            incrementCount();

            mItemBillCode.getItem().setValue("").setResult(null);
            mItemBillCode.update();

            setScanSuccess();
        }
    }

    @Override
    public void showSelectDialog(PostCheckManager.Result<AddServiceRemind.Post, AddServiceRemind.Result> result, final TaskModel model) {
        // Confirming the reminder runs createRecord again with the same task model. Cancelling
        // does nothing further.
        PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
            @Override
            public void positiveClick() {
                mPresenter.createRecord(model);
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    @Override
    public boolean onItemLongClick(final int position, final int id, final TUploadPool record) {

        // Rows are matched by bill code and tied to SEND_SCAN. When the bill code is empty, they
        // are matched by package code and tied to BIG_NUM_SEND_SCAN instead.
        ScanType sendType = ScanType.SEND_SCAN;

        String message = String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode());
        WhereCondition whereCondition = TUploadPoolDao.Properties.BillCode.eq(record.getBillCode());
        if (TextUtils.isEmpty(record.getBillCode())) {
            message = String.format(Locale.CHINESE, "你确定要删除[包号为：%s]的记录吗？", record.getPackageCode());
            whereCondition = TUploadPoolDao.Properties.PackageCode.eq(record.getPackageCode());

            sendType = ScanType.BIG_NUM_SEND_SCAN;
        }

        final WhereCondition finalWhereCondition = whereCondition;
        final ScanType finalSendType = sendType;

        new androidx.appcompat.app.AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is refused in four cases, checked in order: while an upload is
                        // running, when the record of the row's own scan type for the same key and
                        // car is already uploaded, when the linked send record is uploaded, and
                        // when the load-car record whose scan time equals the row's extend already
                        // has a car sign.
                        if (UploadTaskManager.getInstance().isUploading()) {
                            getController().showToast("数据上传中，无法删除，请稍后再试");
                            return;
                        }

                        TUploadPool hasUpload = PDAUploadManager.getInstance()
                                .query(ScanType.valueOf(record.getScanType()), finalWhereCondition, TUploadPoolDao.Properties.CarNum.eq(record.getCarNum()));
                        if (hasUpload != null && hasUpload.getUploadState() == UploadState.UPLOADED.getType()) {
                            getController().showToast("无法删除已上传数据");
                            return;
                        }

                        TUploadPool hasSendUpload = PDAUploadManager.getInstance().query(finalSendType, finalWhereCondition);
                        if (hasSendUpload != null && hasSendUpload.getUploadState() == UploadState.UPLOADED.getType()) {
                            getController().showToast("无法删除已上传数据");
                            return;
                        }

                        // extend must hold a decimal number string, because Long.parseLong throws
                        // NumberFormatException on any other text.
                        TUploadPool loadCarRecord = DatabaseManager.get(UploadPoolTable.class)
                                .findOne(ScanType.AVIATION_LOAD_CAR, TUploadPoolDao.Properties.ScanTime.eq(Long.parseLong(record.getExtend())));

                        if (loadCarRecord != null && TextUtils.isNotEmpty(loadCarRecord.getCarSign())) {
                            getController().showToast("无法删除已上传数据");
                            return;
                        }

                        // The row's own task and its send task are removed before the load-car
                        // cleanup.
                        PDAUploadManager.getInstance().removeTask(hasUpload);
                        PDAUploadManager.getInstance().removeTask(hasSendUpload);

                        // The load-car record is removed only when no arrive record points to the
                        // same extend value. The toolbar is then hidden, and the fields unlocked,
                        // only if no pending load-car record is left.
                        TUploadPool arriveRecord = PDAUploadManager.getInstance().query(ScanType.AVIATION_ARRIVE, TUploadPoolDao.Properties.Extend.eq(Long.parseLong(record.getExtend())));
                        if (arriveRecord == null) {
                            PDAUploadManager.getInstance().removeTask(loadCarRecord);

                            loadCarRecord = DatabaseManager.get(UploadPoolTable.class)
                                    .findOne(ScanType.AVIATION_LOAD_CAR, TUploadPoolDao.Properties.UploadState.eq(UploadState.NOT_UPLOAD.getType()));

                            if (loadCarRecord == null) {
                                showBottomView(false);
                            }
                        }

                        // The count drops only for ids added by addScanRecordToList on this
                        // screen. Deleting a restored row leaves the count unchanged.
                        getController().delete(position, id);
                        if (mCountedIds.remove(record.get_id())) {
                            decrementCount();
                        }
                    }
                })
                .show();
        // Returning true consumes the long press, whether or not the user later confirms the
        // deletion.
        return true;
    }

    @Override
    public boolean isNextSiteEnable() {
        // The presenter uses this to decide whether a next site is required.
        return mItemNextSite.getItem().isCheck();
    }

    @Override
    public void showScanSuccess() {
        setScanSuccess();
    }

    @Override
    public void showBottomView(boolean show) {
        // true shows the toolbar and locks the forwarder and car fields; false hides it and
        // unlocks them.
        getController().setBottomToolBarVisibility(show);
        mItemOrganization.getItem().setClickable(!show);
        mItemOrganization.update();
        mItemCarNumber.getItem().setEnable(!show).setWholeClick(!show);
        mItemCarNumber.update();
    }

    @Override
    public void resetScanCount() {
        // Sets the stored count to 0 without calling update.
        mItemScanTools.getItem().setCount(0L);
    }

    @Override
    public void resetScanItem() {
        // Unlocks the fields, clears the car and unticks the next site, but leaves the selected
        // forwarder in place.
        showBottomView(false);
        mItemCarNumber.getItem().setValue("").setResult(null).setDesc("");
        mItemCarNumber.update();
        mItemNextSite.getItem().setCheck(false);
        mItemNextSite.update();
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // The header, row text and detail all come from factories keyed by getFunctionType, so
        // they stay consistent with one another.
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool record) {
        return ScanSimpleFactory.create(record, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool record) {
        ScanListDetail listDetail = new ScanListDetail();
        listDetail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return listDetail;
    }

    /**
     * Reads the stored count, adds one, writes it back, then refreshes the item.
     */
    protected void incrementCount() {
        long count = mItemScanTools.getItem().getCount();
        count++;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    /**
     * Used only from the delete path, after mCountedIds confirms that the row was counted.
     */
    protected void decrementCount() {
        long count = mItemScanTools.getItem().getCount();
        count--;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    @Override
    public void setScanError(String error) {
        // The string form shows a toast and then plays the warning ring; the no-argument form only
        // plays the ring.
        getController().showToast(error);
        setScanError();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    @Override
    public int getFunctionType() {
        // This constant is the key that the list factories use.
        return FunctionType.Center.AIR_ARRIVE_EXPRESS;
    }

    public void goBack() {
        // Leaving is blocked while the toolbar is visible, meaning a load has not been finished.
        // Otherwise the activity simply closes.
        if (getController().isBottomToolBarShow()) {
            new androidx.appcompat.app.AlertDialog.Builder(getContext())
                    .setTitle("警告")
                    .setMessage("当前车辆尚未完成装车或发车，请完成后返回.")
                    .setPositiveButton("确定", null)
                    .show();
        } else {
            getActivity().finish();
        }
    }
}
