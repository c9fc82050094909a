/*
 * Runs the center send-scan screen. It builds ten input rows (halfway switch, shift, job position,
 * next site, car sign, trailer, package code, eco bag, bill code and scan tools) plus a load-car
 * toolbar. Each finished input goes to a SendScanContract.Presenter, which calls back into the
 * view methods here to fill results, move focus, play tones or open dialogs. onUICreate fetches
 * the row handles by position, so the builder order and those indices must change together.
 * Feature switches from FunctionCheckSwitchManager decide which rows show, and
 * CenterSendScanConfig, stored through TinySet, keeps the package checkbox between sessions. When
 * certain switches are on, the screen also finds and verifies a local server address and shows its
 * status on the scan tools row.
 */
package com.brivitro.pdaunity.module.function.center.send.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.bottomtools.BottomToolBar;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputCheckChange;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.checkswitch.ScanInputSwitch;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.HouseToHouseCompany;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSendScanConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.task.MyTimeTask;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Implements VerifyLocalIPCallback so LocalIPManager can report verification results here. The
 * fragment registers itself in onUICreate and clears the registration in onDestroy.
 */
@MVP(SendScanPresenter.class)
public class SendScanFragment extends AbsScanFragmentV1 implements
        LocalIPManager.VerifyLocalIPCallback, SendScanContract.View {

    /**
     * Read once when the fragment is created. updateCarSign checks a site code against its center
     * and site collections, so changes saved later are not seen until the screen is rebuilt.
     */
    HouseToHouseCompany houseToHouseCompany = TinySet.get(HouseToHouseCompany.class);
    /**
     * The row handles below stay null until onUICreate binds each one to a fixed builder index.
     * Every callback that dereferences them relies on the UI already being created.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemJobInfo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPackageCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemRFIDCode;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    private ScanControllerV1.ItemUpdate<ScanInputSwitch> mItemHalfway;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarHand;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    /**
     * Set by initCenterMustScanCarSign inside getScanUIBuilder, before any next site can be
     * accepted. updateCarSign reads it each time a site is accepted.
     */
    private boolean isCenterMustScanCarSign;
    private SendScanContract.Presenter mPresenter;
    private boolean isHalfway;

    @Override
    protected boolean needScreenOn() {
        return true;
    }

    @Override
    protected void initView(View view) {
        // getScanUIBuilder dereferences mPresenter on its first line, so the presenter is obtained
        // before control passes to the base class.
        mPresenter = getMvp().getPresenter(SendScanContract.Presenter.class);// 获取Presenter
        super.initView(view);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Defaults must be loaded first, because the shift and position rows below take their
        // initial value and result from the presenter while the builder is being assembled.
        mPresenter.loadDefaultData();

        // Must run before any site is accepted: updateCarSign branches on this flag to decide
        // whether the car sign is optional or forced.
        initCenterMustScanCarSign();

        // The order of the add calls defines the indices 0 to 9 that onUICreate uses: switch,
        // shift, position, next site, car sign, trailer, package, eco bag, bill code, scan tools.
        // Inserting or reordering a row means updating those indices too.
        return new ScanUIBuilder()
                .add(new ScanInputSwitch().setName("所绑定车牌是否中途").setCheck(false)
                        .setCheckChange(new OnInputCheckChange<ScanInputSwitch>() {
                            @Override
                            public void change(int position, ScanInputSwitch input, boolean check) {
                                // The flag is kept locally and also pushed to the presenter, so
                                // the presenter's records pick up the halfway choice without
                                // reading the row.
                                isHalfway = check;
                                mPresenter.setHalfway(check);
                            }
                        }))
                .add(new ScanInputSelect().setName("班    次").setValue(mPresenter.getClassesInfo().getName()).setResult(mPresenter.getClassesInfo()).setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int flag, ScanInputSelect item) {
                        selectClasses(mPresenter.getClassesNames());
                    }
                }).setOnComplete(new OnInputComplete<ScanInputSelect>() {
                    @Override
                    public void complete(int flag) {
                        // Completion with no shift selected only toasts and plays the warning
                        // tone. It does not clear or refocus the row.
                        if (mItemClassesInfo.getItem().getResult() == null) {
                            setScanError("班次不能为空");
                        }
                    }
                }))
                .add(new ScanInputSelect().setName("岗    位").setValue(mPresenter.getPositionInfo() == null ? null : mPresenter.getPositionInfo().getPositionName()).setResult(mPresenter.getPositionInfo()).setClick(new OnInputClick<ScanInputSelect>() {
                    @Override
                    public void click(int flag, ScanInputSelect item) {
                        selectSendJobType(mPresenter.getPositionNames(), mItemJobInfo.getItem());
                    }
                }).setOnComplete(new OnInputComplete<ScanInputSelect>() {
                    @Override
                    public void complete(int flag) {
                        if (mItemJobInfo.getItem().getResult() == null) {
                            setScanError("岗位不能为空");
                        }
                    }
                }))
                .add(new ScanInputEdit().setName("下一站").setFocus(true).setHint("请输入")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int flag) {
                                mPresenter.checkNextStation(mItemNextSite.getItem().getValue(), flag);
                            }
                        }))
                .add(new ScanInputEdit().setName("车签号").setHint("请输入车签号")
                        .setInputType(InputType.TYPE_CLASS_NUMBER).setShowCheckBox(true)
                        .setCheck(false).setEnable(false).setShow(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int flag, ScanInputEdit item) {
                                // setCarSignEnable sets both enable and check to the checkbox
                                // state, so the row is only typeable while ticked.
                                setCarSignEnable(item.isCheck());
                                if (item.isCheck()) {
                                    mItemCarSign.getItem().setFocus(true);
                                    mItemCarSign.update();
                                } else {
                                    // Unticking clears the presenter's car sign before clearing
                                    // the row, so no stale sign is submitted. Focus then jumps to
                                    // the bill code.
                                    mPresenter.updateCarSign(null);
                                    mItemCarSign.getItem().setValue(null).setResult(null);
                                    mItemCarSign.update();
                                    mItemBillCode.getItem().setFocus(true);
                                    mItemBillCode.update();
                                }
                            }
                        }).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int flag) {
                                // The presenter answers with setCarSignResult on success or
                                // showCarSignUseDialog when the sign is already used.
                                mPresenter.checkCarSign(mItemCarSign.getItem().getValue(), flag);
                            }
                        }))
                .add(new ScanInputEdit().setName("车挂号").setHint("请输入车挂号").setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowCheckBox(true).setCheck(false).setShow(false).setEnable(false)
                        .setOnEditChangeListener(new ScanInputEdit.OnEditChangeListener() {
                            @Override
                            public boolean editChange(String value, ScanInputEdit item, int flag) {
                                // Edits are checked by the presenter only while the load-car
                                // switch is on; its boolean, together with the current trailer
                                // result, is passed back. With the switch off every edit is
                                // accepted with true.
                                if (loadCarCheck()) {
                                    XLog.d(TAG, "editChange");
                                    return mPresenter.editChangeCarHand(value, (TTrailerInfo) mItemCarHand.getItem().getResult(), flag);
                                }
                                return true;
                            }
                        })
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int flag, ScanInputEdit item) {
                                // Enable and check follow the checkbox together, so the trailer
                                // can only be typed while ticked.
                                mItemCarHand.getItem().setEnable(item.isCheck()).setCheck(item.isCheck());
                                mItemCarHand.update();
                                if (item.isCheck()) {
                                    mItemCarHand.getItem().setFocus(true);
                                    mItemCarHand.update();
                                } else {
                                    // Unticking drops the presenter's trailer, then empties the
                                    // row's value, result and description, and moves focus to the
                                    // bill code.
                                    mPresenter.updateTrailerInfo(null);
                                    mItemCarHand.getItem().setValue(null).setResult(null).setDesc("");
                                    mItemCarHand.update();
                                    mItemBillCode.getItem().setFocus(true);
                                    mItemBillCode.update();
                                }
                            }
                        }).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int flag) {
                                // A trailer is only checked against a next site. With an empty
                                // site the user gets a warning tone and a dialog, and checkCarHand
                                // is not called.
                                String nextSite = mItemNextSite.getItem().getValue();
                                if (TextUtils.isEmpty(nextSite)) {
                                    setScanError();
                                    getController().showDialog(new AlertDialog.Builder(getContext())
                                            .setTitle("提示")
                                            .setMessage("请先扫描下一站")
                                            .setPositiveButton("确定", null));
                                } else {
                                    mPresenter.checkCarHand(nextSite, mItemCarHand.getItem().getValue(), flag);
                                }
                            }
                        }))
                .add(new ScanInputEdit().setName("包袋号").setUnit("件").setEnable(false).setShowCheckBox(true)
                        .setCheck(false).setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int flag, ScanInputEdit item) {
                                CenterSendScanConfig config = TinySet.get(CenterSendScanConfig.class);
                                config.isPackageCodeCheck = item.isCheck();
                                TinySet.set(config);
                                // Unticking also empties the eco bag row, since a bag is tied to
                                // the package being built.
                                if (!item.isCheck()) {
                                    mPresenter.updatePackageCode(null);
                                    mItemPackageCode.getItem().setValue(null).setDesc(null).setResult(null);
                                    mItemPackageCode.update();

                                    mItemRFIDCode.getItem().setValue(null).setResult(null);
                                    mItemRFIDCode.update();
                                }
                            }
                        }).setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int flag) {
                                // An empty package only warns. Whether it blocks completion
                                // depends on packageCodeEnable in onCompleteResultCheck.
                                if (TextUtils.isEmpty(mItemPackageCode.getItem().getValue())) {
                                    setScanError("请输入包号");
                                }
                            }
                        }))
                .add(new ScanInputEdit().setName("环保袋").setUnit("").setEnable(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int flag) {
                            }
                        }))
                .add(new ScanInputEdit().setName("运单号").setHint("请输入单号或包号")
                        .setShowDoneButton(true).setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int flag) {
                                mPresenter.checkBillCode(mItemBillCode.getItem().getValue(), flag);
                            }
                        }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"))
                .add(new BottomToolBar(getContext(), "完成装车").setVisibility(loadCarCheck())
                        .setCallback(new BottomToolBar.Callback() {
                            @Override
                            public void buttonClick() {
                                // The SEND_CAR_NEW switch chooses which activity opens. Both
                                // receive the current trailer value as car_code and the next site
                                // code as site_code, which may be empty if not yet entered.
                                if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SEND_CAR_NEW)) {
                                    ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.sendcar.SendCarActivity")
                                            .with("car_code", mItemCarHand.getItem().getValue())
                                            .with("site_code", mItemNextSite.getItem().getValue())
                                            .jump();
                                } else {
                                    ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanActivity")
                                            .with("car_code", mItemCarHand.getItem().getValue())
                                            .with("site_code", mItemNextSite.getItem().getValue())
                                            .jump();
                                }
                            }
                        }));
    }

    @Override
    public void onUICreate() {
        // These indices must match the add order in getScanUIBuilder. The bottom toolbar is not
        // fetched here.
        mItemHalfway = getController().getItemUpdate(0);
        mItemClassesInfo = getController().getItemUpdate(1);
        mItemJobInfo = getController().getItemUpdate(2);
        mItemNextSite = getController().getItemUpdate(3);
        mItemCarSign = getController().getItemUpdate(4);
        mItemCarHand = getController().getItemUpdate(5);
        mItemPackageCode = getController().getItemUpdate(6);
        mItemRFIDCode = getController().getItemUpdate(7);
        mItemBillCode = getController().getItemUpdate(8);
        mItemScanTools = getController().getItemUpdate(9);

        // A local server is looked up only if at least one of the three local wrong-send or
        // added-service switches is enabled. onDestroy undoes the callback registration.
        if (isNeedGetLocalIp()) {
            getLocalIP();
            LocalIPManager.getInstance().setCallback(this);
        }

        // The position chooser opens on its own only when job binding is on and there are at least
        // two job types. With one or none, the default from loadDefaultData stays.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING) && mPresenter.getSendJobTypeList() != null && mPresenter.getSendJobTypeList().size() > 1) {
            selectSendJobType(mPresenter.getPositionNames(), mItemJobInfo.getItem());
        }
    }

    /**
     * True if any one of the three switches is enabled.
     */
    private boolean isNeedGetLocalIp() {
        return FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CENTER_IN_WRONG_SEND)
                || FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CENTER_OUT_WRONG_SEND)
                || FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_ADDED_SERVICE);
    }

    @Override
    public void onUIResume() {
        // Position visibility is re-read on every resume, so a job binding switch changed
        // elsewhere takes effect when the user returns.
        mItemJobInfo.getItem().setShow(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING));
        mItemJobInfo.update();

        Log.e(TAG, "onUIResume");
        // The config is re-read on each resume. The eco bag and package rows are shown or hidden
        // together by showPackageCode, and the package checkbox comes back from
        // isPackageCodeCheck.
        CenterSendScanConfig config = TinySet.get(CenterSendScanConfig.class);
        mItemRFIDCode.getItem().setShow(config.showPackageCode);
        mItemRFIDCode.update();
        mItemPackageCode.getItem().setShow(config.showPackageCode).setHint("单号栏扫描带入")
                .setCheck(config.isPackageCodeCheck);
        mItemPackageCode.update();
        getController().setBottomToolBarVisibility(loadCarCheck());
    }

    @Override
    public void updateNextSite(TSiteInfo site, int flag) {
        mItemNextSite.getItem().setValue(site.getCode()).setResult(site).setDesc(site.getName());
        mItemNextSite.update();

        // Accepting any site resets the car sign and trailer, so a site change always drops
        // previously entered values.
        updateCarSign(site);

        if (flag != 3) {
            setScanSuccess();
            if (carSignEnable()) {
                // Focus goes to the car sign only when that row is both shown and enabled,
                // otherwise to the bill code.
                mItemCarSign.setFocus();
            } else {
                mItemBillCode.setFocus();
            }
        }
    }

    /**
     * Example with the switch on: a site with hasCenter 1 whose code is in the center set gets the
     * optional checkbox, and the same site outside that set gets a forced car sign. A site without
     * hasCenter 1 that is in the site set is forced, otherwise optional. With the switch off it is
     * always optional.
     */
    private void updateCarSign(TSiteInfo site) {
        if (!isCenterMustScanCarSign) {
            showCarSignCheckBox(true);
            return;
        }

        if (site.getHasCenter().intValue() == 1) {
            if (houseToHouseCompany.center.contains(site.getCode())) {
                showCarSignCheckBox(true);
            } else {
                showCarSignCheckBox(false);
            }
        } else {
            if (houseToHouseCompany.site.contains(site.getCode())) {
                showCarSignCheckBox(false);
            } else {
                showCarSignCheckBox(true);
            }
        }
    }

    private void initCenterMustScanCarSign() {
        isCenterMustScanCarSign = FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.CENTER_MUST_SCAN_CAR_SIGN);
    }

    @Override
    public boolean carSignEnable() {
        return mItemCarSign.getItem().isShow() && mItemCarSign.getItem().isEnable();
    }

    @Override
    public boolean carHandEnable() {
        return mItemCarHand.getItem().isShow() && mItemCarHand.getItem().isEnable();
    }

    /**
     * With isShow false the car sign is forced: no checkbox, shown and enabled, and the trailer
     * shown. With isShow true it is optional: enable follows the checkbox, and
     * CENTER_SEND_SHOW_CAR_SIGN decides whether the car sign and trailer rows show. Either way the
     * car sign value and the presenter's sign are cleared.
     */
    private void showCarSignCheckBox(boolean isShow) {
        mItemCarSign.getItem().setShowCheckBox(isShow);
        if (!isShow) {
            mItemCarSign.getItem().setEnable(true).setShow(true);
            showCarHand(true);
        } else {
            mItemCarSign.getItem().setEnable(mItemCarSign.getItem().isCheck());
            boolean carSignShow = FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.CENTER_SEND_SHOW_CAR_SIGN);
            mItemCarSign.getItem().setShow(carSignShow);
            showCarHand(carSignShow);
        }
        mItemCarSign.getItem().setValue(null).setDesc("").setResult(null);
        mItemCarSign.update();
        mPresenter.updateCarSign(null);
    }

    /**
     * Every call empties the trailer row and the presenter's trailer, whatever the new visibility.
     */
    private void showCarHand(boolean isShow) {
        mItemCarHand.getItem().setValue(null).setDesc("").setResult(null).setShow(isShow);
        mItemCarHand.update();
        mPresenter.updateTrailerInfo(null);
    }

    @Override
    public void onDestroy() {
        // MyTimeTask and LocalIPCommon are shared singletons or statics, so they are stopped and
        // reset here. The callback is cleared so LocalIPManager no longer reports to this
        // destroyed fragment.
        super.onDestroy();
        MyTimeTask.getInstance().stop();
        LocalIPCommon.resetLocalIP();
        LocalIPManager.getInstance().setCallback(null);
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Column headers for the simple list rows produced by setupItemSimple.
        String[] item = new String[]{"运单号(RFID)", "包袋号", "车签号"};
        return item;
    }

    @Override
    public String[] setupItemSimple(TUploadPool history) {
        // Rows come from the shared factories keyed by getFunctionType, so the layout follows the
        // function type and not this screen.
        return ScanSimpleFactory.create(history, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool history) {
        ScanListDetail item = new ScanListDetail();
        item.addAll(ScanDetailFactory.create(history, getFunctionType()));
        return item;
    }

    private boolean loadCarCheck() {
        // One switch drives the trailer edit checks, the toolbar visibility and goBack's
        // unfinished-loading prompt.
        return FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LOAD_CAR_CHECK);
    }

    @Override
    public void showCarHandChangeDailog(String carCode, String trailerName, boolean completeResultCheck) {
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(trailerName + "正在装车作业中，是否装新车?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemCarHand.update();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemCarHand.getItem().setValue(carCode).setResult(null);
                        mItemCarHand.update();
                        if (completeResultCheck) {
                            mItemCarHand.getItem().getOnComplete().complete(1);
                        }
                    }
                }));
    }

    @Override
    public void clearCarHand() {
        mItemCarHand.getItem().setValue(null).setResult(null).setDesc("");
        mItemCarHand.update();
    }

    @Override
    public void updateCarHand(TTrailerInfo trailerInfo, int flag) {
        // The trailer name becomes the description and focus always moves to the bill code. A flag
        // of 3 only suppresses the success tone. trailerInfo is dereferenced, so it must not be
        // null.
        mItemCarHand.getItem().setResult(trailerInfo).setDesc(trailerInfo.getTrailerName());
        mItemCarHand.update();
        mItemBillCode.setFocus();

        if (flag != 3) {
            setScanSuccess();
        }
    }

    @Override
    public boolean packageCodeEnable() {
        return mItemPackageCode.getItem().isShow() && mItemPackageCode.getItem().isCheck();
    }

    /**
     * Sets enable and check together; the car sign checkbox listener and external callers both use
     * it.
     */
    public void setCarSignEnable(boolean visiable) {
        Log.e(TAG, "setCarSignEnable = >" + visiable);
        mItemCarSign.getItem().setEnable(visiable).setCheck(visiable);
        mItemCarSign.update();
    }

    @Override
    public void setCarSignResult(String carSign, int flag) {
        mItemCarSign.getItem().setResult(carSign);
        if (mItemCarHand.getItem().isShow() && TextUtils.isEmpty(mItemCarHand.getItem().getValue()) && mItemCarHand.getItem().isCheck()) {
            mItemCarHand.setFocus();
        } else {
            mItemBillCode.setFocus();
        }

        if (flag != 3) {
            setScanSuccess();
        }
    }

    @Override
    public void checkIsNewRFIDPackage(String rfidCode) {
        if (TextUtils.isEmpty(mItemRFIDCode.getItem().getValue())) {// 判断RFID是否正在建包
            mItemRFIDCode.getItem().setValue(rfidCode);
            mItemRFIDCode.update();

            mItemBillCode.getItem().setValue("");
            mItemBillCode.update();

            mPresenter.setRFIDCode(rfidCode);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
        } else if (TextUtils.equals(mItemRFIDCode.getItem().getValue(), rfidCode)) {
            setScanError();
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("环保袋(" + mItemRFIDCode.getItem().getValue() + ")正在建包")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mItemBillCode.getItem().setValue("").setResult(null);
                            mItemBillCode.update();
                        }
                    }));
        } else {
            setScanError();
            showNewRFIDPackageDialog(rfidCode);
        }
    }

    @Override
    public void checkIsNewPackage(String code) {
        // The current package is compared with the bill code field, not with code. Example:
        // package P1 and field P1 means P1 is already being built. Package P1 and field P2 asks
        // whether to start P2. With no package, the repeat check runs directly.
        if (!TextUtils.isEmpty(mItemPackageCode.getItem().getValue()) && TextUtils.equals(mItemPackageCode.getItem().getValue(), mItemBillCode.getItem().getValue())) {// 判断包号是否建包
            setScanError();
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("此包号(" + mItemPackageCode.getItem().getValue() + ")正在建包")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mItemBillCode.getItem().setValue("").setResult(null);
                            mItemBillCode.update();
                        }
                    }));
        } else if (!TextUtils.isEmpty(mItemPackageCode.getItem().getValue())) {// 此处需要处理包号和建包号的情况
            showNewPackageDialog(code);
        } else {
            mPresenter.checkPackageRepeat(code);
        }
    }

    @Override
    public void updateBillCode(String billCode) {
        // Resets the IME action to done along with the result, so the keyboard keeps submitting
        // the bill code.
        mItemBillCode.getItem().setResult(billCode);
        mItemBillCode.getItem().setAction(EditorInfo.IME_ACTION_DONE);
        mItemBillCode.update();
    }

    @Override
    public void clearBillCode() {
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    // 用户要换的新环保袋
    private void showNewRFIDPackageDialog(final String rfidCode) {

        // Neither choice is skippable, since the dialog cannot be cancelled. No keeps the current
        // bag. Yes replaces the eco bag row and the presenter's RFID code. Both choices clear the
        // bill code field.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage("是否换用新环保袋建包？")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemBillCode.getItem().setValue("");
                        mItemBillCode.update();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemRFIDCode.getItem().setValue(rfidCode);
                        mItemRFIDCode.update();
                        mItemBillCode.getItem().setValue("");
                        mItemBillCode.update();
                        mPresenter.setRFIDCode(rfidCode);
                        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                    }
                });
        getController().showDialog(builder);
    }

    /**
     * Unlike the direct call in checkIsNewPackage, a yes here runs checkPackageRepeat on
     * ThreadPoolManager, off the dialog click's thread. No just clears the bill code field.
     */
    private void showNewPackageDialog(final String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage("是否建新包")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemBillCode.getItem().setValue("");
                        mItemBillCode.update();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.checkPackageRepeat(code);
                            }
                        });
                    }
                });
        getController().showDialog(builder);
    }

    @Override
    public void checkPackage(String packageCode) {
        // The description shows how many send-scan records already carry this package code. For
        // example, three stored records show 3. The bill code and eco bag are then cleared so the
        // next scan starts fresh in the new package.
        int createPackageCount = getCreatePackageCount(packageCode);
        mItemPackageCode.getItem().setResult(packageCode);
        mItemPackageCode.getItem().setValue(packageCode);
        mItemPackageCode.getItem().setDesc(createPackageCount + "");
        mItemPackageCode.update();
        setScanSuccess();

        mItemBillCode.getItem().setValue("");
        mItemBillCode.getItem().setResult(null);
        mItemBillCode.update();

        mItemRFIDCode.getItem().setValue("");
        mItemRFIDCode.update();
    }

    /**
     * Counts send-scan records with this package code in any upload state. A null list counts as
     * 0.
     */
    private int getCreatePackageCount(String packageCode) {
        List<TUploadPool> list = DatabaseManager.get(UploadPoolTable.class).findList(TUploadPoolDao.Properties.PackageCode.eq(packageCode),
                TUploadPoolDao.Properties.ScanType.eq(ScanType.SEND_SCAN.getType()));
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public boolean onCompleteResultCheck() {
        // The first failing row stops the check, so later rows' complete callbacks never run. Bill
        // code is checked before next site. Car sign and car hand are required only while shown
        // and enabled. The package row is required whenever it is shown and its checkbox is ticked.
        if (!mItemClassesInfo.complete()) {
            Log.e(TAG, "完成。。。mItemClassesInfo");
            return false;
        }
        if (!mItemJobInfo.complete()) {
            Log.e(TAG, "完成。。。mItemJobInfo");
            return false;
        }
        if (!mItemBillCode.complete()) {
            Log.e(TAG, "完成。。。mItemBillCode");
            return false;
        }
        if (!mItemNextSite.complete()) {
            Log.e(TAG, "完成。。。mItemNextSite");
            return false;
        }

        if (carSignEnable() && !mItemCarSign.complete()) {
            Log.e(TAG, "完成。。。mItemCarSign");
            return false;
        }
        if (carHandEnable() && !mItemCarHand.complete()) {
            Log.e(TAG, "完成。。。mItemCarHand");
            return false;
        }
        if (packageCodeEnable() && !mItemPackageCode.complete()) {
            Log.e(TAG, "完成。。。mItemPackageCode");
            return false;
        }
        return true;
    }

    @Override
    public void onComplete() {
        // Passes this screen's function type, the same one used for the list factories.
        mPresenter.onComplete(getFunctionType());
    }

    @Override
    public boolean onItemLongClick(final int id, final int position, final TUploadPool upload) {
        // Records with an empty bill code are package-only. For those, the prompt and the match
        // condition switch to the package code.
        String msg = String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", upload.getBillCode());
        WhereCondition where = TUploadPoolDao.Properties.BillCode.eq(upload.getBillCode());
        if (TextUtils.isEmpty(upload.getBillCode())) {
            msg = String.format(Locale.CHINESE, "你确定要删除[包号为：%s]的记录吗？", upload.getPackageCode());
            where = TUploadPoolDao.Properties.PackageCode.eq(upload.getPackageCode());
        }
        // Copied to a final local so the click listener can capture the chosen condition.
        WhereCondition finalWhereCondition = where;
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is refused during an upload. Otherwise the record is re-queried
                        // by scan type and condition, so an already uploaded record is kept even
                        // if the list row is out of date.
                        if (UploadTaskManager.getInstance().isUploading()) {
                            getController().showToast("数据上传中，无法删除，请稍后再试");
                        } else {
                            TUploadPool queryUpload = PDAUploadManager.getInstance().query(ScanType.valueOf(upload.getScanType()), finalWhereCondition);
                            if (queryUpload != null && queryUpload.getUploadState() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                            } else {
                                // The upload task is removed first, then the list row, then
                                // related cleanup and the counters.
                                PDAUploadManager.getInstance().removeTask(upload);

                                getController().delete(id, position);

                                // rfid不为空时，一并移除未上传的RFID扫描记录
                                if (upload.getRfidCode() != null) {
                                    TUploadPool pool = PDAUploadManager.getInstance().query(ScanType.RFID_SCAN, TUploadPoolDao.Properties.RfidCode.eq(upload.getRfidCode()));
                                    if (pool != null && pool.getUploadState() == UploadState.NOT_UPLOAD.getType()) {
                                        PDAUploadManager.getInstance().removeTask(pool);
                                    }
                                }
                                // The counter drops for every deleted record. The package count is
                                // recomputed only for records with a package code that are not
                                // big-number send scans.
                                decrementCount();
                                if (!TextUtils.isEmpty(upload.getPackageCode()) && upload.getScanType() != ScanType.BIG_NUM_SEND_SCAN.getType()) {
                                    decreseUpdatePackageCount(upload.getPackageCode());
                                }
                            }
                        }
                    }
                })
                .show();
        return true;
    }

    @Override
    public void incrementCount() {
        // The scan tools counter is a long, stepped by one for each record the presenter reports.
        long count = mItemScanTools.getItem().getCount() + 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    @Override
    public void clearRfidCode() {
        mItemRFIDCode.getItem().setValue("").setResult(null);
        mItemRFIDCode.update();
    }

    @Override
    public void updateScanToools() {
        // Marks the local server as disconnected; only the presenter triggers this.
        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.DIS_CONNECT);
        mItemScanTools.update();
    }

    protected void decrementCount() {
        long count = mItemScanTools.getItem().getCount() - 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    @Override
    public void showFailDialog(String message) {
        // A warning tone plays and a dialog that cannot be cancelled shows the presenter's
        // message. OK only closes it.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }));
    }

    @Override
    public int updatePackageCount() {
        int currentCount = 0;
        try {
            currentCount = Integer.valueOf(mItemPackageCode.getItem().getDesc()).intValue() + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mItemPackageCode.getItem().setDesc(currentCount + "");
        mItemPackageCode.update();
        return currentCount;
    }

    @Override
    public void showWrongSendDialog(PostCheckManager.Result result, TaskModel task) {
        // Confirming asks the presenter to create the express record for task despite the
        // post-check result. Declining creates nothing.
        PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
            @Override
            public void positiveClick() {
                mPresenter.createSendExpressScanRecord(task);
            }

            @Override
            public void negativeClick() {
            }
        });
    }

    @Override
    public void showPackageWrongSendDialog(PostCheckManager.Result result, TaskModel task) {
        // Same flow as showWrongSendDialog, but confirming creates a package record.
        PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
            @Override
            public void positiveClick() {
                mPresenter.createSendPackageScanRecord(task);
            }

            @Override
            public void negativeClick() {
            }
        });
    }

    @Override
    public boolean rfidCodeShow() {
        // Tells the presenter whether eco bag scans apply, which follows showPackageCode from
        // onUIResume.
        return mItemRFIDCode.getItem().isShow();
    }

    @Override
    public void clearBillResult() {
        // Clears only the stored result, without calling update. The typed value stays.
        mItemBillCode.getItem().setResult(null);
    }

    @Override
    public void showCarProjectFailureDialog(String trailerName, String trailerCode, int type) {
        // With SEND_CAR_FORCE_REMIND on, the user may continue, and the presenter queries and
        // applies the trailer anyway. With it off, the only choice is re-entry. Re-entry always
        // empties the trailer row.
        setScanError();
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SEND_CAR_FORCE_REMIND)) {
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("警告")
                    .setMessage("还未在星河系统创建发车任务，是否继续？")
                    .setNegativeButton("重新输入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mItemCarHand.getItem().setValue(null).setResult(null).setDesc("");
                            mItemCarHand.update();
                        }
                    })
                    .setPositiveButton("继续发件", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.queryAndUpdateTrailer(trailerName, trailerCode, type);
                        }
                    }));
        } else {
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("警告")
                    .setMessage("还未在星河系统创建发车任务，无法进行发车扫描")
                    .setNegativeButton("重新输入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mItemCarHand.getItem().setValue(null).setResult(null).setDesc("");
                            mItemCarHand.update();
                        }
                    }));
        }
    }

    @Override
    public void queryCarInfoFailureDialog(int type) {
        setScanError();
        // Retry reads the trailer and site values current at click time. Continue falls back to a
        // local trailer lookup with the same type.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("发车计划查询失败,是否重试?")
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.queryCarInfo(mItemCarHand.getItem().getValue(), mItemNextSite.getItem().getValue(), type);
                    }
                })
                .setNegativeButton("继续发件", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mPresenter.queryTrailerInfoLocal(mItemCarHand.getItem().getValue(), type);
                    }
                })
        );
    }

    private void selectSendJobType(final String[] jobs, final ScanInputSelect item) {
        // A choice counts only if the presenter's position object differs by reference from the
        // row's result. Then the row is refreshed through the adapter at its position, and job
        // counts reset to 0. Re-picking the same position changes nothing.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(jobs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPresenter.getPositionInfo(which) != item.getResult()) {
                            item.setResult(mPresenter.getPositionInfo(which));
                            item.setValue(jobs[which]);
                            getAdapter().notifyItemChanged(mItemJobInfo.getPosition());
                            mPresenter.setJobCounts(0);
                        }
                    }
                })
                .setTitle("请选择岗位类型")
                .setNegativeButton("取消", null));
    }

    private void selectClasses(final String[] classesInfo) {
        // A null name array opens no dialog. Otherwise the controller is unlocked whenever the
        // dialog closes, whether a shift was picked or not.
        if (classesInfo == null) {
            return;
        }

        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(classesInfo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TClassesInfo tClassesInfo = mPresenter.getClassesInfo(which);
                        mItemClassesInfo.getItem().setResult(tClassesInfo);
                        mItemClassesInfo.getItem().setValue(classesInfo[which]);
                        mItemClassesInfo.update();
                    }
                })
                .setTitle("请选择班次")
                .setNegativeButton("取消", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getController().unlock();
                    }
                }));
    }

    @Override
    public void showCarSignUseDialog(String result) {
        // Plays the repeat tone. OK clears the typed car sign but leaves its stored result as it
        // was.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE, "车签号 %s 已被使用，无法重复使用！", result))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemCarSign.getItem().setValue("");
                        mItemCarSign.update();
                    }
                }));
    }

    /**
     * Recounts send-scan bills for the package from the database. The description changes only if
     * this is the package currently shown. Example: deleting the last bill of P1 gives 0, so a
     * big-number send-scan record for P1 that is not yet uploaded is also removed.
     */
    public void decreseUpdatePackageCount(String packageCode) {

        int currentCount = (int) DatabaseManager.get(UploadPoolTable.class).countBill(ScanType.SEND_SCAN.getType(), packageCode);

        if (TextUtils.equals(packageCode, mItemPackageCode.getItem().getValue())) {
            mItemPackageCode.getItem().setDesc(currentCount + "");
            mItemPackageCode.update();
        }

        if (currentCount == 0) {
            TUploadPool tUploadPool = DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.BIG_NUM_SEND_SCAN,
                    TUploadPoolDao.Properties.PackageCode.eq(packageCode),
                    TUploadPoolDao.Properties.UploadState.notEq(UploadState.UPLOADED.getType()));
            PDAUploadManager.getInstance().removeTask(tUploadPool);
        }
    }

    @Override
    public void setScanError(String msg) {
        getController().showToast(msg);
        setScanError();
    }

    @Override
    public void clearNextSite() {
        // Clears the value and description but leaves the stored site result.
        mItemNextSite.getItem().setValue("").setDesc("");
        mItemNextSite.update();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    /**
     * With the load-car switch off, only the job check runs. With it on, a set trailer that the
     * presenter's queryRepeat does not find asks for confirmation first. If the trailer handle is
     * not yet bound, nothing happens.
     */
    public void goBack() {
        if (!loadCarCheck()) {
            checkAndFinishJob();
            return;
        }

        if (mItemCarHand != null && mItemCarHand.getItem() != null) {
            TTrailerInfo result = (TTrailerInfo) mItemCarHand.getItem().getResult();
            if (result == null) {
                checkAndFinishJob();
            } else {
                if (mPresenter.queryRepeat(result) == null) {
                    getController().showDialog(new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("您还未完成" + result.getTrailerName() + "的装车作业，是否继续退出?")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton("继续退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkAndFinishJob();
                                }
                            }));
                } else {
                    checkAndFinishJob();
                }
            }
        }
    }

    // 检查是否有未完成的岗位任务
    private void checkAndFinishJob() {
        // Prompts only when job binding is on and the position row shows its done button.
        // Otherwise the activity finishes at once.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)
                    && mItemJobInfo.getItem().isShowDoneButton()) {
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("您当前有任务未完成，退出后可能导致绩效信息采集不准确，是否继续退出?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("继续退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }));
        } else {
            getActivity().finish();
        }
    }

    private void getLocalIP() {
        // On success the status becomes needs-verify. Exactly one server is selected and verified
        // automatically. Any other count shows a chooser that cannot be cancelled, and its Cancel
        // button sets the status to blank without verifying.
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(final String[] serviceNames, final List<LocalIPRPTO> localIPList) {
                Log.d("LocalIP", "本地服务器IP获取成功");
                mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.NEED_VERIFY);
                mItemScanTools.update();

                if (localIPList.size() == 1) {
                    LocalIPCommon.setLocalIP(localIPList.get(0).ipAddress, localIPList.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIp();

                    mItemScanTools.getItem().setLocalIp(localIPList.get(0).ipAddress);
                    mItemScanTools.update();
                } else {
                    getController().showDialog(new AlertDialog.Builder(getContext())
                            .setTitle("请选择本地服务器")
                            .setCancelable(false)
                            .setItems(serviceNames, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The chosen index is used on both serviceNames and
                                    // localIPList, so the two must share the same order.
                                    LocalIPCommon.setLocalIP(localIPList.get(which).ipAddress, localIPList.get(which).keyCode);
                                    LocalIPManager.getInstance().verifyLocalIp();

                                    mItemScanTools.getItem().setLocalIp(localIPList.get(which).ipAddress);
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
            public void getLocalIPFail(String errorInfo) {
                // Failure is only logged, so the scan tools status stays as it was.
                Log.d("LocalIP", errorInfo);
            }
        });
    }

    @Override
    public void verifyLocalIPSuccess(String msg) {
        // isOnlyOnce only controls the log. The status becomes connected and the static connected
        // flag is set for other users of LocalIPCommon.
        if (LocalIPCommon.isOnlyOnce) {
            Log.d("LocalIP", msg);
        }
        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.CONNECT);
        mItemScanTools.update();
        LocalIPCommon.isLocalIPConnect = true;
    }

    @Override
    public void verifyLocalIPFail(String msg) {
        // Failure is only logged; the status stays at needs-verify.
        Log.d("LocalIP", msg);
    }

    @Override
    protected void onScreenOn() {
        // Job counts reset to 0 when the screen turns back on, as they do on foreground and on a
        // position change.
        mPresenter.setJobCounts(0);
    }

    @Override
    public void onForeground() {
        // The base handling runs first, then the presenter's job counts reset to 0.
        super.onForeground();
        mPresenter.setJobCounts(0);
    }

    @Override
    public int getFunctionType() {
        // Drives the list factories and is passed to the presenter's onComplete.
        return FunctionType.Center.SEND_EXPRESS_SCAN;
    }

}
