/*
 * Drives an accept-and-send scan screen: it checks each field the operator enters, then turns one
 * bill code into a send-scan upload record and, where needed, a matching accept-weigh record.
 * Selections made by the check methods (item type, shift, pickup user, next site, destination,
 * weight, bill code) are kept in fields, and checkSendScan later reads all of them through
 * getSendScanRecord. checkSendScan queries the upload pool for records with the same bill code,
 * then passes them down a fixed chain of post checks, each of which either continues directly or
 * shows a dialog and continues on a pool thread when confirmed. The last step,
 * springFestivalCheck, decides which of the two upload tasks to create and updates the view's
 * list, tone and counters.
 */
package com.brivitro.pdaunity.module.function.site.acceptsend.scan;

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
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptScanTipSameCityCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.JitxCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.NoPointCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SiteOweBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SpringFestivalCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.UserOweCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-screen selection state, so loadDefaultData and the check methods must fill the fields
 * before checkSendScan builds a record from them.
 */
public class AcceptSendScanPresenter extends AbstractPresenter<AcceptSendScanContract.View> implements AcceptSendScanContract.Presenter{

    /**
     * Log tag used for the bill-code trace and the upload-task create results.
     */
    private static final String TAG = "AcceptSendScanPresenter";

    /**
     * Obtained in onCreate; checkUserInfo looks up pickup users through it, so onCreate has to run
     * first.
     */
    private NewUserInfoTable mUserInfoTable;
    /**
     * Pickup user accepted by checkUserOwe or setUserInfo; getSendScanRecord reads its code and
     * name.
     */
    private TNewUserInfo mUserInfo;

    /**
     * Names of the shifts in mClassesList, in the same order, so a position in this array is also
     * a position in mClassesList.
     */
    String[] mClassesNames;
    /**
     * Names of the item types in mItemTypeList, in the same order as the list.
     */
    String[] mItemTypeNames;
    List<TClassesInfo> mClassesList;

    /**
     * Set only when StationCheck succeeds in the private checkNextStation; a failed check leaves
     * the previous value in place.
     */
    private TSiteInfo nextSiteInfo;//下一站
    /**
     * Lower bound applied to the weight when the item type is named "文件", both in checkWeight and
     * in formatWeight.
     */
    private double miniWeight;//最小重量

    @Override
    public void onCreate() {
        // Looked up once per presenter rather than on each user check.
        mUserInfoTable = DatabaseManager.get(NewUserInfoTable.class);
    }

    @Override
    public void loadDefaultData() {
        // Both lists are reloaded from the database on each call, and the current selections reset
        // to the defaults.
        goodsInfo = initItemTypeList();
        mClassesInfo = initClassesList();
    }

    /**
     * Loads all item types, rebuilds mItemTypeNames and returns the one named "物品"; with no such
     * entry it returns the first item, and with an empty table it returns null.
     */
    private TGoodsInfo initItemTypeList() {
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();
        // If several entries are named "物品", the loop keeps overwriting this, so the last match
        // wins.
        TGoodsInfo defaultItemType = null;
        List<String> list = new ArrayList<>();
        for (TGoodsInfo info : mItemTypeList) {
            list.add(info.getName());
            if ("物品".equals(info.getName())){
                defaultItemType = info;
            }
        }
        // Sized from the collected names so toArray fills it in place instead of allocating a new
        // array.
        mItemTypeNames = new String[list.size()];
        list.toArray(mItemTypeNames);

        // Fallback case, for example a table holding only "文件" and "包裹" yields "文件" as the
        // default.
        if (defaultItemType == null && mItemTypeList.size() > 0) {
            return mItemTypeList.get(0);
        }
        return defaultItemType;
    }

    /**
     * Same pattern as initItemTypeList for shifts: returns the last entry named "班车", else the
     * first entry, else null for an empty table.
     */
    private TClassesInfo initClassesList(){
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        TClassesInfo defaultClassesInfo = null;
        List<String> list = new ArrayList<>();
        for (TClassesInfo info: mClassesList){
            list.add(info.getName());
            if ("班车".equals(info.getName())){
                defaultClassesInfo = info;
            }
        }

        mClassesNames = new String[list.size()];
        list.toArray(mClassesNames);

        // An empty table leaves the result null, and getSendScanRecord would then fail when it
        // reads the shift code.
        if (defaultClassesInfo == null && mClassesList.size() > 0) {
            return mClassesList.get(0);

        }

        return defaultClassesInfo;
    }

    /**
     * Current item type; getSendScanRecord, checkWeight and formatWeight dereference it, so it
     * must not be null once a weight or scan is checked.
     */
    private TGoodsInfo goodsInfo;

    /**
     * Current shift, replaced by getClassesInfo(int) and read by getSendScanRecord.
     */
    private TClassesInfo mClassesInfo;

    /**
     * Weight as parsed from input before rounding and clamping; stored unchanged as the record's
     * original weight.
     */
    private double mOriginalWeight;//重量

    /**
     * Boxed so it can stay null until checkWeight or setWeight has run; getSendScanRecord formats
     * it again when building the record.
     */
    private Double mWeight;

    @Override
    public TGoodsInfo getItemType() {
        return goodsInfo;
    }

    @Override
    public TGoodsInfo getItemType(int position) {
        // Changes the selection as well as returning it; position indexes the list built by
        // initItemTypeList and must be within its size.
        goodsInfo = mItemTypeList.get(position);
        return goodsInfo;
    }

    /**
     * Loaded by initItemTypeList; getItemType(int) indexes into it.
     */
    List<TGoodsInfo> mItemTypeList;

    @Override
    public String[] getItemTypeNames() {
        return mItemTypeNames;
    }

    @Override
    public TClassesInfo getClassesInfo(int position) {
        // Same as getItemType(int): the position must match an entry of mClassesNames, because
        // both come from one loop.
        mClassesInfo = mClassesList.get(position);
        return mClassesInfo;
    }

    @Override
    public void checkUserInfo(String userCode, final int completeType) {
        // Empty input stops here, before any network or database work.
        if (TextUtils.isEmpty(userCode)) {
            getView().clearUserInfo("请输入业务员编号");
            return;
        }
        //网络无法调用接口切换业务员
        if (!NetworkEventManager.getInstance().isAvailable()){
            // Checked before the local lookup, so with no network the user is rejected even if it
            // exists in the table.
            getView().clearUserInfo("网络不可用，无法切换业务员");
            return;
        }
        // Each failure branch below clears the user field with its own message; only an enabled
        // user reaches the owe check.
        TNewUserInfo userInfo = mUserInfoTable.findByUserCode(userCode);
        if (userInfo == null) {
            getView().clearUserInfo("未查询到业务员信息");
        }else if(userInfo.getEnable() == 0) {
            getView().clearUserInfo("业务员" + userInfo.getUserCode() + "已经停用");
        }else {
            //用户欠费
            checkUserOwe(userInfo, completeType);
        }
    }

    /**
     * Set only by checkDestinationStation on success; getSendScanRecord reads it only when the
     * view has the destination enabled.
     */
    private TSiteInfo destinationInfo;

    //下一站
    @Override
    public void checkNextStation(String code, int completeType) {
        // Empty input plays the warning tone and shows a toast; otherwise the private overload
        // with swapped parameter order does the lookup.
        if (TextUtils.isEmpty(code)){
            setScanError();
            getView().getController().showToast("请输入下一站");
            return;
        }
        checkNextStation(completeType,code);
    }

    //目的地
    @Override
    public void checkDestination(String code, int completeType) {
        // Same guard as checkNextStation, but the lookup result goes to destinationInfo.
        if (TextUtils.isEmpty(code)){
            setScanError();
            getView().getController().showToast("请输入目的地");
            return;
        }
        checkDestinationStation(completeType,code);
    }

    /**
     * Rounds, clamps and stores the weight, or clears the field with a warning. Example with
     * miniWeight 0.5 and item "文件": input "0.2" becomes 0.5; input "1500" becomes 1000 for any
     * item.
     */
    @Override
    public void checkWeight(String weight, int completeType) {
        if (TextUtils.isEmpty(weight)){
            setScanError();
            getView().getController().showToast("请输入重量");
            return;
        }
        //过磅重量校验
        if (CheckRuleManager.getInstance().checkWeight(weight)){
            // Falls back to 0 if the text cannot be parsed.
            mOriginalWeight = ValueUtils.parseDouble(weight, 0D);
            double sWeight = ValueUtils.formatDouble(mOriginalWeight,true);
            // The minimum only applies to the item type named "文件"; other items keep weights below
            // miniWeight.
            if (TextUtils.equals(goodsInfo.getName(),"文件")){
                if(sWeight < miniWeight) {
                    sWeight = miniWeight;
                }
            }

            // Upper bound of 1000 for every item type.
            if (sWeight > 1000) {
                sWeight = 1000;
            }
            // Runs after the clamps, so with a non-negative miniWeight a "文件" weight can never
            // reach this branch.
            if (sWeight < 0){
                getView().clearWeight();
                setScanError();
                getView().getController().showToast("重量必须大于0");
            }else {
                // Stores the clamped value, so formatWeight will reapply the same rounding and
                // bounds to an already bounded number.
                mWeight = sWeight;
                getView().updateWeight(sWeight, completeType);
            }
        }else {
            getView().clearWeight();
            setScanError();
            getView().getController().showToast("重量必须大于0");
        }

    }

    /**
     * Set from outside and read by both checkWeight and formatWeight, so it should be set before
     * weights are entered.
     */
    @Override
    public void setMiniWeight(double miniWeight) {
        this.miniWeight = miniWeight;
    }

    /**
     * Decides whether the scanned text is a destination site code or a bill code, and routes it to
     * the matching field.
     */
    @Override
    public void checkBillCode(String billCode) {
        Log.d(TAG, "运单号 valid + " + billCode);
        // An empty code only plays the warning and shows a toast; the field is not cleared.
        if (TextUtils.isEmpty(billCode)){
            setScanError();
            getView().getController().showToast("请输入运单号");
        } else {
            //验证站点编号
            if (getView().destinationEnabled() && CheckRuleManager.getInstance().checkSiteCode(billCode)) {
                //目的地
                getView().clearBillCode();
                // A site code scanned into the bill field is moved to the destination field as raw
                // text, with no site info; the destination check then runs on it separately.
                getView().updateDestination(null, billCode);
            } else {
                //运单号校验
                if (CheckRuleManager.getInstance().checkBillCode(billCode) &&
                        !CheckRuleManager.getInstance().checkPackageCode(billCode)) {
                    // Only a code that passes the bill rule and fails the package rule is kept; a
                    // package code is rejected with the same message as an invalid bill.
                    mBillCode = billCode;
                    getView().updateBillCode(billCode);
                } else {
                    getView().clearBillCode();
                    setScanError();
                    getView().getController().showToast("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                }
            }
        }
    }

    /**
     * Runs the user-owe post check; a positive result shows a dialog, otherwise the user is
     * accepted at once.
     */
    private void checkUserOwe(final TNewUserInfo userInfo, final int completeType) {
        // Only the user code is sent to the check.
        UserOweCheck.Post post = new UserOweCheck.Post();
        post.userCode = userInfo.getUserCode();
        // success here means the check found something to show, not that the user is clear.
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.USER_OWE, post);
        // A confirmed owe result splits in two: a forced return rejects the user, any other result
        // still accepts it.
        if (result.success) {
            // Only positiveClick is overridden, so dismissing the dialog any other way leaves the
            // user field as it is.
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    //需要回库
                    if(((UserOweCheck.Result) result.result).isForceBack) {
                        // The tone is skipped when completeType is 3. The same rule applies to the
                        // success tone in checkNextStation and below.
                        if(completeType != OnInputComplete.TYPE_CLICK) {
                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                        }
                        // Empty message, so the field is cleared without a toast text.
                        getView().clearUserInfo("");
                    } else {
                    //不需要回库
                        if(completeType != OnInputComplete.TYPE_CLICK) {
                            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                        }
                        // Accepted user is kept for getSendScanRecord and shown in the view.
                        mUserInfo = userInfo;
                        getView().updateUserInfo(userInfo);
                    }
                }
            });
        } else {
            // No owe result: the user is accepted directly with the success tone.
            if(completeType != OnInputComplete.TYPE_CLICK) {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
            mUserInfo = userInfo;
            getView().updateUserInfo(mUserInfo);
        }
    }

    //下一站
    private void checkNextStation(int completeType, String code) {
        // Looks up the next station; on success it stores and shows the site, on failure it clears
        // the field.
        StationCheck.Post post = new StationCheck.Post();
        post.code = code;
        // The same STATION_CHECK is used for next station and destination; only the field the
        // result goes to differs.
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (result.success) {
            // The result is cast to StationCheck.Result in both branches, so the check must return
            // that type for this post.
            nextSiteInfo = ((StationCheck.Result)result.result).siteInfo;
            getView().updateNextSite(nextSiteInfo);
            // Unlike checkDestinationStation, which always plays the success tone, this skips it
            // for completeType 3.
            if(completeType != OnInputComplete.TYPE_CLICK) {
                setScanSuccess();
            }
        } else {
            //查询到站点，但是站点未启用
            if (((StationCheck.Result)result.result).stationState == StationCheck.StationStatus.NOT_USE) {
                // A station that exists but is disabled is cleared and explained in a dialog whose
                // buttons do nothing.
                getView().clearNextSite();
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {

                    }

                    @Override
                    public void negativeClick() {

                    }
                });
            } else if (((StationCheck.Result)result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                //本地数据库未查询到站点信息

                getView().clearNextSite();
                // A station not in the local data gets the warning tone and a toast; states other
                // than NOT_USE and NOT_EXIST leave the field unchanged.
                setScanError();
                getView().getController().showToast("未查询到站点信息");
            }
        }
    }
    //目的地
    private void checkDestinationStation(int completeType, String code) {
        // Mirror of the private checkNextStation, writing to destinationInfo and the destination
        // field.
        StationCheck.Post post = new StationCheck.Post();
        post.code = code;
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        // completeType is not consulted here.
        if (result.success) {
            destinationInfo = ((StationCheck.Result)result.result).siteInfo;
            getView().updateDestination(destinationInfo, null);
            setScanSuccess();
        } else {

            //查询到站点，但是站点未启用
            if (((StationCheck.Result)result.result).stationState == StationCheck.StationStatus.NOT_USE) {
                // Disabled destination is cleared and shown in a dialog with empty handlers.
                getView().clearDestination();
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void positiveClick() {

                    }

                    @Override
                    public void negativeClick() {

                    }
                });
            } else if (((StationCheck.Result)result.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                //本地数据库未查询到站点信息

                getView().clearDestination();
                setScanError();
                getView().getController().showToast("未查询到站点信息");
            }
        }
    }

    /**
     * Entry point for a full scan: builds the send record, checks the bill again, finds existing
     * accept-weigh and send records with the same bill code, and either reports a repeat or starts
     * the post-check chain.
     */
    @Override
    public void checkSendScan(int functionType) {
        // Every selection field must be set by now; the builder dereferences the user, shift, item
        // type and next site.
        TUploadPool record = getSendScanRecord(functionType);

        //运单号验证
        if (!CheckRuleManager.getInstance().checkBillCode(record.getBillCode())) {
            // The bill code is rechecked because mBillCode may predate a rule change; on failure
            // nothing is queued.
            setScanError();
            getView().getController().showToast("入库时单号校验失败");
            return;
        }

        // One bill-code condition is shared by both queries and carried in the task model for
        // later steps.
        final TaskModel taskModel = new TaskModel();
        taskModel.setRecord(record);
        //接件和发件相同单号的
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        //接件称重
        final TUploadPool acceptResult = PDAUploadManager.getInstance().query(ScanType.RECEIVE_WEIGH_SCAN, taskModel.getWhere());
        //发件扫描
        final TUploadPool sendResult = PDAUploadManager.getInstance().query(ScanType.SEND_SCAN, taskModel.getWhere());


        //已有发件时沿用发件的扫描时间
        if (sendResult != null) {
            // An existing send record fixes the scan time, so a rescan keeps the first send time
            // and the derived accept time stays 5 seconds before it.
            taskModel.getRecord().setScanTime(sendResult.getScanTime());
            //重复扫描
            if (acceptResult != null) {
                //发件存在
                int position = getView().getController().findRecord(sendResult);
                // -1 means the send record is not in the view's list; then the accept record is
                // shown in its place.
                if (position != -1) {
                    //只更新发件
                    getView().getController().postAdd(sendResult);
                } else {
                    //更新接件
                    if(TextUtils.isEmpty(acceptResult.getNextSiteName())){
                        // Copies the send record's next site into the accept record only when the
                        // accept record has none.
                        acceptResult.setNextSiteCode(sendResult.getNextSiteCode());
                        acceptResult.setNextSiteName(sendResult.getNextSiteName());
                    }
                    // Only the view is updated here; no new upload task is created for a full
                    // repeat.
                    getView().getController().postAdd(acceptResult);
                }
                //设置重复提示
                setScanRepeat();

                // With both records already present, the check chain is skipped.
                return;
            }
        }
        //判断是否为vip
        checkIsVIPBillCode(taskModel,acceptResult,sendResult);
    }

    /**
     * Lets the view supply a weight directly, bypassing checkWeight's rounding and clamps;
     * formatWeight reapplies them when the record is built.
     */
    @Override
    public void setWeight(double weight) {
        mWeight = weight;
    }

    /**
     * Sets the pickup user without the network, enabled or owe checks done by checkUserInfo.
     */
    @Override
    public void setUserInfo(TNewUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * Stored unchanged and written to both records as their original weight.
     */
    @Override
    public void setOriginalWeight(double originalWeight) {
        mOriginalWeight = originalWeight;
    }

    /**
     * mBillCode is set by checkBillCode; inputMode holds the weight source and goes into both
     * records.
     */
    private String mBillCode, inputMode;
    @Override
    public void setWeightSource(String source) {
        inputMode = source;
    }

    /**
     * First link of the check chain. Each link runs its check; if it reports a hit and shows a
     * dialog, confirming shows a progress dialog and runs the next link on a pool thread,
     * otherwise the next link runs directly on the current thread.
     */
    private void checkIsVIPBillCode(final TaskModel taskModel, final TUploadPool acceptResult, final TUploadPool sendResult){
        JitxCheck.Post post = new JitxCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        // The bill code is taken from the task record, which was built from mBillCode in
        // getSendScanRecord.
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.WEIPINHUI_JITX_CHECK, post);
        if (result.success){
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {

                @Override
                public void positiveClick() {
                    //继续扫描
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkAddService(taskModel,acceptResult,sendResult);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    // Cancelling here ends the scan but, unlike later links, keeps the bill code
                    // in the field.
                    getView().completeEnd();
                }
            });
        }else {
            // No hit: continue to the added-service check on the same thread.
            checkAddService(taskModel,acceptResult,sendResult);
        }
    }

    /**
     * Second link: reminds about added services for this bill, using the view's function type.
     */
    private void checkAddService(final TaskModel taskModel, final TUploadPool acceptResult, final TUploadPool sendResult){
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        // The function type passed to checkSendScan is not reused here; it is read again from the
        // view.
        post.functionType = getView().getFunctionType();
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success){
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {

                @Override
                public void positiveClick() {
                    //继续扫描
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            acceptScanTipSameCityCheck(taskModel,acceptResult,sendResult);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    // Cancelling ends the scan and clears the bill code, so the next scan starts
                    // empty.
                    getView().completeEnd();
                    getView().clearBillCode();
                }
            });
        }else {
            acceptScanTipSameCityCheck(taskModel,acceptResult,sendResult);
        }
    }

    /**
     * Third link: a same-city hit only plays a tone and never stops the chain.
     */
    private void acceptScanTipSameCityCheck(final TaskModel taskModel, final TUploadPool acceptResult, final TUploadPool sendResult) {
        AcceptScanTipSameCityCheck.Post post = new AcceptScanTipSameCityCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ACCEPT_SCAN_TIP_SAME_CITY_CHECK, post);
        if (result.success) {
            //接件扫描，同城提醒
            RingManager.getInstance().play(RingManager.TYPE_SAME_CITY);
        }

        // Runs whether or not the tone played.
        limitSendCheck(taskModel,acceptResult,sendResult);
    }

    /**
     * Fourth link: limited-send check, always run with the ACCEPT_SEND type instead of the view's
     * function type.
     */
    private void limitSendCheck(final TaskModel taskModel, final TUploadPool acceptResult, final TUploadPool sendResult) {

        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.ACCEPT_SEND;
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {

                @Override
                public void positiveClick() {
                    //继续扫描
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            siteOweBillCheck(taskModel,acceptResult,sendResult);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().clearBillCode();
                }
            });
        } else {
            siteOweBillCheck(taskModel,acceptResult,sendResult);
        }
    }

    /**
     * Fifth link: checks whether the bill belongs to this site.
     */
    private void siteOweBillCheck(final TaskModel taskModel, final TUploadPool acceptResult, final TUploadPool sendResult){
        SiteOweBillCheck.Post post = new SiteOweBillCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SITE_NOT_OWNER, post);
        if (result.success) {
            // A hit alone is not enough; the dialog appears only when the result says the bill is
            // not owed by this site.
            if (!((SiteOweBillCheck.Result) result.result).isSiteOweBill) {
                //快件不属于本网点
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                // Warning tone plays before the dialog, and cancelling clears the bill code.
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                    @Override
                    public void negativeClick() {
                        getView().completeEnd();
                        getView().clearBillCode();
                    }

                    @Override
                    public void positiveClick() {
                        //继续扫描
                        getView().showProgressDialog();
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                checkNoPoint(taskModel,acceptResult,sendResult);
                            }
                        });
                    }
                });
            }else {
                checkNoPoint(taskModel,acceptResult,sendResult);
            }
        }else {
            // Both a clear result and a bill owed by this site continue without a dialog.
            checkNoPoint(taskModel,acceptResult,sendResult);
        }

    }

    /**
     * Sixth link: a hit plays the warning tone and asks whether to continue.
     */
    private void checkNoPoint(final TaskModel taskModel, final TUploadPool acceptResult, final TUploadPool sendResult){
        NoPointCheck.Post post = new NoPointCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.NO_POINT_CHECK, post);
        if (result.success){
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().clearBillCode();
                }

                @Override
                public void positiveClick() {
                    //继续扫描
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkBillCodeRepeat(taskModel,acceptResult,sendResult);
                        }
                    });
                }
            });
        }else {
            checkBillCodeRepeat(taskModel,acceptResult,sendResult);
        }
    }

    /**
     * Seventh link: checks for a repeated bill code before creating any task.
     */
    private void checkBillCodeRepeat(final TaskModel taskModel, final TUploadPool acceptResult, final TUploadPool sendResult){
        BillCheckRepeat.Post post = new BillCheckRepeat.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.BILL_CODE_REPEAT, post);
        // Called before the result is examined, so the view's completion runs once even if the
        // dialog is then shown; cancelling calls it again.
        getView().completeEnd();
        if (result.success) {
            // Confirming continues on a pool thread without showing a progress dialog, unlike the
            // earlier links.
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {
                    //取消上传
                    getView().completeEnd();
                    getView().clearBillCode();
                }

                @Override
                public void positiveClick() {
                    //继续扫描
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The next method takes the send record before the accept record, the
                            // reverse of the other links.
                            springFestivalCheck(taskModel,sendResult,acceptResult);
                        }
                    });

                }
            });
        }else {
            // No repeat hit: go straight to task creation.
            springFestivalCheck(taskModel,sendResult,acceptResult);
        }
    }

    /**
     * Last link: the festival dialog is informational only, then up to two upload tasks are
     * created depending on which records already exist.
     */
    private void springFestivalCheck(final TaskModel taskModel,final TUploadPool sendResult, final TUploadPool acceptResult) {
        SpringFestivalCheck.Post post = new SpringFestivalCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        post.functionType = getView().getFunctionType();
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SPRING_FESTIVAL_CHECK, post);
        // The dialog has no listener and task creation below does not wait for it.
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, null);
        }

        //未发件扫描
        if(sendResult == null) {
            //创建上传任务（接件称重）
            createAcceptRecord(taskModel, acceptResult);
        }
        //未接件称重
        if(acceptResult == null) {
            // Cases: neither record exists, so both tasks are created; only a send exists, so only
            // the accept task is made; only an accept exists, so only the send task is made.
            createSendScanRecord(taskModel, sendResult);
        }
    }

    /**
     * Creates the accept-weigh upload task derived from the send record, then updates the list,
     * tone, counter and bill field on success.
     */
    private void createAcceptRecord(TaskModel sendTaskModel,TUploadPool acceptResult){
        // The record is built from the send task's record, so both share bill code, user, shift
        // and sites.
        TUploadPool record = getAcceptScanRecord(sendTaskModel.getRecord());
        TaskModel acceptTaskModel = new TaskModel();
        acceptTaskModel.setRecord(record);
        // The result type decides the branch; any other type than SUCCESS and FAIL does nothing.
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(acceptTaskModel);

        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:"+result.record.get_id());
                // If an accept record already existed and is shown, that existing entry is
                // re-posted; otherwise the newly created record is added.
                if (acceptResult != null) {
                    //接件称重存在
                    int position = getView().getController().findRecord(acceptResult);
                    if (position == -1) {
                        //加一条新的
                        getView().getController().postAdd(result.record);
                    } else {
                        getView().getController().postAdd(acceptResult);
                    }
                } else {
                    getView().getController().postAdd(result.record);
                }
                // When both tasks are created, this branch plays the success tone and raises the
                // scan count for the pair.
                setScanSuccess();
                getView().increaseScanCount();
                getView().clearBillCode();
                break;
            // Failure plays the warning and shows the manager's message; the bill code stays in
            // the field.
            case FAIL:
                Log.e(TAG, "创建任务失败:"+result.msg);
                setScanError();
                getView().getController().showToast(result.msg);
                break;
        }
    }

    /**
     * Creates the send-scan upload task from the task model built in checkSendScan.
     */
    private void createSendScanRecord(TaskModel sendTaskModel,TUploadPool sendResult) {
        // The task model carries the bill-code condition set in checkSendScan.
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(sendTaskModel);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:"+result.record.get_id());
                //重复扫描
                if(sendResult != null) {
                    //判断是否存在
                    int p = getView().getController().findRecord(sendResult);
                    // -1 means the existing send record is not in the view's list, so the new
                    // record is added instead.
                    if(p == -1) {
                        getView().getController().postAdd(result.record);
                    }else {
                        getView().getController().postAdd(sendResult);
                    }

                    setScanSuccess();
                    getView().increaseScanCount();
                    getView().clearBillCode();
                }
                // With no earlier send record, success only logs, leaving list, tone, counter and
                // bill field to createAcceptRecord, which runs first in that case.
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:"+result.msg);
                setScanError();
                getView().getController().showToast(result.msg);
                break;
        }
    }

    /**
     * Builds the send-scan record from the presenter's selections and the login token read through
     * TinySet.
     */
    private TUploadPool getSendScanRecord(int functionType) {
        // Provides the company code, used both in the scan user code and as the scan site code.
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.SEND_SCAN.getType());
        record.setFunctionType(functionType);
        //扫描用户编号为公司编号+用户编号
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        // Shift, item type, pickup user and next site must all be selected; each is dereferenced
        // here.
        record.setClassesCode(mClassesInfo.getCode());
        record.setClassesName(mClassesInfo.getName());
        record.setItemType(goodsInfo.getCode());
        record.setItemName(goodsInfo.getName());
        record.setPickupUserCode(mUserInfo.getUserCode());
        record.setPickupUserName(mUserInfo.getUserName());
        // The next site from the last successful station check is used, even if the field was
        // cleared since.
        record.setNextSiteCode(nextSiteInfo.getCode());
        record.setNextSiteName(nextSiteInfo.getName());
        // Destination fields stay unset when the view has the destination disabled.
        if (getView().destinationEnabled()) {
            record.setDestinationSiteCode(destinationInfo.getCode());
            record.setDestinationSiteName(destinationInfo.getName());
        }

        // The weight is re-rounded and re-clamped here, so a value from setWeight gets the same
        // bounds as one from checkWeight.
        record.setWeight(String.valueOf(formatWeight(mWeight,goodsInfo.getName())));
        // Kept as the raw parsed value, so it can differ from the stored weight, for example 1500
        // against 1000.
        record.setOriginalWeight(String.valueOf(mOriginalWeight));
        record.setWeightSource(inputMode);
        // Bill code from the last accepted checkBillCode call.
        record.setBillCode(mBillCode);
        record.setScanSiteCode(token.u_company_code);
        // Current time from TimeManager; checkSendScan may replace it with an earlier send
        // record's time.
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        return record;
    }

    /**
     * Copies the send record's fields into a new accept-weigh record; the scan time is set 5000 ms
     * earlier, so a send at time T gets an accept at T minus 5000.
     */
    private TUploadPool getAcceptScanRecord(TUploadPool sendPool) {
        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.RECEIVE_WEIGH_SCAN.getType());
        record.setFunctionType(sendPool.getFunctionType());
        record.setScanUserCode(sendPool.getScanUserCode());
        record.setClassesCode(sendPool.getClassesCode());
        record.setClassesName(sendPool.getClassesName());
        record.setItemType(sendPool.getItemType());
        record.setItemName(sendPool.getItemName());
        record.setPickupUserCode(sendPool.getPickupUserCode());
        record.setPickupUserName(sendPool.getPickupUserName());
        record.setNextSiteCode(sendPool.getNextSiteCode());
        record.setNextSiteName(sendPool.getNextSiteName());
        // Follows the view's current destination switch rather than whether the send record has a
        // destination.
        if (getView().destinationEnabled()) {
            record.setDestinationSiteCode(sendPool.getDestinationSiteCode());
            record.setDestinationSiteName(sendPool.getDestinationSiteName());
        }

        // Copies the already formatted weight string, so both records carry the same weight.
        record.setWeight(sendPool.getWeight());
        // Original weight and source come from the presenter, not the send record.
        record.setOriginalWeight(String.valueOf(mOriginalWeight));
        record.setWeightSource(inputMode);
        record.setBillCode(sendPool.getBillCode());
        record.setScanSiteCode(sendPool.getScanSiteCode());
        //接件时间比发件早5秒
        record.setScanTime(sendPool.getScanTime()-5000);
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        return record;
    }

    @Override
    public String[] getClassesNames() {
        return mClassesNames;
    }

    @Override
    public TClassesInfo getClassesInfo() {
        return mClassesInfo;
    }

    /**
     * Warning tone for every rejected input or failed task.
     */
    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    /**
     * Success tone for accepted stations and created tasks.
     */
    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    /**
     * Distinct tone played when both records for a bill already exist.
     */
    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    /**
     * Applies the same rounding and bounds as checkWeight to a stored weight: rounds, raises a
     * "文件" weight to miniWeight, then caps it at 1000.
     */
    private Double formatWeight(Double mWeight,String item){
        double weight = ValueUtils.formatDouble(mWeight,true);
        // Compares the item name passed in, which getSendScanRecord takes from the current item
        // type.
        if (TextUtils.equals(item,"文件")){
            if(weight < miniWeight) {
                weight = miniWeight;
            }
        }

        // Cap applies after the minimum, so if miniWeight were above 1000 the result would still
        // be 1000.
        if (weight > 1000) {
            weight = 1000;
        }

        // Unlike checkWeight, a negative value is returned as it is, with no error.
        return weight;
    }
}
