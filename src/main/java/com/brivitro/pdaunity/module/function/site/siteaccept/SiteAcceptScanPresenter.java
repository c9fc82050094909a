/*
 * Drives the site pickup scan screen: it validates the bill code and courier code entered in the
 * view, then runs a newly scanned bill through a fixed chain of PostCheckManager checks before
 * asking the view to create the record. onComplete starts the chain only when no receive-scan
 * record with the same bill code exists. Otherwise it reposts the existing record and plays the
 * repeat sound. In each step a successful Result shows a dialog that either stops the flow or, on
 * its positive button, resumes the next step on a ThreadPoolManager thread; an unsuccessful Result
 * calls the next step directly on the same thread. Courier lookups read mUserInfoTable, which
 * getUserInfoTable must fill before userComplete runs.
 */
package com.brivitro.pdaunity.module.function.site.siteaccept;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptScanTipSameCityCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.JitxCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.NoPointCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SiteOweBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SpringFestivalCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.UserOweCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;

/**
 * The chain order is accept owe, Jitx, added service, same city, limit send, site owe, no point,
 * bill repeat, spring festival. Each step builds its Post from the bill code of
 * taskModel.getRecord().
 */
public class SiteAcceptScanPresenter extends AbstractPresenter<SiteAcceptScanContract.View>
        implements SiteAcceptScanContract.Presenter {

    private static final String TAG = "SiteAcceptScanPresenter";

    /**
     * Null until getUserInfoTable assigns it from DatabaseManager. userComplete dereferences it
     * without a null check, so getUserInfoTable has to be called first.
     */
    private NewUserInfoTable mUserInfoTable;

    @Override
    public void onCreate() {

    }

    @Override
    public void onComplete() {
        // Re-validates the bill code on the record the view builds, so a record whose code fails
        // the rule never enters the check chain and is never created.
        TUploadPool poolScan = getView().createScanRecord();
        if(!CheckRuleManager.getInstance().checkBillCode(poolScan.getBillCode())){
            getView().setScanError("入库时单号校验失败");
            return;
        }
        /**
         * 站点收件进行统一上传
         */
        poolScan.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        // The TaskModel carries the record and its where clause through every check step until
        // springFestivalCheck hands it to createRecord.
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(poolScan);
        // The same where clause is reused by the query below to look for an earlier RECEIVE_SCAN
        // record with this bill code.
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(poolScan.getBillCode()));

        TUploadPool compScan = PDAUploadManager.getInstance().query(ScanType.RECEIVE_SCAN, taskModel.getWhere());
        // A null result means this bill has not been received before, so the full chain runs. A
        // match is treated as a repeat scan: the existing record is reposted to the controller and
        // no new record is created.
        if (compScan == null) {
            acceptOweCheck(taskModel);
        }
        else {
            getView().getController().postAdd(compScan);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
            getView().completeEnd();
        }

    }

    /**
     * Accepts the code only when checkBillCode passes and checkPackageCode returns false, so a
     * package code that satisfies the bill rule is still rejected. Both failure cases fall through
     * to clearing the field and showing the same error.
     */
    @Override
    public void billComplete(String billCode, int type) {
        if (TextUtils.isEmpty(billCode)) {
            getView().setScanError("请输入运单号");
            return;
        }
        if (CheckRuleManager.getInstance().checkBillCode(billCode)) {
            if (!CheckRuleManager.getInstance().checkPackageCode(billCode)) {
                getView().setBillCodeResult(billCode);
                return;
            }
        }
        getView().clearBillCode();
        getView().setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
    }

    @Override
    public void userComplete(String userCode,int type) {
        if (TextUtils.isEmpty(userCode)) {
            getView().clearUserInfo();
            getView().setScanError("请输入业务员编号");
            return;
        }
        // Switching courier is refused offline even though the lookup below reads the local table.
        // The view is cleared in the empty, offline, not-found and disabled cases, so no stale
        // courier stays selected.
        if (!NetworkEventManager.getInstance().isAvailable()) {
            getView().setScanError("网络不可用，无法切换业务员");
            getView().clearUserInfo();
            return;
        }

        // The code is trimmed before lookup, so " 123 " finds the courier stored as "123".
        TNewUserInfo userInfo = mUserInfoTable.findByUserCode(userCode.trim());
        if (userInfo == null) {
            getView().clearUserInfo();
            getView().setScanError("未查询到业务员信息");
        } else {
            // Only an enable value of exactly 0 blocks the courier; every other value goes on to
            // the owe check.
            if (userInfo.getEnable() == 0) {
                getView().clearUserInfo();
                getView().setScanError("业务员" + userInfo.getUserCode() + "已经停用");
                return;
            }
            checkUserOwe(userInfo, type);

        }
    }

    /**
     * A successful USER_OWE result shows a dialog. On its positive button, isForceBack clears the
     * courier with a warning sound; otherwise the courier is set. An unsuccessful result sets the
     * courier directly. Sounds are skipped when type is TYPE_CLICK, so only other input types play
     * one.
     */
    private void checkUserOwe(final TNewUserInfo userInfo,final int type){
        UserOweCheck.Post post =new UserOweCheck.Post();
        post.userCode= userInfo.getUserCode();
        final PostCheckManager.Result result =PostCheckManager.check(PostCheckType.USER_OWE,post);
        if (result.success){
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    // result.result is cast to UserOweCheck.Result for this check type; any other
                    // type there would throw ClassCastException.
                    if(((UserOweCheck.Result) result.result).isForceBack){
                        if (type != OnInputComplete.TYPE_CLICK) {
                            RingManager.getInstance().play(RingManager.TYPE_WARNING);
                        }
                        getView().clearUserInfo();
                    }else {
                        if (type != OnInputComplete.TYPE_CLICK) {
                            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                        }
                        getView().setUserInfo(userInfo);
                    }
                }
            });
        }else {
            if (type != OnInputComplete.TYPE_CLICK) {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
            getView().setUserInfo(userInfo);
        }
    }

    @Override
    public void getUserInfoTable() {
        // This is the only place mUserInfoTable is assigned, so it must run before userComplete.
        mUserInfoTable = DatabaseManager.get(NewUserInfoTable.class);
    }

    /**
     * 快递员揽件欠费检查
     */
    private void acceptOweCheck(final TaskModel taskModel) {
        // First link of the chain. A successful result ends the scan: the positive button only
        // finishes and clears the bill code, and no later check or record creation follows. Only
        // an unsuccessful result continues to the Jitx check.
        AcceptOweCheck.Post post = new AcceptOweCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ACCEPT_OWE_CHECK, post);
        if(result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    getView().completeEnd();
                    getView().clearBillCode();
                }
            });
        } else {
            checkIsVIPBillCode(taskModel);
        }
    }

    /**
     * 唯品会检查
     */
    private void checkIsVIPBillCode(final TaskModel taskModel) {
        // Unlike the later steps, the negative button here finishes the scan without clearing the
        // bill code, leaving it in the field. After the positive button, every later step,
        // including its view calls, runs on a pool thread rather than the thread that handled the
        // click.
        JitxCheck.Post post = new JitxCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.WEIPINHUI_JITX_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {
                    getView().completeEnd();
                }

                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkAddService(taskModel);
                        }
                    });

                }
            });
        } else {
            checkAddService(taskModel);
        }
    }

    /**
     * 增值提醒
     */
    private void checkAddService(final TaskModel taskModel) {
        // Also sends the view's function type. Negative aborts and clears the bill code; positive
        // shows progress and resumes with the same-city step on a pool thread.
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        post.functionType = getView().getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if(result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().clearBillCode();
                }
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            acceptScanTipSameCityCheck(taskModel);
                        }
                    });
                }
            });
        }else {
            acceptScanTipSameCityCheck(taskModel);
        }
    }

    /**
     * 同城提示
     */
    private void acceptScanTipSameCityCheck(TaskModel taskModel) {
        // Never stops the flow. A successful result only plays the same-city sound, and
        // limitSendCheck follows whatever the result.
        AcceptScanTipSameCityCheck.Post post = new AcceptScanTipSameCityCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ACCEPT_SCAN_TIP_SAME_CITY_CHECK, post);
        if(result.success){
            RingManager.getInstance().play(RingManager.TYPE_SAME_CITY);
        }
        limitSendCheck(taskModel);
    }

    /**
     * 春节
     */
    private void springFestivalCheck(TaskModel taskModel) {
        // Last link of the chain and the only one that creates the record. completeEnd runs before
        // any dialog, and createRecord runs whatever the result. The dialog, shown with a null
        // listener, therefore cannot cancel the scan.
        SpringFestivalCheck.Post post = new SpringFestivalCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        post.functionType = getView().getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SPRING_FESTIVAL_CHECK, post);
        getView().completeEnd();
        if(result.success){
            PostCheckDialogUtils.showDialog(result, null);
        }
        getView().createRecord(taskModel);
    }

    /**
     * 限发检查
     */
    private void limitSendCheck(final TaskModel taskModel) {
        // Uses the ACCEPT limit type rather than the view's function type. Negative aborts and
        // clears; positive resumes with the site owe check on a pool thread.
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.ACCEPT;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().clearBillCode();
                }

                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            siteOweBillCheck(taskModel);
                        }
                    });

                }
            });
        } else {
            siteOweBillCheck(taskModel);
        }
    }

    /**
     * 站点欠费
     */
    private void siteOweBillCheck(final TaskModel taskModel){
        SiteOweBillCheck.Post post = new SiteOweBillCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SITE_NOT_OWNER, post);
        // The dialog appears only when the check succeeds and isSiteOweBill is false. A successful
        // result with isSiteOweBill true skips straight to checkNoPoint, like an unsuccessful one.
        // The cast assumes result.result is a SiteOweBillCheck.Result whenever success is true.
        if(result.success && !((SiteOweBillCheck.Result) result.result).isSiteOweBill){
            // The warning sound plays before the dialog opens, so it sounds even if the operator
            // then chooses to continue.
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().clearBillCode();
                }

                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkNoPoint(taskModel);
                        }
                    });

                }
            });
        }else{
            checkNoPoint(taskModel);
        }
    }

    private void checkNoPoint(final TaskModel taskModel) {
        // A successful no-point result plays the warning sound before the dialog. Negative aborts
        // and clears; positive continues to the repeat check on a pool thread.
        NoPointCheck.Post post = new NoPointCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.NO_POINT_CHECK, post);
        if (result.success) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().clearBillCode();
                }

                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkBillCodeRepeat(taskModel);
                        }
                    });

                }
            });
        } else {
            checkBillCodeRepeat(taskModel);
        }
    }

    /**
     * 运单号重复检查
     */
    private void checkBillCodeRepeat(final TaskModel taskModel) {
        // Reached only after onComplete's local query found no matching record. A successful
        // result lets the operator abort and clear the bill code, or continue to the spring
        // festival step and record creation.
        BillCheckRepeat.Post post = new BillCheckRepeat.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.BILL_CODE_REPEAT, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().clearBillCode();
                }

                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            springFestivalCheck(taskModel);
                        }
                    });

                }
            });
        } else {
            springFestivalCheck(taskModel);
        }
    }
}
