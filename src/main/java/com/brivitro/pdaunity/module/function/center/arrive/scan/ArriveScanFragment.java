/*
 * Runs an arrival scan screen where a form of goods, shift, job post, zone code, last site, car
 * sign and bill code turns each scanned bill into a stored upload task. getScanUIBuilder loads the
 * pick lists and builds eight rows, onUICreate binds them by index, and onUIResume shows or hides
 * rows from saved settings and the job binding switch. On completion a bill passes a star bill
 * check, the code rules, a duplicate lookup and then the arrival owe, added-service and send limit
 * checks before createUploadTask stores it and raises the count. The fields needCheckArriveOwe and
 * jobCounts, shared across these calls, decide when the owe check runs and when a job binding
 * record is created.
 */
package com.brivitro.pdaunity.module.function.center.arrive.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.jobbind.ArriveJobType;
import com.brivitro.pdaunity.component.enums.jobbind.JobErrorType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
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
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterArriveScanConfig;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.ArriveOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.StarBillReject;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Implements the local IP verify callback so that results of verifyLocalIp come back to this
 * screen; onUICreate registers it only when the local added-service switch is enabled.
 */
public class ArriveScanFragment extends AbsScanFragmentV1 implements LocalIPManager.VerifyLocalIPCallback{
    /**
     * Shift rows loaded from the database; mClassesNames holds their names at the same indexes, so
     * the index a dialog returns selects from both.
     */
    List<TClassesInfo> mClassesList;
    String[] mClassesNames;

    /**
     * Goods rows and their names at matching indexes; mItemTypeNames feeds the goods picker and
     * the chosen index reads the entry back from mItemTypeList.
     */
    List<TGoodsInfo> mItemTypeList;
    String[] mItemTypeNames;
    /**
     * Job posts for arrive scan, read from the database or, when the table has none of that type,
     * built from every ArriveJobType value; names are kept at matching indexes.
     */
    private List<TPositionInfo> mArriveJobTypeList;
    private String[] mArriveJobTypeNames;
    /**
     * Upload tasks stored since the last reset; a job binding record is created only when this
     * reaches 1. It goes back to 0 when another post is picked, on onForeground and after a worker
     * error from the binding upload.
     */
    private int jobCounts;
    /**
     * 物品
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;
    /**
     * 班次
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    /**
     * 岗位
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemJobInfo;
    /**
     * 区位码
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemAreaCode;
    /**
     * 上一站
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemLastSite;
    /**
     * 车签号
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemCarSign;
    /**
     * 运单号
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;

    /**
     * Tool row at index 7, showing the stored count and the local server IP status and address.
     */
    private ScanControllerV1.ItemUpdate<ScanTools>mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * Header, row and detail texts all come from factories keyed by getFunctionType, so the list
     * layout follows the function type.
     */
    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool record) {
        return ScanSimpleFactory.create(record,getFunctionType());
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool record) {
        ScanListDetail detail = new ScanListDetail();
        detail.addAll(ScanDetailFactory.create(record, getFunctionType()));
        return detail;
    }

    /**
     * 返回岗位
     *
     * @return 岗位信息
     */
    private TPositionInfo initArriveJobTypeList() {
        // When the table has no posts of the arrive scan type, every ArriveJobType value is added
        // to the list returned by findDatasByType, so the picker is never built from an empty
        // list.
        mArriveJobTypeList = DatabaseManager.get(PositionInfoTable.class).findDatasByType(ScanType.ARRIVE_SCAN.getType());
        if (mArriveJobTypeList.size() == 0) {
            for (ArriveJobType jobType : ArriveJobType.values()) {
                TPositionInfo jobInfo = new TPositionInfo();
                jobInfo.setPositionName(jobType.getName());
                jobInfo.setPositionCode(jobType.getType());
                mArriveJobTypeList.add(jobInfo);
            }
        }
        mArriveJobTypeNames = new String[mArriveJobTypeList.size()];
        for (int i = 0; i < mArriveJobTypeNames.length; i++) {
            mArriveJobTypeNames[i] = mArriveJobTypeList.get(i).getPositionName();
        }
        // A single post is preselected; with two or more, null is returned so the row starts empty
        // and onUICreate may open the picker.
        if (mArriveJobTypeList.size() == 1) {
            return mArriveJobTypeList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Shows the post picker through the controller; the chosen index maps into both
     * mArriveJobTypeList and mArriveJobTypeNames.
     */
    private void selectArriveJobType(int position, ScanInputSelect item) {
        getController().showDialog(new AlertDialog.Builder(getContext()).setItems(mArriveJobTypeNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Compares by reference, so picking the post already selected changes nothing and
                // keeps jobCounts; a different post resets it so the next stored bill binds the
                // new post.
                if(mArriveJobTypeList.get(which) != item.getResult()){
                    item.setResult(mArriveJobTypeList.get(which));
                    item.setValue(mArriveJobTypeNames[which]);
                    getAdapter().notifyItemChanged(position);
                    //岗位信息修改触发 计数变量清0
                    jobCounts = 0;
                }
            }
        }).setTitle("请选择岗位类型").setNegativeButton("取消", null));
    }

    /**
     * Uses the entry named "物品" as default, else the first entry; with an empty table it returns
     * null and getScanUIBuilder shows an empty value.
     */
    private TGoodsInfo initItemTypeList() {
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();
        List<String> mNames = new ArrayList<>();
        TGoodsInfo def = null;
        for (TGoodsInfo info : mItemTypeList) {
            mNames.add(info.getName());
            if ("物品".equals(info.getName()))
                def = info;
        }
        mItemTypeNames = mNames.toArray(new String[0]);
        // Reached only when no entry carries the preferred name, so the first row stands in as
        // default.
        if (def == null && mItemTypeList.size() > 0)
            def = mItemTypeList.get(0);
        return def;
    }


    /**
     * Same pattern as the goods list, preferring the entry named "班车" and falling back to the
     * first one or null.
     */
    private TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        List<String> mNames = new ArrayList<>();
        TClassesInfo def = null;
        for (TClassesInfo info : mClassesList) {
            mNames.add(info.getName());
            if ("班车".equals(info.getName()))
                def = info;
        }
        mClassesNames = mNames.toArray(new String[0]);
        if (def == null && mClassesList.size() > 0)
            def = mClassesList.get(0);
        return def;
    }

    /**
     * Loads the three pick lists first, so the select dialogs and the post check in onUICreate see
     * filled arrays. Rows are added in the order goods, classes, post, zone code, last site, car
     * sign, bill code, tools; onUICreate reads them back by indexes 0 to 7, so adding or moving a
     * row here needs the same change there.
     */
    @Override
    public ScanUIBuilder getScanUIBuilder() {
        Log.d(TAG, "getScanUIBuilder");
        TGoodsInfo def = initItemTypeList();
        TPositionInfo defJob = initArriveJobTypeList();
        String defValue = def != null ? def.getName() : "";

        TClassesInfo defClasses = initClassesList();
        String defClassesValue = defClasses != null ? defClasses.getName() : "";
        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("物    品")
                        .setValue(defValue)
                        .setResult(def)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                selectItemType(position,item);
                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("班    次")
                        .setValue(defClassesValue)
                        .setResult(defClasses)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                selectClasses(position,item);
                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("岗    位")
                        .setValue(defJob == null ? null : defJob.getPositionName())
                        .setResult(defJob)
                        .setShowDoneButton(false)
                        .setDoneButtonText("完成")
                        .setOnDoneClick(new View.OnClickListener() {
                            // Empty listener: the post row hides its done button, so a post is
                            // chosen only through the picker opened on click.
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                selectArriveJobType(position,item);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputSelect>() {
                            @Override
                            public void complete(int action) {
                                // Only sounds a warning and shows a toast; it changes no state and
                                // does not open the picker.
                                if(mItemJobInfo.getItem().getResult() == null) {
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    getController().showToast("岗位不能为空");
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("区位码")
                        .setHint("请输入")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                if (TextUtils.isEmpty(mItemAreaCode.getItem().getValue())) {
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    getController().showToast("请输入区位码");
                                } else {
                                    Log.d(TAG, " 区位码 = " + mItemAreaCode.getItem().getValue());
                                    // Upper-cases before the prefix test, so a scanned "qw12" is
                                    // stored as "QW12" in both value and result; anything not
                                    // starting with "QW" is cleared with a warning.
                                    String upperCase = mItemAreaCode.getItem().getValue().toUpperCase();
                                    if(upperCase.startsWith("QW")){
                                        // Only QW8888 gets a description; other QW codes have
                                        // theirs cleared so the text from an earlier code does not
                                        // stay.
                                        if (TextUtils.equals(upperCase,"QW8888")){
                                            mItemAreaCode.getItem().setValue(upperCase).setResult(upperCase).setDesc("中心错分窗口");
                                            mItemAreaCode.update();
                                        }else {
                                            mItemAreaCode.getItem().setValue(upperCase).setResult(upperCase).setDesc("");
                                            mItemAreaCode.update();
                                        }
                                        // A typed or scanned entry, rather than a tap on the row,
                                        // rings OK and moves focus to the last site row; a tap
                                        // leaves focus where it is.
                                        if (action != OnInputComplete.TYPE_CLICK) {
                                            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                            mItemLastSite.setFocus();
                                        }
                                    } else {
                                        mItemAreaCode.getItem().setDesc("");
                                        mItemAreaCode.getItem().setValue("");
                                        mItemAreaCode.update();
                                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                        getController().showToast("区位码格式错误");
                                    }
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("上一站")
                        .setHint("请输入")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                if (TextUtils.isEmpty(mItemLastSite.getItem().getValue())) {
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    getController().showToast("请输入上一站");
                                } else {
                                    Log.d(TAG, " 上一站 = " + mItemLastSite.getItem().getValue());
                                    // The site lookup, result, description and next focus are all
                                    // set in checkStation.
                                    checkStation(action,mItemLastSite.getItem().getValue());
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("车签号")
                        .setHint("请输入")
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setShowCheckBox(true)
                        .setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int position, ScanInputEdit item) {
                                setCarSignEnable(item.check);
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                Log.d(TAG, "车签号 valid + " + mItemCarSign.getItem().getValue());
                                // Validation runs only while the box is ticked; with it unticked
                                // the entry is ignored and createScanRecord sends no car sign.
                                if(mItemCarSign.getItem().isCheck()) {
                                    // The result is cleared first, so an empty or rule-failing
                                    // value leaves no result from an earlier scan.
                                    mItemCarSign.getItem().setResult(null);
                                    if(TextUtils.isEmpty(mItemCarSign.getItem().getValue())) {
                                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                        getController().showToast("车签号不能为空");
                                    } else {
                                        if(CheckRuleManager.getInstance().checkCarSign(mItemCarSign.getItem().getValue())) {
                                            mItemCarSign.getItem().setResult(mItemCarSign.getItem().getValue());
                                            // Focus moves on to the bill code only for a typed or
                                            // scanned entry, matching the other rows.
                                            if (action != OnInputComplete.TYPE_CLICK) {
                                                mItemBillCode.setFocus();
                                                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                            }
                                        } else {
                                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                            getController().showToast("车签号校验失败");
                                        }
                                    }
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入")
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                Log.d(TAG, "运单号 valid + " + mItemBillCode.getItem().getValue());
                                String billCode = mItemBillCode.getItem().getValue();
                                if (TextUtils.isEmpty(billCode)) {
                                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                    getController().showToast("请输入运单号");
                                } else {
                                    // A code passing either the package rule or the bill rule
                                    // becomes the result, the package rule being tried first; a
                                    // code failing both only warns and stays in the row for
                                    // correction.
                                    if(CheckRuleManager.getInstance().checkPackageCode(billCode)) {
                                        mItemBillCode.getItem().setResult(billCode);
                                    } else {
                                        if(CheckRuleManager.getInstance().checkBillCode(billCode)) {
                                            mItemBillCode.getItem().setResult(billCode);
                                        } else {
                                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                                            getController().showToast("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                                        }
                                    }
                                }
                            }
                        }))
                    .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    /**
     * 验证上一站
     *
     * @param code 上一站编码
     */
    private void checkStation(int action, String code) {
        // Posts the code to the STATION_CHECK handler; its result carries either the site, on
        // success, or a station state that selects one of the two failure branches.
        StationCheck.Post post = new StationCheck.Post();
        post.code = code;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            TSiteInfo old = (TSiteInfo) mItemLastSite.getItem().getResult();
            TSiteInfo site = ((StationCheck.Result) result.result).siteInfo;
            // A first site, or a site with another id, re-arms the arrival owe check so the next
            // new bill is checked again; entering the same site again keeps the current flag.
            if (old == null || !site.getId().equals(old.getId())) {
                needCheckArriveOwe = true;
            }

            mItemLastSite.getItem().setResult(site);
            mItemLastSite.getItem().setDesc(site.getName());
            mItemLastSite.update();
            if (action != OnInputComplete.TYPE_CLICK) {
                // Focus goes to the car sign only when its box is ticked, otherwise straight to
                // the bill code.
                if(mItemCarSign.getItem().isCheck()) {
                    mItemCarSign.setFocus();
                } else {
                    mItemBillCode.setFocus();
                }
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
        } else if (((StationCheck.Result)result.result).stationState == StationCheck.StationStatus.NOT_USE) {
            mItemLastSite.getItem().setDesc("");
            mItemLastSite.getItem().setValue("");
            mItemLastSite.update();
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                }

                @Override
                public void negativeClick() {
                }
            });
        } else if (((StationCheck.Result)result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
            // An unknown station clears value and description and warns by toast, without a
            // dialog.
            mItemLastSite.getItem().setDesc("");
            mItemLastSite.getItem().setValue("");
            mItemLastSite.update();
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getController().showToast("未查询到站点信息");
        }
    }

    @Override
    public void onUICreate() {
        // Indexes follow the add order in getScanUIBuilder, and the generic type of each field
        // must match the row class at that index.
        mItemItemType = getController().getItemUpdate(0);
        mItemClassesInfo = getController().getItemUpdate(1);
        mItemJobInfo = getController().getItemUpdate(2);
        mItemAreaCode = getController().getItemUpdate(3);
        mItemLastSite = getController().getItemUpdate(4);
        mItemCarSign  = getController().getItemUpdate(5);
        mItemBillCode = getController().getItemUpdate(6);
        mItemScanTools=getController().getItemUpdate(7);
        //获取服务器本地IP
        if(isNeedGetLocalIp()){
            // Fetching the local server IP and listening for verify results happen only when the
            // local added-service switch is enabled.
            getLocalIP();
            LocalIPManager.getInstance().setCallback(this);
        }

        //初始化岗位信息
        if(mArriveJobTypeList != null && mArriveJobTypeList.size() > 1 && FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING)) {
            // Opens the post picker at start only when more than one post exists and job binding
            // is on; with one post the row was already filled by getScanUIBuilder.
            selectArriveJobType(mItemJobInfo.getPosition(), mItemJobInfo.getItem());
        }
    }


    /**
     * 是否需要获取本地IP
     *
     * true 需要获取
     * false 不需要获取
     */
    private boolean isNeedGetLocalIp(){
        boolean isOpenLocalIP = FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.LOCAL_ADDED_SERVICE);
        return isOpenLocalIP;
    }

    /**
     * On success the tool row first goes to NEED_VERIFY; the chosen server's address and key are
     * stored in LocalIPCommon and verifyLocalIp is started, whose outcome arrives through the
     * callback methods below. A failure is only logged.
     */
    private void getLocalIP() {
        LocalIPManager.getInstance().getLocalIp(new LocalIPManager.GetLocalIPCallback() {
            @Override
            public void getLocalIPSuccess(String[] localIpArray,final List<LocalIPRPTO> rpto) {
                Log.d("LocalIP","本地服务器IP获取成功");
                mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.NEED_VERIFY);
                mItemScanTools.update();
                // Exactly one server is taken directly; any other count shows a picker that back
                // or an outside tap cannot close, where the index selects from rpto and cancel
                // sets the status to BLANK.
                if(rpto.size() == 1) {
                    LocalIPCommon.setLocalIP(rpto.get(0).ipAddress,rpto.get(0).keyCode);
                    LocalIPManager.getInstance().verifyLocalIp();
                    mItemScanTools.getItem().setLocalIp(rpto.get(0).ipAddress);
                    mItemScanTools.update();
                }else {
                    getController().showDialog(
                            new AlertDialog.Builder(getContext())
                                    .setTitle("请选择本地服务器")
                                    .setCancelable(false)
                                    .setItems(localIpArray, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            LocalIPCommon.setLocalIP(rpto.get(which).ipAddress,rpto.get(which).keyCode);
                                            LocalIPManager.getInstance().verifyLocalIp();
                                            mItemScanTools.getItem().setLocalIp(rpto.get(which).ipAddress);
                                            mItemScanTools.update();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.BLANK);
                                            mItemScanTools.update();
                                        }
                                    })
                    );
                }

            }

            @Override
            public void getLocalIPFail(String errorMsg) {
                Log.d("LocalIP",errorMsg);
            }
        });
    }

    @Override
    public void verifyLocalIPSuccess(String errorMsg) {
        // The message is logged only while LocalIPCommon.isOnlyOnce is set; the status and the
        // connect flag are set on every success.
        if(LocalIPCommon.isOnlyOnce) {
            Log.d("LocalIP", errorMsg);
        }
        mItemScanTools.getItem().setLocalIPStatus(ScanTools.LocalIPStatus.CONNECT);
        mItemScanTools.update();
        // Flag kept in LocalIPCommon rather than on this screen.
        LocalIPCommon.isLocalIPConnect = true;
    }

    @Override
    public void verifyLocalIPFail(String errorMsg) {
        // Only logs; this method leaves the tool row status as it was.
        Log.d("LocalIP",errorMsg);
    }

    @Override
    public void onUIResume() {
        // The post row follows the job binding switch on each resume, so a change of the switch
        // takes effect on return.
        mItemJobInfo.getItem().setShow(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING));
        mItemJobInfo.update();
        CenterArriveScanConfig config = TinySet.get(CenterArriveScanConfig.class);
        // Each resume keeps the saved carSignChecked; a hidden car sign is left unticked.
        if(config.showCarSign){
            mItemCarSign.getItem().setShow(true).setEnable(config.carSignChecked).setCheck(config.carSignChecked);
        }else{
            mItemCarSign.getItem().setShow(false).setValue(null).setResult(null).setCheck(false);
        }
        mItemCarSign.update();
        // A hidden zone code row is skipped by createScanRecord, so its value is not sent.
        mItemAreaCode.getItem().setShow(config.showAreaCode);
        mItemAreaCode.update();
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Checks run in this order and stop at the first failure. The car sign is checked only
        // while its box is ticked, and goods and classes must have a result.
        if(mItemItemType.getItem().getResult() == null || mItemClassesInfo.getItem().getResult() == null) {
            // A null result here means the goods or shift table was empty when the form was built,
            // since the pickers always set an entry from their list.
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getController().showToast("物品或班次不能为空");
            return false;
        }
        if(!mItemAreaCode.complete() ){
            Log.e(TAG,"完成。。。mItemAreaCode");
            return false;
        }
        if(!mItemJobInfo.complete()) {
            Log.e(TAG,"完成。。。mItemJobInfo");
            return false;
        }
        if(!mItemLastSite.complete()) {
            Log.e(TAG,"完成。。。mItemLastSite");
            return false;
        }
        if(mItemCarSign.getItem().isCheck() && !mItemCarSign.complete()) {
            Log.e(TAG,"完成。。。mItemCarSign");
            return false;
        }
        if(!mItemBillCode.complete()) {
            Log.e(TAG,"完成。。。mItemBillCode");
            return false;
        }
        return true;
    }

    /**
     * Saves the tick state to CenterArriveScanConfig first, so onUIResume restores it. Ticking
     * enables and focuses the car sign row; unticking clears its value, result and description and
     * moves focus to the bill code.
     */
    private void setCarSignEnable(boolean enable) {
        CenterArriveScanConfig config = TinySet.get(CenterArriveScanConfig.class);
        config.carSignChecked = enable;
        TinySet.set(config);
        mItemCarSign.getItem().setEnable(enable).setCheck(enable);
        if (enable) {
            mItemCarSign.getItem().setFocus(true);
        } else {
            mItemCarSign.getItem().setValue(null).setResult(null).setDesc(null);
            mItemBillCode.getItem().setFocus(true);
            mItemBillCode.update();
        }
        mItemCarSign.update();
    }

    /**
     * 校验是不是星标单
     *
     * @param billCode
     */
    private boolean starBillCheck(String billCode) {
        // Returns the success flag of the STAR_BILL_REJECT check; onComplete treats true as a
        // reason to stop before any record is built.
        StarBillReject.Post post = new StarBillReject.Post();
        post.billCode = billCode;
        boolean success = PostCheckManager.check(PostCheckType.STAR_BILL_REJECT, post).success;
        return success;
    }

    @Override
    public void onComplete() {
        // The bill code result was set by the bill code row; a star bill rejection ends here with
        // no record, duplicate lookup or sound from this method.
        if (starBillCheck(mItemBillCode.getItem().getResult().toString())) return;
        Log.d(TAG," onInputComplete");
        //创建入库任务记录
        TUploadPool record = createScanRecord();
        //判断单号规则
        if (CheckRuleManager.getInstance().checkBillCode(record.getBillCode()) || CheckRuleManager.getInstance().checkPackageCode(record.getBillCode())) {
            //创建上传任务记录
            TaskModel arriveModel = new TaskModel();
            arriveModel.setRecord(record);
            // The where clause matches by bill code only, so the same bill scanned with other
            // goods, shift or site still counts as a repeat.
            arriveModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
            //是否有重复记录
            TUploadPool old = PDAUploadManager.getInstance().query(ScanType.ARRIVE_SCAN, arriveModel.getWhere());
            // A repeat shows the stored record again with the repeat sound and skips every later
            // check and the counter.
            if(old == null) {
                Log.d(TAG, "未重复，继续创建任务:" + arriveModel.getRecord());
                // A new bill runs checkArriveOwe, checkAddService, limitSendCheck and
                // createUploadTask in turn; a check that shows a dialog can end the chain there.
                checkArriveOwe(arriveModel);
            } else {
                Log.d(TAG, "创建任务重复:" + arriveModel.getRecord().get_id());
                getController().postAdd(old);
                RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
            }
        } else {
            // A code failing both rules at this point is not stored.
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getController().showToast("入库时单号校验失败");
        }
    }

    /**
     * True at start and whenever the last site changes in checkStation; set false by the first
     * stored bill. Example: after site A is entered, the first bill is checked and stored,
     * clearing the flag, and later bills skip the owe check until another site is entered.
     */
    private boolean needCheckArriveOwe = true;

    private void checkArriveOwe(final TaskModel arriveModel) {
        // With the flag clear the chain goes straight to the added-service check.
        if (!needCheckArriveOwe) {
            checkAddService(arriveModel);
            return;
        }

        ArriveOweCheck.Post post = new ArriveOweCheck.Post();
        post.billBagCode = arriveModel.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ARRIVE_OWE, post);
        // A positive owe result shows its dialog and neither button continues, so the bill is not
        // stored and the flag stays true for the next bill.
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            checkAddService(arriveModel);
        }

    }

    @Override
    public boolean onItemLongClick(final int position, final int item, final TUploadPool record) {
        // Deletion is refused while any upload runs, and refused for records already uploaded.
        // Otherwise the task is removed, the list row deleted and the counter lowered by one if
        // this screen counted the record.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (UploadTaskManager.getInstance().isUploading()) {
                            getController().showToast("数据上传中，无法删除，请稍后再试");
                            return;
                        }
                        // Looks up the stored task by bill code when the delete button is pressed,
                        // so the upload state test sees the state at that moment rather than when
                        // the row was drawn.
                        TUploadPool uploadPool = PDAUploadManager.getInstance().query(ScanType.ARRIVE_SCAN, TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
                        if (uploadPool != null && uploadPool.getUploadState() == UploadState.UPLOADED.getType()) {
                            getController().showToast("无法删除已上传数据");
                        } else {
                            PDAUploadManager.getInstance().removeTask(uploadPool);
                            getController().delete(position, item);
                            if (mCountedIds.remove(record.get_id())) {
                                mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() - 1);
                                mItemScanTools.update();
                            }
                        }
                    }
                }));
        // Returning true marks the long press as handled before the dialog is answered.
        return true;
    }

    /**
     * Shown with show() directly rather than through the controller as the post picker is; the
     * index selects from mItemTypeList and mItemTypeNames.
     */
    private void selectItemType(int position,ScanInputSelect item) {
        new AlertDialog.Builder(getContext())
                .setItems(mItemTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.setResult(mItemTypeList.get(which));
                        item.setValue(mItemTypeNames[which]);
                        getAdapter().notifyItemChanged(position);
                    }
                }).setTitle("请选择物品类型")
                .setNegativeButton("取消", null)
                .show();
    }

    private void selectClasses(int position,ScanInputSelect item) {
        // Returns without a dialog if the shift list has not been loaded by getScanUIBuilder.
        if(mClassesList == null)
            return;

        new AlertDialog.Builder(getContext())
                .setItems(mClassesNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.setResult(mClassesList.get(which));
                        item.setValue(mClassesNames[which]);
                        getAdapter().notifyItemChanged(position);
                    }
                }).setTitle("请选择班次")
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 创建岗位记录
     * */
    public void createJobRecord() {
        // Builds a job binding record for the current post and stores it as its own upload task.
        // The start time is the scan time less 2000 ms, formatted by DateUtils, so a scan time t
        // gives a start of t minus two seconds.
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.ARRIVE_SCAN.getType());
        record.setFunctionType(getFunctionType());
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setStartTime(DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()-2000));
        TPositionInfo jobInfo = (TPositionInfo) mItemJobInfo.getItem().getResult();
        record.setExtend("0");
        // Without a selected post nothing is uploaded and the record built so far is dropped.
        if (jobInfo == null) {
            return;
        }
        record.setPostCode(jobInfo.getPositionCode());
        record.setPostName(jobInfo.getPositionName());
        record.setUploadApiType(UploadApiType.JOB_BIND.getType());
        record.setDisplay(0);

        TaskModel model = new TaskModel();
        model.setOnceUpload(true);
        model.setNeedOfflineUpload(true);
        model.setRecord(record);

        UploadTaskManager.CreateResult created = PDAUploadManager.getInstance().createUploadTask(model);
        switch (created.type) {
            case SUCCESS:
                // A created task can still carry the WORKER_ERROR code; then its message is shown
                // and jobCounts returns to 0 so the next stored bill tries the binding again. FAIL
                // leaves everything as it is.
                if (TextUtils.equals(created.errorCode, JobErrorType.WORKER_ERROR.getType())) {
                    showFailDialog(created.msg);
                    jobCounts = 0;
                }
                break;
            case FAIL:
                break;
        }

    }

    /**
     * Sounds a warning, then shows a dialog that only its OK button closes; the button does
     * nothing else.
     */
    private void showFailDialog(String msg) {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }));
    }

    /**
     * 创建扫描记录
     *
     * @return 记录
     */
    public TUploadPool createScanRecord() {
        // Reads each row's result, not its text, and needs non-null goods, shift and last site
        // objects. Car sign is sent only when its row is shown and ticked, zone code only when
        // shown. The user code joins company and user code with a dot, so company A1 and user 007
        // give A1.007; the scan site is the company code.
        Token token = TinySet.get(Token.class);

        TClassesInfo classesInfo = (TClassesInfo) mItemClassesInfo.getItem().getResult();
        TGoodsInfo itemType = (TGoodsInfo) mItemItemType.getItem().getResult();
        TSiteInfo lastSite = (TSiteInfo) mItemLastSite.getItem().getResult();
        String billCode = (String) mItemBillCode.getItem().getResult();
        String carSign = mItemCarSign.getItem().isShow() && mItemCarSign.getItem().isCheck() ? (String) mItemCarSign.getItem().getResult() : null;
        String areaCode = mItemAreaCode.getItem().isShow() ? (String) mItemAreaCode.getItem().getResult() : null;
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.ARRIVE_SCAN.getType());
        record.setFunctionType(getFunctionType());
        record.setClassesCode(classesInfo.getCode());
        record.setClassesName(classesInfo.getName());
        record.setItemType(itemType.getCode());
        record.setItemName(itemType.getName());
        record.setLastSiteCode(lastSite.getCode());
        record.setLastSiteName(lastSite.getName());
        record.setCarSign(carSign);
        record.setZoneBitCode(areaCode);
        record.setBillCode(billCode);
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        //扫描时间 需要设置
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        return record;
    }

    /**
     * Posts bill and function type to the ADD_SERVICE_CHECK handler. On a positive result its
     * dialog locks the controller under the key "dialog" while shown and unlocks on dismiss; only
     * the positive button continues, running limitSendCheck on the thread pool. A negative result
     * continues at once on the current thread.
     */
    private void checkAddService(final TaskModel arriveModel) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = arriveModel.getRecord().getBillCode();
        post.functionType = getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new PostCheckManager.OnDialogListener() {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            limitSendCheck(arriveModel);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                }

                @Override
                public void show() {
                    getController().lock("dialog");
                }

                @Override
                public void dismiss() {
                    getController().unlock("dialog");
                }
            });
        } else {
            limitSendCheck(arriveModel);
        }
    }

    /**
     * Checks the arrival send limit; on a hit its dialog lets the positive button store the bill
     * anyway while the negative button drops it, and without a hit the task is created directly.
     */
    private void limitSendCheck(final TaskModel arriveModel) {
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = arriveModel.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.ARRIVE;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if(result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    createUploadTask(arriveModel);
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            createUploadTask(arriveModel);
        }
    }

    private void createUploadTask(TaskModel arriveModel) {
        //创建上传任务
        UploadTaskManager.CreateResult created = PDAUploadManager.getInstance().createUploadTask(arriveModel);
        switch (created.type) {
            case SUCCESS:
                // Success clears the owe flag and counts the task; only the count reaching 1 after
                // a reset, with job binding on, queues createJobRecord, so going from 0 to 1 binds
                // and from 1 to 2 does not.
                needCheckArriveOwe = false;
                jobCounts = jobCounts + 1;
                //记录第一条入库记录成功 创建岗位记录
                if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.JOB_BINDING) && jobCounts <= 1) {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            createJobRecord();
                        }
                    });
                }
                Log.d(TAG,"创建任务成功:" + arriveModel.getRecord().get_id());
                getController().postAdd(arriveModel.getRecord());
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                // The id joins mCountedIds before the count rises, so deleting this row later
                // lowers the count by one.
                mCountedIds.add(arriveModel.getRecord().get_id());
                mItemScanTools.getItem().setCount(mItemScanTools.getItem().getCount() + 1);
                mItemScanTools.update();
                // Clears the bill code value and result so the next scan starts empty; the other
                // rows keep their values for the next bill.
                mItemBillCode.getItem().setValue(null).setResult(null);
                mItemBillCode.update();

                //判断是不是星标单号
                if (CheckRuleManager.getInstance().checkStarBillCode(created.record.getBillCode())) {
                    // Uses the bill code of the created record; a star bill only gets its own
                    // sound after being stored.
                    showScanStarBill();
                }
                break;
            // Nothing is counted and the bill code stays in the row for another try.
            case FAIL:
                Log.e(TAG,"创建任务失败:" + created.msg);
                getController().showToast("创建任务失败");
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                break;
        }
    }

    private void showScanStarBill(){
        RingManager.getInstance().play(RingManager.TYPE_STAR_BILL);
    }

    public void goBack() {
        getActivity().finish();
    }

    /**
     * Coming back to the foreground resets jobCounts, so the first bill stored afterwards creates
     * a new job binding record.
     */
    @Override
    public void onForeground() {
        super.onForeground();
        jobCounts = 0;
    }

    /**
     * Fixed function type used by the list factories, by every record built here and by the
     * added-service post.
     */
    @Override
    public int getFunctionType() {
        return FunctionType.Center.ARRIVE_EXPRESS_SCAN;
    }
}
