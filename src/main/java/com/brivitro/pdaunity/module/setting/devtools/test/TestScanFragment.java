/*
 * Drives a center send-scan screen: it declares the form's input rows, passes each row's
 * completion to TestScanContract.Presenter, and applies the presenter's answers back to the rows,
 * focus, tones and dialogs. Rows are reached through ItemUpdate handles whose indexes in
 * onUICreate must match the order of add calls in getScanUIBuilder. Feature switches from
 * FunctionCheckSwitchManager and the persisted CenterSendScanConfig decide which rows show and
 * which checks run. Dialog clicks, onDestroy and onComplete build AspectJ join points directly
 * with Factory.makeJP and pass them to AlertDialogAOP, LifeCycleAOP and ScanAOP. onComplete
 * reaches the presenter only through OnCompleteClosure.
 */
package com.brivitro.pdaunity.module.setting.devtools.test;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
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
import com.brivitro.pdaunity.component.scanui.v1.base.bottomtools.BottomToolBar;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.HouseToHouseCompany;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterSendScanConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.umeng.UMeng;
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * The MVP annotation names TestScanPresenter, which initView fetches as the contract presenter.
 * The class also receives local IP verification results once it registers itself with
 * LocalIPManager in onUICreate.
 */
@MVP(TestScanPresenter.class)
public class TestScanFragment extends AbsScanFragmentV1 implements LocalIPManager.VerifyLocalIPCallback, TestScanContract.View {

    // AspectJ织入点
    private static final JoinPoint.StaticPart ON_DESTROY_POINT;
    private static final JoinPoint.StaticPart ON_COMPLETE_POINT;
    private static final JoinPoint.StaticPart CAR_HAND_CANCEL_POINT;
    private static final JoinPoint.StaticPart CAR_HAND_CONFIRM_POINT;
    private static final JoinPoint.StaticPart RFID_PACKING_CONFIRM_POINT;
    private static final JoinPoint.StaticPart PACKAGE_PACKING_CONFIRM_POINT;
    private static final JoinPoint.StaticPart NEW_RFID_NO_POINT;
    private static final JoinPoint.StaticPart NEW_RFID_YES_POINT;
    private static final JoinPoint.StaticPart NEW_PACKAGE_NO_POINT;
    private static final JoinPoint.StaticPart NEW_PACKAGE_YES_POINT;
    private static final JoinPoint.StaticPart DELETE_RECORD_POINT;
    private static final JoinPoint.StaticPart FAIL_CONFIRM_POINT;
    private static final JoinPoint.StaticPart WRONG_SEND_CONTINUE_POINT;
    private static final JoinPoint.StaticPart PACKAGE_WRONG_SEND_CONTINUE_POINT;
    private static final JoinPoint.StaticPart SELECT_JOB_POINT;
    private static final JoinPoint.StaticPart SELECT_CLASSES_POINT;
    private static final JoinPoint.StaticPart CAR_SIGN_USED_CONFIRM_POINT;
    private static final JoinPoint.StaticPart UNFINISHED_LOAD_CANCEL_POINT;
    private static final JoinPoint.StaticPart UNFINISHED_LOAD_EXIT_POINT;
    private static final JoinPoint.StaticPart UNFINISHED_JOB_CANCEL_POINT;
    private static final JoinPoint.StaticPart UNFINISHED_JOB_EXIT_POINT;
    private static final JoinPoint.StaticPart SELECT_LOCAL_IP_POINT;
    private static final JoinPoint.StaticPart CANCEL_LOCAL_IP_POINT;

    static {
        // One Factory builds every static part below. Each part records a method-execution
        // signature plus the integer given as the last argument, and the handlers later turn it
        // into a JoinPoint with Factory.makeJP.
        Factory factory = new Factory("TestScanFragment.java", TestScanFragment.class);
        ON_DESTROY_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment", "", "", "", "void"), 407);
        ON_COMPLETE_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment", "", "", "", "void"), 680);
        // Click points all share the shape built by makeClickPoint; only the declaring listener
        // type name and the trailing integer differ between them.
        CAR_HAND_CANCEL_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$17", 444);
        CAR_HAND_CONFIRM_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$16", 451);
        RFID_PACKING_CONFIRM_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$18", 519);
        PACKAGE_PACKING_CONFIRM_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$19", 542);
        NEW_RFID_NO_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$21", 573);
        NEW_RFID_YES_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$20", 580);
        NEW_PACKAGE_NO_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$23", 597);
        NEW_PACKAGE_YES_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$22", 605);
        DELETE_RECORD_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$24", 699);
        FAIL_CONFIRM_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$25", 771);
        WRONG_SEND_CONTINUE_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$26", 801);
        PACKAGE_WRONG_SEND_CONTINUE_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$27", 833);
        SELECT_JOB_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$28", 868);
        SELECT_CLASSES_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$30", 890);
        CAR_SIGN_USED_CONFIRM_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$31", 918);
        UNFINISHED_LOAD_CANCEL_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$33", 989);
        UNFINISHED_LOAD_EXIT_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$32", 994);
        UNFINISHED_JOB_CANCEL_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$35", 1016);
        UNFINISHED_JOB_EXIT_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$34", 1021);
        SELECT_LOCAL_IP_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$36$2", 1052);
        CANCEL_LOCAL_IP_POINT = makeClickPoint(factory, "com.brivitro.pdaunity.module.setting.devtools.test.TestScanFragment$36$1", 1059);
    }

    /**
     * Null until initView runs; the row callbacks, dialogs and lifecycle hooks below all
     * dereference it.
     */
    private TestScanContract.Presenter mPresenter;
    /**
     * Loaded once, when the fragment is constructed, from TinySet; its center and site collections
     * decide in updateCarSign whether the car sign is forced.
     */
    HouseToHouseCompany houseToHouseCompany = TinySet.get(HouseToHouseCompany.class);

    /**
     * Row handles are assigned by index in onUICreate. Each one pairs a row's item with update(),
     * and the code below calls update() after changing an item so the row is redrawn.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemJobInfo;
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemPackageCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemRFIDCode;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemNextSite;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarHand;
    /**
     * Read from CENTER_MUST_SCAN_CAR_SIGN each time getScanUIBuilder runs; while false,
     * updateCarSign always leaves the car sign checkbox offered, so the car sign stays optional.
     */
    private boolean isCenterMustScanCarSign; // 严格管控中心发件-车签号

    /**
     * 对话框按钮点击的织入点
     */
    private static JoinPoint.StaticPart makeClickPoint(Factory factory, String declaringType, int line) {
        // Parameter types and names are passed as colon-separated strings that describe
        // onClick(DialogInterface dialog, int which); the remaining arguments match the method
        // points built in the static block.
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", declaringType,
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), line);
    }

    @Override
    protected void initView(final View view) {
        // The presenter is assigned before delegating, because getScanUIBuilder and every row
        // callback read mPresenter.
        mPresenter = getMvp().getPresenter(TestScanContract.Presenter.class);
        super.initView(view);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // Default data is loaded first so that getClassesInfo and getPositionInfo below already
        // have values when the first two rows are filled in.
        mPresenter.loadDefaultData();
        initCenterMustScanCarSign();
        // Row order matters: onUICreate looks the rows up by index 0 to 8 in this add order.
        // Inserting or moving a row means the indexes there must change too.
        return new ScanUIBuilder()
                // 班次信息
                .add(new ScanInputSelect()
                        .setName("班    次").setValue(mPresenter.getClassesInfo().getName()).setResult(mPresenter.getClassesInfo())
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                // selectClasses returns without showing a dialog when the
                                // presenter has no shift names.
                                selectClasses(mPresenter.getClassesNames());
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputSelect>() {
                            @Override
                            public void complete(int action) {
                                // Completion only checks that a shift object was chosen. On
                                // failure it shows a toast and plays the warning tone and leaves
                                // the row unchanged.
                                if (mItemClassesInfo.getItem().getResult() == null) {
                                    setScanError("班次不能为空");
                                }
                            }
                        })
                )
                // 岗位信息
                .add(new ScanInputSelect()
                        .setName("岗    位").setValue(mPresenter.getPositionInfo() == null ? null : mPresenter.getPositionInfo().getPositionName()).setResult(mPresenter.getPositionInfo())
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                // Opens the position chooser on the current job item; a pick
                                // writes straight into that item.
                                selectSendJobType(mPresenter.getPositionNames(), mItemJobInfo.getItem());
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputSelect>() {
                            @Override
                            public void complete(int action) {
                                // Same rule as the shift row: completion fails only when no
                                // position object is stored as the result.
                                if (mItemJobInfo.getItem().getResult() == null) {
                                    setScanError("岗位不能为空");
                                }
                            }
                        })
                )
                // 下一站
                .add(new ScanInputEdit()
                        .setName("下一站").setHint("请输入")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // The raw typed site code and the IME action go to the presenter;
                                // this row has no validation of its own.
                                mPresenter.checkNextStation(mItemNextSite.getItem().getValue(), action);
                            }
                        })
                )
                // 车签号
                .add(new ScanInputEdit()
                        .setName("车签号").setHint("请输入车签号").setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowCheckBox(true).setCheck(false)
                        .setEnable(false).setShow(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int position, ScanInputEdit item) {
                                // setCarSignEnable keeps enable and check in step. Checking moves
                                // focus into the field. Unchecking clears both the presenter's car
                                // sign and the row, then moves focus to the waybill row so
                                // scanning can go on.
                                setCarSignEnable(item.check);
                                if (item.check) {
                                    mItemCarSign.getItem().setFocus(true);
                                    mItemCarSign.update();
                                } else {
                                    mPresenter.updateCarSign(null);
                                    mItemCarSign.getItem().setValue(null).setResult(null);
                                    mItemCarSign.update();
                                    mItemBillCode.getItem().setFocus(true);
                                    mItemBillCode.update();
                                }
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // The typed car sign and the action go to the presenter;
                                // setCarSignResult and showCarSignUseDialog are the view methods
                                // that show outcomes.
                                mPresenter.checkCarSign(mItemCarSign.getItem().getValue(), action);
                            }
                        })
                )
                // 车挂号
                .add(new ScanInputEdit()
                        .setName("车挂号").setHint("请输入车挂号").setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowCheckBox(true).setCheck(false).setShow(false)
                        .setEnable(false)
                        .setOnEditChangeListener(new ScanInputEdit.OnEditChangeListener() {
                            @Override
                            public boolean editChange(String value, ScanInputEdit item, int action) {
                                // With the load-car switch off, every edit is accepted (true)
                                // without asking the presenter. Otherwise the presenter sees the
                                // new text, the current trailer result and the action, and its
                                // boolean is returned.
                                if (!loadCarCheck()) return true;
                                XLog.d(TAG, "editChange");
                                return mPresenter.editChangeCarHand(value, mItemCarHand.getItem().getResult(), action);
                            }
                        })
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int position, ScanInputEdit item) {
                                // Enable and check follow the checkbox together. Unchecking also
                                // drops the trailer info in the presenter and clears the value,
                                // result and desc label before focus moves to the waybill row.
                                mItemCarHand.getItem().setEnable(item.check).setCheck(item.check);
                                mItemCarHand.update();
                                if (item.check) {
                                    mItemCarHand.getItem().setFocus(true);
                                    mItemCarHand.update();
                                } else {
                                    mPresenter.updateTrailerInfo(null);
                                    mItemCarHand.getItem().setValue(null).setResult(null).setDesc("");
                                    mItemCarHand.update();
                                    mItemBillCode.getItem().setFocus(true);
                                    mItemBillCode.update();
                                }
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // The typed trailer code goes to the presenter; updateCarHand,
                                // clearCarHand and showCarHandChangeDailog handle what comes back.
                                mPresenter.checkCarHand(mItemCarHand.getItem().getValue(), action);
                            }
                        })
                )
                // 包袋号
                .add(new ScanInputEdit()
                        .setName("包袋号").setUnit("件").setEnable(false)
                        .setShowCheckBox(true).setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int position, ScanInputEdit item) {
                                // The checkbox state is saved through TinySet, so onUIResume
                                // restores it with setCheck(config.isPackageCodeCheck) the next
                                // time the screen resumes.
                                CenterSendScanConfig config = TinySet.get(CenterSendScanConfig.class);
                                config.isPackageCodeCheck = item.check;
                                TinySet.set(config);
                                if (!item.check) {
                                    // Unchecking clears the package code in the presenter and also
                                    // empties both the bag row and the RFID bag row.
                                    mPresenter.updatePackageCode(null);
                                    mItemPackageCode.getItem().setValue(null).setDesc(null).setResult(null);
                                    mItemPackageCode.update();

                                    mItemRFIDCode.getItem().setValue(null).setResult(null);
                                    mItemRFIDCode.update();
                                }
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Fails with a toast only when the bag row's typed text is empty;
                                // it does not look at the result.
                                if (TextUtils.isEmpty(mItemPackageCode.getItem().getValue())) {
                                    setScanError("请输入包号");
                                }
                            }
                        })
                )
                // 环保袋
                .add(new ScanInputEdit()
                        .setName("环保袋").setUnit("").setEnable(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {

                            }
                        })
                )
                // 单号栏
                .add(new ScanInputEdit()
                        .setName("运单号").setHint("请输入单号或包号")
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Every waybill or bag scan enters here. The presenter then calls
                                // back into view methods such as checkIsNewPackage,
                                // checkIsNewRFIDPackage and updateBillCode.
                                mPresenter.checkBillCode(mItemBillCode.getItem().getValue(), action);
                            }
                        })
                )
                .add(new ScanTools().setTip("(长按可删除未上传数据)"))
                .add(new BottomToolBar(getContext(), "完成装车")
                        .setVisibility(loadCarCheck())
                        .setCallback(new BottomToolBar.Callback() {
                            @Override
                            public void buttonClick() {
                                // Routes to the load-car screen by class name. It passes the raw
                                // text of the car hand and next site rows, not their validated
                                // results.
                                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanActivity").with("car_code", mItemCarHand.getItem().getValue()).with("site_code", mItemNextSite.getItem().getValue()).jump();
                            }
                        }));
    }

    @Override
    public void onUICreate() {
        // Indexes 0 to 8 follow the add order in getScanUIBuilder: shift, job, next site, car
        // sign, car hand, bag, RFID bag, waybill, tools. The bottom toolbar has no handle here.
        mItemClassesInfo = getController().getItemUpdate(0);
        mItemJobInfo = getController().getItemUpdate(1);
        mItemNextSite = getController().getItemUpdate(2);
        mItemCarSign = getController().getItemUpdate(3);
        mItemCarHand = getController().getItemUpdate(4);
        mItemPackageCode = getController().getItemUpdate(5);
        mItemRFIDCode = getController().getItemUpdate(6);
        mItemBillCode = getController().getItemUpdate(7);
        mItemScanTools = getController().getItemUpdate(8);
        // The local server lookup starts only when either wrong-send switch is enabled. The
        // callback is registered so verification results reach verifyLocalIPSuccess and
        // verifyLocalIPFail; onDestroy clears it again.
        if (isNeedGetLocalIp()) {
            getLocalIP();
            LocalIPManager.getInstance().setCallback(this);
        }
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
            // With job binding on, the position chooser opens at once only when the list holds
            // more than one entry. With one entry, none, or a null list, the row keeps its
            // default.
            if (mPresenter.getSendJobTypeList() != null && mPresenter.getSendJobTypeList().size() > 1) {
                // 触发岗位点选
                selectSendJobType(mPresenter.getPositionNames(), mItemJobInfo.getItem());
            }
        }
    }

    private boolean isNeedGetLocalIp() {
        return FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CENTER_IN_WRONG_SEND)
                || FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_CENTER_OUT_WRONG_SEND);
    }

    @Override
    public void onUIResume() {
        // The visibility of the job, RFID and bag rows is computed again on every resume, so
        // switch or config changes made on other screens show up when the user returns.
        mItemJobInfo.getItem().setShow(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING));
        mItemJobInfo.update();

        Log.e(TAG, "onUIResume");
        CenterSendScanConfig config = TinySet.get(CenterSendScanConfig.class);
        // Both bag-related rows follow the same showPackageCode flag. Only the bag row gets a hint
        // and its saved checkbox state.
        mItemRFIDCode.getItem().setShow(config.showPackageCode);
        mItemRFIDCode.update();
        mItemPackageCode.getItem().setShow(config.showPackageCode).setHint("单号栏扫描带入").setCheck(config.isPackageCodeCheck);
        mItemPackageCode.update();
        // The bottom toolbar's visibility is refreshed from LOAD_CAR_CHECK here as well as when
        // the UI is built.
        getController().setBottomToolBarVisibility(loadCarCheck());
    }


    /**
     * 更新下一站信息
     */
    @Override
    public void updateNextSite(TSiteInfo value, int action) {
        // The value must not be null, since its code, object and name fill the row. updateCarSign
        // then resets the car sign and car hand rows, because whether a car sign is required
        // depends on the chosen site.
        mItemNextSite.getItem().setValue(value.getCode()).setResult(value).setDesc(value.getName());
        mItemNextSite.update();
        updateCarSign(value);
        // For action 3 the rows are only refreshed. For any other action the success tone plays
        // and focus moves to the car sign if that row is shown and enabled, or else to the waybill
        // row.
        if (action != 3) {
            setScanSuccess();
            if (carSignEnable()) {
                mItemCarSign.setFocus();
            } else {
                mItemBillCode.setFocus();
            }
        }
    }

    private void updateCarSign(TSiteInfo value) {

        // Without strict mode the checkbox is always offered, which leaves the car sign optional
        // for every site.
        if (!isCenterMustScanCarSign) {
            showCarSignCheckBox(true);
            return;
        }
        // Example: with strict mode on, a site with hasCenter 1 whose code is in
        // houseToHouseCompany.center gets the checkbox (optional), and an unlisted one gets none
        // (forced). For any other hasCenter value the rule is inverted: a code listed in site is
        // forced and an unlisted code is optional.
        if (value.getHasCenter().intValue() == 1) {
            if (houseToHouseCompany.center.contains(value.getCode())) {
                showCarSignCheckBox(true);
            } else {
                showCarSignCheckBox(false);
            }
        } else {
            if (houseToHouseCompany.site.contains(value.getCode())) {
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
        // A row counts only when it is both shown and enabled. updateNextSite uses this to pick
        // focus, and onCompleteResultCheck uses it to decide whether the car sign must complete.
        return mItemCarSign.getItem().isShow() && mItemCarSign.getItem().isEnable();
    }

    @Override
    public boolean carHandEnable() {
        // Same rule as carSignEnable, applied to the trailer row, and used by
        // onCompleteResultCheck.
        return mItemCarHand.getItem().isShow() && mItemCarHand.getItem().isEnable();
    }


    /**
     * Switches the car sign between forced mode (no checkbox, always shown and enabled, car hand
     * shown) and optional mode (checkbox shown, enabled only if already ticked, car sign and car
     * hand visible only when CENTER_SEND_SHOW_CAR_SIGN is on). In both modes the car sign's value,
     * desc, result and the presenter's copy are cleared.
     */
    private void showCarSignCheckBox(boolean isShow) {
        mItemCarSign.getItem().setShowCheckBox(isShow);
        if (!isShow) {
            mItemCarSign.getItem().setEnable(true).setShow(true);
            showCarHand(true);
        } else {
            mItemCarSign.getItem().setEnable(mItemCarSign.getItem().isCheck());
            boolean checkEnable = FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.CENTER_SEND_SHOW_CAR_SIGN);
            mItemCarSign.getItem().setShow(checkEnable);
            showCarHand(checkEnable);
        }
        mItemCarSign.getItem().setValue(null).setDesc("").setResult(null);
        mItemCarSign.update();
        mPresenter.updateCarSign(null);
    }

    /**
     * Shows or hides the car hand row and always clears its text, desc and result and the
     * presenter's trailer info, so no trailer from an earlier site stays behind.
     */
    private void showCarHand(boolean isShow) {
        mItemCarHand.getItem().setValue(null).setDesc("").setResult(null).setShow(isShow);
        mItemCarHand.update();
        mPresenter.updateTrailerInfo(null);

    }

    @Override
    public void onDestroy() {
        // The lifecycle aspect gets its join point first, ahead of super.onDestroy and the cleanup
        // below.
        JoinPoint point = Factory.makeJP(ON_DESTROY_POINT, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onDestroy();
        // Stops the shared timer task, resets LocalIPCommon's static state and removes the
        // callback, so LocalIPManager no longer holds this fragment.
        MyTimeTask.getInstance().stop();
        LocalIPCommon.resetLocalIP();//重置LocalIPCommon类变量
        LocalIPManager.getInstance().setCallback(null);
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // Three column headers for the list; setupItemSimple fills each row's cells through
        // ScanSimpleFactory for this screen's function type.
        return new String[]{"运单号(RFID)", "包袋号", "车签号"};
    }

    @Override
    public String[] setupItemSimple(TUploadPool data) {
        // Cell contents depend on getFunctionType, which is fixed to SEND_EXPRESS_SCAN on this
        // screen.
        return ScanSimpleFactory.create(data, getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool data) {
        // The expanded detail for a long list row is built by the same function-type factory
        // pattern as the simple cells.
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(data, getFunctionType()));
        return detail;
    }

    /**
     * Uses check, not checkEnable, for LOAD_CAR_CHECK. The result gates the bottom toolbar, the
     * car hand edit check and the exit flow in goBack.
     */
    private boolean loadCarCheck() {
        return FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LOAD_CAR_CHECK);
    }

    @Override
    public void showCarHandChangeDailog(String value, String info, boolean isClick) {
        // Asks whether to switch to a new trailer while another one is still loading; info names
        // the trailer in progress and value is the newly typed code.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(info + "正在装车作业中，是否装新车?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every dialog listener here builds its join point first and reports it to
                        // AlertDialogAOP in finally, so the aspect sees the click even when the
                        // body throws or returns early. Cancel only redraws the row and keeps the
                        // earlier trailer.
                        JoinPoint point = Factory.makeJP(CAR_HAND_CANCEL_POINT, this, this, dialog, Conversions.intObject(which));
                        try {
                            mItemCarHand.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(CAR_HAND_CONFIRM_POINT, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Confirm puts the new code in the row and drops the old trailer
                            // result. When isClick is true, the row's own complete handler runs
                            // again with IME_ACTION_NONE, which sends the code through
                            // presenter.checkCarHand.
                            mItemCarHand.getItem().setValue(value).setResult(null);
                            mItemCarHand.update();
                            if (isClick) {
                                mItemCarHand.getItem().getOnComplete().complete(EditorInfo.IME_ACTION_NONE);
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
        );
    }

    @Override
    public void clearCarHand() {
        // Empties the trailer row's value, result and desc together; the presenter's trailer info
        // is left as it is.
        mItemCarHand.getItem().setValue(null).setResult(null).setDesc("");
        mItemCarHand.update();
    }

    @Override
    public void updateCarHand(TTrailerInfo value, int action) {
        // The value must not be null. Focus goes to the waybill row for every action; only the
        // success tone is skipped for action 3.
        mItemCarHand.getItem().setResult(value).setDesc(value.getTrailerName());
        mItemCarHand.update();
        mItemBillCode.setFocus();
        if (action != 3) {
            setScanSuccess();
        }
    }

    @Override
    public boolean packageCodeEnable() {
        // The bag code counts only when its row is shown and its checkbox is ticked; the enable
        // flag is not checked here.
        return mItemPackageCode.getItem().isShow() && mItemPackageCode.getItem().isCheck();
    }

    public void setCarSignEnable(boolean status) {
        Log.e(TAG, "setCarSignEnable = >" + status);
        // Enable and check are always set to the same value, so a ticked car sign is always
        // editable.
        mItemCarSign.getItem().setEnable(status).setCheck(status);
        mItemCarSign.update();
    }

    @Override
    public void setCarSignResult(String result, int action) {
        // Stores the validated result but leaves the typed value unchanged.
        mItemCarSign.getItem().setResult(result);
        // 下个控件可显示, 无值, 被选中
        if (mItemCarHand.getItem().isShow() && TextUtils.isEmpty(mItemCarHand.getItem().getValue()) && mItemCarHand.getItem().isCheck()) {
            // Focus moves to the car hand only when that row is shown, still empty and ticked;
            // otherwise the waybill row takes the next scan.
            mItemCarHand.setFocus();
        } else {
            mItemBillCode.setFocus();
        }
        // As elsewhere, action 3 suppresses the success tone but not the focus change.
        if (action != 3) {
            setScanSuccess();
        }
    }

    @Override
    public void checkIsNewRFIDPackage(String code) {
        // Example: with the RFID row empty, scanning R1 puts R1 in the row, clears the waybill
        // row, gives R1 to the presenter and plays the OK tone. Scanning R1 again takes the equals
        // branch below, and scanning R2 asks whether to switch bags.
        if (TextUtils.isEmpty(mItemRFIDCode.getItem().getValue())) {//将RFID单号放入环保袋号栏
            mItemRFIDCode.getItem().setValue(code);
            mItemRFIDCode.update();
            mItemBillCode.getItem().setValue("");
            mItemBillCode.update();
            mPresenter.setRFIDCode(code);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
        } else if (TextUtils.equals(mItemRFIDCode.getItem().getValue(), code)) {
            setScanError();
            // The dialog cannot be cancelled, so the only way out is its confirm button, which
            // clears the waybill text and result.
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("环保袋(" + mItemRFIDCode.getItem().getValue() + ")正在建包")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(RFID_PACKING_CONFIRM_POINT, this, this, dialog, Conversions.intObject(which));
                            try {
                                mItemBillCode.getItem().setValue("").setResult(null);
                                mItemBillCode.update();
                            } finally {
                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                            }
                        }
                    }));

        } else {//不同RFID单号做是否是新单号弹框
            // Plays the warning tone before asking, since a different RFID code interrupts the bag
            // being built.
            setScanError();
            //显示是否是新环保袋弹框
            showNewRFIDPackageDialog(code);
        }

    }

    @Override
    public void checkIsNewPackage(String code) {
        // Three cases: a bag already set whose code equals the waybill row's text means that bag
        // is still being built (blocking dialog); a bag set but different asks whether to start a
        // new bag; no bag yet goes straight to presenter.checkPackageRepeat. The equality test
        // reads the waybill row, not the code parameter.
        if (!TextUtils.isEmpty(mItemPackageCode.getItem().getValue()) && TextUtils.equals(mItemPackageCode.getItem().getValue(), mItemBillCode.getItem().getValue())) {//输入单号和包号相同且包号输入过
            setScanError();
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("此包号(" + mItemPackageCode.getItem().getValue() + ")正在建包")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(PACKAGE_PACKING_CONFIRM_POINT, this, this, dialog, Conversions.intObject(which));
                            try {
                                mItemBillCode.getItem().setValue("").setResult(null);
                                mItemBillCode.update();
                            } finally {
                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                            }
                        }
                    }));
        } else if (!TextUtils.isEmpty(mItemPackageCode.getItem().getValue())) {
            // The new-bag question is asked without a warning tone, unlike the RFID case.
            showNewPackageDialog(code);
        } else {//包号未输入不需要做是否是新包号弹框
            // With no bag in progress, the scanned code is checked for repeats at once.
            mPresenter.checkPackageRepeat(code);
        }
    }

    @Override
    public void updateBillCode(String code) {
        // Sets the validated code as the result and resets the IME action to done; the typed value
        // is not touched.
        mItemBillCode.getItem().setResult(code);
        mItemBillCode.getItem().setAction(EditorInfo.IME_ACTION_DONE);
        mItemBillCode.update();
    }

    @Override
    public void clearBillCode() {
        // Clears text and result together, unlike the dialog No buttons, which clear only the
        // text.
        mItemBillCode.getItem().setValue("").setResult(null);
        mItemBillCode.update();
    }

    /**
     * 显示是否是新RFID单号弹框
     */
    private void showNewRFIDPackageDialog(String code) {
        // No only clears the waybill text and keeps the current bag. Yes performs the same steps
        // as the first-bag branch of checkIsNewRFIDPackage.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext())
                .setMessage("是否换用新环保袋建包？")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(NEW_RFID_NO_POINT, this, this, dialog, Conversions.intObject(which));
                        try {
                            mItemBillCode.getItem().setValue("");
                            mItemBillCode.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(NEW_RFID_YES_POINT, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Replaces the bag code in the row and in the presenter with the newly
                            // scanned one.
                            mItemRFIDCode.getItem().setValue(code);
                            mItemRFIDCode.update();
                            mItemBillCode.getItem().setValue("");
                            mItemBillCode.update();
                            mPresenter.setRFIDCode(code);
                            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                });

        getController().showDialog(alertDialog);
    }

    /**
     * 显示是否是新包号弹框
     */
    private void showNewPackageDialog(String code) {
        // No clears the waybill text and keeps the current bag. Yes hands the scanned code to the
        // presenter's repeat check, which runs off the click thread.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext())
                .setMessage("是否建新包")
                .setCancelable(false)
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(NEW_PACKAGE_NO_POINT, this, this, dialog, Conversions.intObject(which));
                        try {
                            mItemBillCode.getItem().setValue("");
                            mItemBillCode.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(NEW_PACKAGE_YES_POINT, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The repeat check is submitted to ThreadPoolManager, so the AOP
                            // report in finally runs without waiting for it.
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                public void run() {
                                    mPresenter.checkPackageRepeat(code);
                                }
                            });
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                });
        getController().showDialog(alertDialog);
    }

    @Override
    public void checkPackage(String packageCode) {
        // Stored SEND_SCAN rows for this bag are counted first and shown as the row's desc, which
        // updatePackageCount later parses. The waybill and RFID rows are then cleared for the next
        // scan.
        int packageCount = getCreatePackageCount(packageCode);
        mItemPackageCode.getItem().setResult(packageCode);
        mItemPackageCode.getItem().setValue(packageCode);
        mItemPackageCode.getItem().setDesc(packageCount + "");
        mItemPackageCode.update();
        setScanSuccess();
        mItemBillCode.getItem().setValue("");
        mItemBillCode.getItem().setResult(null);
        mItemBillCode.update();

        mItemRFIDCode.getItem().setValue("");
        mItemRFIDCode.update();

    }

    /**
     * Matches on both the package code and the SEND_SCAN scan type; a null list counts as 0.
     */
    private int getCreatePackageCount(String packageCode) {
        UploadPoolTable table = DatabaseManager.get(UploadPoolTable.class);
        List<TUploadPool> datas = table.findList(TUploadPoolDao.Properties.PackageCode.eq(packageCode), TUploadPoolDao.Properties.ScanType.eq(ScanType.SEND_SCAN.getType()));
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Rows are checked in a fixed order: shift, job, waybill, next site, then car sign and car
        // hand only if shown and enabled, then the bag only if ticked. The first complete() that
        // returns false stops the check, logs which row failed and returns false.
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

        if (carSignEnable()) {
            if (!mItemCarSign.complete()) {
                Log.e(TAG, "完成。。。mItemCarSign");
                return false;
            }
        }

        if (carHandEnable()) {
            if (!mItemCarHand.complete()) {
                Log.e(TAG, "完成。。。mItemCarHand");
                return false;
            }
        }

        // The bag row is tested by its checkbox alone here, not through packageCodeEnable, so its
        // visibility does not matter for this step.
        if (mItemPackageCode.getItem().isCheck()) {
            if (!mItemPackageCode.complete()) {
                Log.e(TAG, "完成。。。mItemPackageCode");
                return false;
            }
        }

        return true;
    }

    /**
     * onComplete 的实际逻辑，由 ScanAOP 环绕执行
     */
    static final void doOnComplete(TestScanFragment fragment, JoinPoint point) {
        // Forwards this screen's function type to presenter.onComplete; OnCompleteClosure.run is
        // the caller.
        fragment.mPresenter.onComplete(fragment.getFunctionType());
    }

    @Override
    public void onComplete() {
        try {
            // The closure's state array must keep this order, fragment then join point, because
            // OnCompleteClosure.run casts slot 0 and slot 1 to those types. ScanAOP.onScanComplete
            // receives the closure, and the presenter is reached only when the closure's run is
            // invoked.
            JoinPoint point = Factory.makeJP(ON_COMPLETE_POINT, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] args = {this, point};
            aop.onScanComplete(new OnCompleteClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked ones included, passes through unchanged via
            // rethrow without being declared on onComplete.
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean onItemLongClick(int position, int subPosition, TUploadPool data) {
        // A record is identified by its waybill code. When that is empty, the package code is used
        // for both the message and the query condition.
        String message = String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", data.getBillCode());
        WhereCondition where = TUploadPoolDao.Properties.BillCode.eq(data.getBillCode());
        if (TextUtils.isEmpty(data.getBillCode())) {
            message = String.format(Locale.CHINESE, "你确定要删除[包号为：%s]的记录吗？", data.getPackageCode());
            where = TUploadPoolDao.Properties.PackageCode.eq(data.getPackageCode());
        }
        // A copy is needed because the listener below can only capture effectively final locals,
        // and where is reassigned above.
        final WhereCondition finalWhere = where;
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(DELETE_RECORD_POINT, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Deletion is refused while an upload is running, and also when the
                            // stored record of this scan type already has UPLOADED state. Both
                            // early returns still reach the finally block.
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                                return;
                            }
                            TUploadPool dbData = PDAUploadManager.getInstance().query(ScanType.valueOf(data.getScanType()), finalWhere);
                            if (dbData != null && dbData.getUploadState() == UploadState.UPLOADED.getType()) {
                                getController().showToast("无法删除已上传数据");
                                return;
                            }
                            // Removes the upload task and the list row. For a record with an RFID
                            // code it also drops the matching RFID_SCAN record, but only if that
                            // record is still NOT_UPLOAD.
                            PDAUploadManager.getInstance().removeTask(data);
                            getController().delete(position, subPosition);
                            if (data.getRfidCode() != null) {//查询RFID单号数据是否需要从上传队列里删除
                                TUploadPool rfidDelData = PDAUploadManager.getInstance().query(ScanType.RFID_SCAN, TUploadPoolDao.Properties.RfidCode.eq(data.getRfidCode()));
                                if (rfidDelData != null && rfidDelData.getUploadState() == UploadState.NOT_UPLOAD.getType()) {
                                    PDAUploadManager.getInstance().removeTask(rfidDelData);
                                }
                            }
                            // The counter and the bag count are updated only after removal;
                            // BIG_NUM_SEND_SCAN records skip the bag recount.
                            decrementCount();
                            if (!TextUtils.isEmpty(data.getPackageCode()) && data.getScanType() != ScanType.BIG_NUM_SEND_SCAN.getType()) {
                                decreseUpdatePackageCount(data.getPackageCode());
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .show();
        // Returns true whether or not the user goes on to confirm the deletion.
        return true;
    }

    @Override
    public void incrementCount() {
        // Read-modify-write of the tools row counter; decrementCount below is the reverse step
        // used after a deletion.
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
        // Marks the local server as disconnected on the tools row.
        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.DIS_CONNECT);
        mItemScanTools.update();
    }

    protected void decrementCount() {
        // Subtracts exactly one from the displayed count; it is called once for each deleted
        // record.
        long count = mItemScanTools.getItem().getCount() - 1;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    @Override
    public void showFailDialog(String msg) {
        // The warning tone plays before the dialog appears. The dialog cannot be cancelled, so
        // confirm is the only way out.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(FAIL_CONFIRM_POINT, this, this, dialog, Conversions.intObject(which));
                        // Reporting the click is the listener's only action, so no try/finally is
                        // needed.
                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                    }
                })
        );
    }

    @Override
    public int updatePackageCount() {
        int packageCount;
        try {
            // Example: desc "4" gives 5, which is written back as "5" and returned. A desc that
            // does not parse (null, empty or non-numeric) falls into the catch and gives 0.
            packageCount = Integer.valueOf(mItemPackageCode.getItem().getDesc()) + 1;
        } catch (Exception e) {
            e.printStackTrace();
            packageCount = 0;
        }
        mItemPackageCode.getItem().setDesc(packageCount + "");
        mItemPackageCode.update();
        return packageCount;
    }

    @Override
    public void showWrongSendDialog(String message, boolean needMark, TaskModel mTaskModel) {
        // Cancel simply closes. Continue asks the presenter to create the express scan record for
        // the held TaskModel, and needMark adds an analytics event.
        getController().showDialog(new AlertDialog.Builder(getView().getContext())
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(WRONG_SEND_CONTINUE_POINT, this, this, dialog, Conversions.intObject(which));
                        try {
                            mPresenter.createSendExpressScanRecord(mTaskModel);
                            if (needMark) {//埋点
                                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心发件出港错发-弹框提醒继续发出"));
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
        );
    }

    @Override
    public void showForceTipDialog(String message) {
        // The only button is a confirm with no listener, so dismissing does nothing more and sends
        // no AOP report.
        getController().showDialog(new AlertDialog.Builder(getView().getContext())
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("确认", null)
        );
    }

    @Override
    public void showPackageWrongSendDialog(String message, TaskModel model, boolean needMark) {
        // Same flow as showWrongSendDialog, but continuing creates a package scan record from the
        // model.
        getController().showDialog(new AlertDialog.Builder(getView().getContext())
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("继续发出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(PACKAGE_WRONG_SEND_CONTINUE_POINT, this, this, dialog, Conversions.intObject(which));
                        try {
                            mPresenter.createSendPackageScanRecord(model);
                            if (needMark) {//埋点
                                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "中心发件出港错发-弹框提醒继续发出"));
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
        );
    }

    /**
     * 判断rfid输入框是否显示
     */
    @Override
    public boolean rfidCodeShow() {
        // The presenter can use this to tell whether the RFID bag row is part of the current form.
        return mItemRFIDCode.getItem().isShow();
    }

    @Override
    public void clearBillResult() {
        // Clears only the result and does not call update(), so the row is not redrawn here.
        mItemBillCode.getItem().setResult(null);
    }

    /**
     * 选择岗位方式
     */
    private void selectSendJobType(String[] items, ScanInputSelect item) {

        // The chooser lists the presenter's position names; the index picked is used both on items
        // and in presenter.getPositionInfo.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(SELECT_JOB_POINT, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Compares by reference, so picking the position already selected
                            // changes nothing. A new choice sets the result and label, redraws
                            // only that row through the adapter and resets job counts to 0.
                            if (mPresenter.getPositionInfo(which) != item.getResult()) {
                                item.setResult(mPresenter.getPositionInfo(which));
                                item.setValue(items[which]);
                                getAdapter().notifyItemChanged(mItemJobInfo.getPosition());
                                mPresenter.setJobCounts(0);
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择岗位类型")
                .setNegativeButton("取消", null)
        );
    }


    /**
     * 选择班次
     */
    private void selectClasses(String[] items) {
        // Without names no dialog is shown at all.
        if (items == null) return;
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(SELECT_CLASSES_POINT, this, this, dialog, Conversions.intObject(which));
                        try {
                            // The shift object comes from the presenter by index, and the label
                            // from the same index in items.
                            TClassesInfo classesInfo = mPresenter.getClassesInfo(which);
                            mItemClassesInfo.getItem().setResult(classesInfo);
                            mItemClassesInfo.getItem().setValue(items[which]);
                            mItemClassesInfo.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
                .setTitle("请选择班次")
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the dialog unlocks the controller, whether the user picked a
                        // shift or cancelled.
                        getController().unlock();
                    }
                })
        );
    }

    @Override
    public void showCarSignUseDialog(String carSign) {

        // Plays the repeat tone and blocks with a dialog that cannot be cancelled; the formatted
        // message names the car sign already in use.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(String.format(Locale.CHINESE, "车签号 %s 已被使用，无法重复使用！", carSign))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinPoint point = Factory.makeJP(CAR_SIGN_USED_CONFIRM_POINT, this, this, dialog, Conversions.intObject(which));
                        try {
                            // Clears only the typed value, so the user can enter another car sign;
                            // the result is left as it was.
                            mItemCarSign.getItem().setValue("");
                            mItemCarSign.update();
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                })
        );
    }

    //减少更新包数量
    public void decreseUpdatePackageCount(String packageCode) {
        // Recounts the SEND_SCAN rows stored for the bag after a deletion, and updates the desc
        // only when that bag is the one shown in the row. Example: deleting the only item gives
        // count 0, and then the bag's BIG_NUM_SEND_SCAN record that is not yet uploaded is removed
        // from the upload queue.
        int count = (int) DatabaseManager.get(UploadPoolTable.class).countBill(ScanType.SEND_SCAN.getType(), packageCode);
        if (TextUtils.equals(packageCode, mItemPackageCode.getItem().getValue())) {
            mItemPackageCode.getItem().setDesc(count + "");
            mItemPackageCode.update();
        }
        if (count == 0) {
            TUploadPool uploadPool = DatabaseManager.get(UploadPoolTable.class).findOne(ScanType.BIG_NUM_SEND_SCAN, TUploadPoolDao.Properties.PackageCode.eq(packageCode), TUploadPoolDao.Properties.UploadState.notEq(UploadState.UPLOADED.getType()));
            PDAUploadManager.getInstance().removeTask(uploadPool);
        }
    }

    @Override
    public void setScanError(String msg) {
        // Shows the message as a toast and then plays the warning tone.
        getController().showToast(msg);
        setScanError();
    }

    /**
     * The tone helpers only play RingManager sounds; none of them changes any row.
     */
    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    @Override
    public int getFunctionType() {
        // Fixed to SEND_EXPRESS_SCAN; the list factories and presenter.onComplete receive this
        // value.
        return FunctionType.Center.SEND_EXPRESS_SCAN;
    }

    @Override
    public void clearNextSite() {
        // Clears the typed code and the site name but keeps the stored site result.
        mItemNextSite.getItem().setValue("").setDesc("");
        mItemNextSite.update();
    }

    /**
     * Exit flow: with the load-car switch off, or with no trailer chosen, it goes straight to
     * checkAndFinishJob. A missing row handle or item makes it return without doing anything.
     */
    public void goBack() {

        //是否开启装车流程
        if (!loadCarCheck()) {
            checkAndFinishJob();
            return;
        }

        if (mItemCarHand == null || mItemCarHand.getItem() == null) return;
        TTrailerInfo carInfo = mItemCarHand.getItem().getResult();
        if (carInfo == null) {
            checkAndFinishJob();
            return;
        }
        //装车流程未完成弹框提醒
        if (mPresenter.queryRepeat(carInfo) == null) {
            // A null from queryRepeat brings up a warning that loading for this trailer is
            // unfinished. Cancel stays on the screen, and continue goes on to checkAndFinishJob. A
            // non-null result exits without a warning.
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("您还未完成" + carInfo.getTrailerName() + "的装车作业，是否继续退出?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(UNFINISHED_LOAD_CANCEL_POINT, this, this, dialog, Conversions.intObject(which));
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }).setPositiveButton("继续退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(UNFINISHED_LOAD_EXIT_POINT, this, this, dialog, Conversions.intObject(which));
                            try {
                                checkAndFinishJob();
                            } finally {
                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                            }
                        }
                    })
            );
        } else {
            checkAndFinishJob();
        }
    }

    /**
     * 岗位完成后退出
     */
    private void checkAndFinishJob() {
        // Second gate before leaving: with JOB_BINDING on and the job row showing its done button,
        // the user must confirm; otherwise the activity finishes right away.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING) && mItemJobInfo.getItem().isShowDoneButton()) {
            getController().showDialog(new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("您当前有任务未完成，退出后可能导致绩效信息采集不准确，是否继续退出?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(UNFINISHED_JOB_CANCEL_POINT, this, this, dialog, Conversions.intObject(which));
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }).setPositiveButton("继续退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JoinPoint point = Factory.makeJP(UNFINISHED_JOB_EXIT_POINT, this, this, dialog, Conversions.intObject(which));
                            try {
                                getActivity().finish();
                            } finally {
                                AlertDialogAOP.aspectOf().getDialogInfo(point);
                            }
                        }
                    })
            );
        } else {
            getActivity().finish();
        }
    }

    private void getLocalIP() {
        // The lookup result comes back through the callback; on failure only a log line is written
        // and the tools status is left unchanged.
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(String[] localIpAddress, List<LocalIPRPTO> list) {
                Log.d("LocalIP", "本地服务器IP获取成功");
                // Status becomes NEED_VERIFY as soon as servers are known, and turns to CONNECT
                // only in verifyLocalIPSuccess.
                mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.NEED_VERIFY);
                mItemScanTools.update();
                // With exactly one server it is selected and verified with no prompt. Any other
                // count, zero included, opens a chooser that cannot be cancelled. The index picked
                // there is used on list, so localIpAddress and list are read in the same order.
                if (list.size() == 1) {
                    LocalIPCommon.setLocalIP(list.get(0).ipAddress, list.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIp();
                } else {
                    getController().showDialog(new AlertDialog.Builder(getContext())
                            .setTitle("请选择本地服务器")
                            .setCancelable(false)
                            .setItems(localIpAddress, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JoinPoint point = Factory.makeJP(SELECT_LOCAL_IP_POINT, this, this, dialog, Conversions.intObject(which));
                                    try {
                                        LocalIPCommon.setLocalIP(list.get(which).ipAddress, list.get(which).keyCode);
                                        LocalIPManager.getInstance().verifyLocalIp();
                                    } finally {
                                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JoinPoint point = Factory.makeJP(CANCEL_LOCAL_IP_POINT, this, this, dialog, Conversions.intObject(which));
                                    try {
                                        // Cancelling the choice sets the status to BLANK and
                                        // starts no verification.
                                        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.BLANK);
                                        mItemScanTools.update();
                                    } finally {
                                        AlertDialogAOP.aspectOf().getDialogInfo(point);
                                    }
                                }
                            })
                    );
                }
            }

            @Override
            public void getLocalIPFail(String msg) {
                Log.d("LocalIP", msg);
            }
        });
    }

    /**
     * 本地IP校验返回信息
     */
    @Override
    public void verifyLocalIPSuccess(String msg) {
        // The message is logged only when LocalIPCommon.isOnlyOnce is set, but the status and flag
        // below are updated every time.
        if (LocalIPCommon.isOnlyOnce) {
            Log.d("LocalIP", msg);
        }
        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.CONNECT);
        mItemScanTools.update();
        // Static flag in LocalIPCommon, shared beyond this fragment.
        LocalIPCommon.isLocalIPConnect = true;
    }

    @Override
    public void verifyLocalIPFail(String msg) {
        Log.d("LocalIP", msg);
    }

    @Override
    protected boolean needScreenOn() {
        // Asks the base class for screen-on handling, which leads to onScreenOn below.
        return true;
    }

    @Override
    protected void onScreenOn() {
        // Job counts are reset to 0 when the screen turns on, when the app returns to the
        // foreground, and after a new position is chosen.
        mPresenter.setJobCounts(0);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        mPresenter.setJobCounts(0);
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is unchecked, so the original throwable is thrown as it is, checked or
        // not. The declared RuntimeException return type lets callers write throw rethrow(t),
        // although the method never returns normally.
        throw (T) thrown;
    }
}
