/*
 * Presenter for a scan screen that records shipments into a local upload pool. loadDefault fills
 * the item-type and shuttle name arrays and picks their defaults from the database, and the check
 * methods validate salesman, destination and bill-code input before passing results to the view.
 * complete stores its arguments in the m-prefixed fields, then runs a chain: the
 * value-added-service check, the restricted-item check, then createRecord. Each link either shows
 * a dialog and stops, or calls the next link, so the view resumes the chain through the public
 * limitSendCheck and createRecord while those fields still hold the pending scan.
 */
package com.brivitro.pdaunity.module.function.site.kaola;

import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.KaolaAcceptConfig;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptSendLimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class KaoLaPresenter extends AbstractPresenter<KaoLaContract.View> implements KaoLaContract.Presenter {
    private static final String TAG = "KaoLaPresenter";
    String[] mItemTypeNames; //物品类型集合
    String[] mClassesNames;//班车类型集合
    TGoodsInfo defaultGoodsInfo; // 默认物品类型
    TClassesInfo defaultClasse; //默认班车
    /**
     * Set through setCheckStation; when true, checkBillCode first treats input that matches a site
     * code as a destination.
     */
    boolean hasCheckStation;   // 是否开启目的地校验

    /**
     * These fields hold the pending scan from complete until createRecord succeeds and clears
     * them; the later chain steps read them instead of taking parameters.
     */
    String mBillCode;
    String mPickupUserCode;
    String mPickupUserName;
    String mDestinaSiteCode;
    String mDestinaSiteName;
    String mItemType;
    String mTransformType;

    @Override
    public void loadDefault() {
        //初始化物品类型
        defaultGoodsInfo = initItemTypeList();
        //初始化班车类型
        defaultClasse = initClassesList();
    }
    //初始化物品类型
    public TGoodsInfo initItemTypeList() {
        // Builds the name array in table order and picks the entry named "物品" as the default; if
        // several match, the last one wins. For rows [a, 物品, b] the array has three names and the
        // second row is returned; with no rows the array is empty and null is returned.
        List<TGoodsInfo> itemTypes = DatabaseManager.get(GoodsInfoTable.class).findAll();
        List<String> itemTypeNames = new ArrayList<>();
        TGoodsInfo defaultItemType = null;
        for (TGoodsInfo itemType : itemTypes) {
            itemTypeNames.add(itemType.getName());
            if("物品".equals(itemType.getName())){  //设置物品默认值
                defaultItemType = itemType;
            }
        }
        mItemTypeNames = new String[itemTypeNames.size()];
        itemTypeNames.toArray(mItemTypeNames);
        // With no "物品" row, the first row becomes the default.
        return defaultItemType == null && itemTypes.size() > 0 ? itemTypes.get(0) : defaultItemType;
    }
    //初始化班车类型
    public TClassesInfo initClassesList() {
        // Unlike initItemTypeList, this writes the shared defaultClasse field directly. It falls
        // back to the first row only while that field is still null, and it returns the field, so
        // loadDefault assigns it to itself.
        List<TClassesInfo> classesInfos = DatabaseManager.get(ClassesInfoTable.class).findAll();
        mClassesNames = new String[classesInfos.size()];
        for (int i = 0; i < classesInfos.size(); i++) {
            mClassesNames[i] = classesInfos.get(i).getName();
            if("班车".equals(classesInfos.get(i).getName())) {
                defaultClasse = classesInfos.get(i);
            }
        }
        if(defaultClasse == null && classesInfos.size() > 0){
            defaultClasse = classesInfos.get(0);
        }
        return defaultClasse;
    }

    @Override
    public String[] getItemTypes() {
        return mItemTypeNames;
    }

    @Override
    public String[] getClasses() {
        return mClassesNames;
    }

    @Override
    public TGoodsInfo getDefaultItemType() {
        return defaultGoodsInfo;
    }
    @Override
    public TClassesInfo getDefaultClasse() {
        return defaultClasse;
    }

    @Override
    public void checkUser(String userCode) {
        //业务员编号为空
        if (TextUtils.isEmpty(userCode)) {
            getView().userInputError("请输入业务员编号");
            return;
        }
        //根据输入的业务员编号查询业务员信息
        TNewUserInfo userInfo = DatabaseManager.get(NewUserInfoTable.class).findByUserCode(userCode);
        if (userInfo == null) {
            getView().userInputError("未查询到业务员信息");
            return;
        }
        //查询到的业务员信息停用
        if (userInfo.getEnable() == 0) {
            getView().userInputError("业务员"+ userInfo.getUserCode() +"已经停用");
            return;
        }
        getView().setUserInput(userInfo);
    }

    @Override
    public void setCheckStation(boolean hasCheckStation) {
        this.hasCheckStation = hasCheckStation;
    }

    @Override
    public void updateConfig(boolean isDestinationCheck) {
        // Read-modify-write of the persisted config; the in-memory hasCheckStation flag is not
        // changed here and must be set separately.
        KaolaAcceptConfig config = TinySet.get(KaolaAcceptConfig.class);
        config.isDestinationCheck = isDestinationCheck;
        TinySet.set(config);
    }
    //校验目的站
    @Override
    public void checkStation(String input) {
        if (TextUtils.isEmpty(input)) {
            getView().destinationInputError("请输入目的地");
            return;
        }
        StationCheck.Post post = new StationCheck.Post();
        post.code = input;
        // The result payload is cast to StationCheck.Result on every branch, so this check type is
        // expected to always return that payload.
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);

        if (result.success) {
            TSiteInfo siteInfo = ((StationCheck.Result)result.result).siteInfo;
            getView().setDestinationResult(siteInfo);
        } else if (((StationCheck.Result)result.result).stationState == StationCheck.StationStatus.NOT_USE) {
            getView().cleanDestinationInput();
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                }

                @Override
                public void negativeClick() {
                }
            });
        }else if(((StationCheck.Result)result.result).stationState == StationCheck.StationStatus.NOT_EXIST){
            getView().destinationInputError("未查询到目的地信息");
        }
    }
    //输运单号校验
    @Override
    public void checkBillCode(String billCode) {
        //空值校验
        if(TextUtils.isEmpty(billCode)){
            getView().billCodeInputError("请输入运单号");
            return;
        }
        //开启目的地校验，并输入的是站点编码
        if (hasCheckStation && CheckRuleManager.getInstance().checkSiteCode(billCode)) {
            getView().cleanDestinationInput();
            checkStation(billCode);
        }
        //运单号校验
        else if(CheckRuleManager.getInstance().checkBillCode(billCode) && !CheckRuleManager.getInstance().checkPackageCode(billCode)) {
            getView().setBillCodeInput(billCode);
        }
        else {
            getView().billCodeInputError("运单号校验失败");
        }
    }

    @Override
    public boolean hasUpdate(String billCode) {
        //数据传输中
        if (UploadTaskManager.getInstance().isUploading()) {
            getView().showToast("数据上传中，无法删除，请稍后再试");
            return true;
        }

        // Matches only records of this scan type that use the unified upload API and carry this
        // bill code.
        TUploadPool pool = PDAUploadManager.getInstance().query(ScanType.KAOLA_NETEASE_SCAN,
                TUploadPoolDao.Properties.UploadApiType.eq(UploadApiType.UNIFIED_UPLOAD.getType()),
                TUploadPoolDao.Properties.BillCode.eq(billCode));
        if (pool != null && pool.getUploadState().intValue() == UploadState.UPLOADED.getType()) {
            getView().showToast("无法删除已上传数据");
            return true;
        }
        PDAUploadManager.getInstance().removeTask(pool);
        return false;
    }

    @Override
    public void complete(String billCode, String pickupUserCode, String pickupUserName, String destinaSiteCode, String destinaSiteName, String itemType, String transformType) {
        setParams(billCode, pickupUserCode, pickupUserName, destinaSiteCode, destinaSiteName, itemType, transformType);

        // This lookup filters by scan type and bill code only, not by upload API type. An existing
        // record is shown again with the flag true and no new record is created.
        TUploadPool exist = PDAUploadManager.getInstance().query(ScanType.KAOLA_NETEASE_SCAN, TUploadPoolDao.Properties.BillCode.eq(billCode));
        if (exist != null) {
            Log.d(TAG, "扫描记录已存在:" + exist.get_id());
            getView().addScanRecordToList(exist, true);
        } else {
            checkAddService(billCode);
        }
    }
    // 增值服务校验
    private void checkAddService(String billCode) {
        AddServiceRemind.Post addServicePost = new AddServiceRemind.Post();
        addServicePost.billCode = billCode;
        addServicePost.functionType = getView().getFunctionType();
        PostCheckManager.Result procedure = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, addServicePost);
        // Here a successful check means a reminder applies. The chain stops at the dialog, and the
        // view is expected to continue it with limitSendCheck.
        if (procedure.success) {
            getView().showRejectDailog(procedure);
        } else {
            limitSendCheck();
        }
    }

    @Override
    public void limitSendCheck() {
        //快件包含限寄物品校验
        AcceptSendLimitSendCheck.Post limitPost = new AcceptSendLimitSendCheck.Post();
        // Reads the bill code saved by setParams, so this must only run after complete.
        limitPost.billCode = mBillCode;
        limitPost.isAccept = true;
        PostCheckManager.Result limit = PostCheckManager.check(PostCheckType.ACCEPT_SEND_LIMIT_SEND, limitPost);
        //快件包含限寄物品弹窗提示
        if (limit.success) {
            // The chain stops at the dialog, and the view decides whether to call createRecord.
            getView().showLimitSendDailog(limit);
        } else {
            createRecord();
        }
    }

    @Override
    public void createRecord() {
        TUploadPool scanRecode = getScanRecode();
        // 入库时再次校验运单号
        boolean checkBillCode = CheckRuleManager.getInstance().checkBillCode(scanRecode.getBillCode());
        if (!checkBillCode) {
            getView().showError("入库时单号校验失败");
            return;
        }
        TaskModel task = new TaskModel();
        task.setRecord(scanRecode);
        // 调用扫描保存接口进行数据保存并上传
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(task);
        // Only SUCCESS clears the pending parameters; on FAIL they stay, so createRecord can be
        // called again with the same data.
        switch (result.type) {
            case SUCCESS:
                cleanParams();
                getView().addScanRecordToList(task.getRecord(), false);
                break;
            case FAIL:
                getView().showError(result.msg);
                break;
        }
    }
    // 生成网易考拉记录
    private TUploadPool getScanRecode() {
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.KAOLA_NETEASE_SCAN.getType());          //扫描类型
        record.setFunctionType(getView().getFunctionType());       //功能类型
        record.setBillCode(mBillCode);                                      //运单单号
        record.setPickupUserCode(mPickupUserCode);                          //揽件人编号
        record.setPickupUserName(mPickupUserName);                          //揽件人姓名
        // The scan user code joins the company code and the user code with a dot, for example
        // "A01" and "123" give "A01.123".
        record.setScanUserCode(token.u_company_code + "." + token.u_code);  //扫描员编号
        record.setScanTime(TimeManager.getInstance().getTime());            //扫描时间
        record.setDestinationSiteCode(mDestinaSiteCode);                    //目的地编码
        record.setDestinationSiteName(mDestinaSiteName);                    //目的地名称
        record.setScanSiteCode(token.u_company_code);                       //站点代码
        record.setItemName(mItemType);                                      //物品名称
        record.setTransformSendType(mTransformType);                        //运输方式
        // Marks the record for the unified upload API, which is the API type that hasUpdate
        // filters on.
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        return record;
    }

    // 保存传递的参数
    private void setParams(String billCode, String pickupUserCode, String pickupUserName, String destinaSiteCode, String destinaSiteName, String itemType, String transformType) {
        mBillCode = billCode;
        mPickupUserCode = pickupUserCode;
        mPickupUserName = pickupUserName;
        mDestinaSiteCode = destinaSiteCode;
        mDestinaSiteName = destinaSiteName;
        mItemType = itemType;
        mTransformType = transformType;
    }

    // 清除数据
    private void cleanParams() {
        mBillCode = null;
        mPickupUserCode = null;
        mPickupUserName = null;
        mDestinaSiteCode = null;
        mDestinaSiteName = null;
        mItemType = null;
        mTransformType = null;
    }

    @Override
    public void onCreate() {

    }
}
