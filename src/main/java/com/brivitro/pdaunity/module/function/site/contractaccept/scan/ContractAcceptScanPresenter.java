/*
 * Handles the contract-acceptance scan screen: it validates a staff code against the local user
 * table, validates a waybill code against the bill-code rules, and on completion builds an upload
 * record and runs it through a fixed chain of checks. onComplete starts the chain only when the
 * upload pool for USER_RECEIVE has no entry with the same bill code. The chain runs JITX,
 * add-service, same-city, limit-send, site-owe, no-point, repeat, real-name and spring-festival
 * checks, and springFestivalCheck finally calls createRecord. The steps share one TaskModel whose
 * record carries the bill code and the real-name status.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.scan;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptScanTipSameCityCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRealName;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.JitxCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.NoPointCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SiteOweBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SpringFestivalCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;

public class ContractAcceptScanPresenter extends AbstractPresenter<ContractAcceptScanContract.View> implements ContractAcceptScanContract.Presenter {

    private static final String TAG = "ContractAcceptScanPresenter";

    @Override
    public void onCreate() {
    }

    /**
     * Stops at the first failing condition: empty input, no user found, or a user whose enable
     * flag is 0. Each failure clears the shown user info and reports an error. The lookup uses the
     * trimmed code, but the error message shows the stored user code.
     */
    @Override
    public void userComplete(final String billCode, int status) {
        if (TextUtils.isEmpty(billCode)) {
            getView().clearUserInfo();
            getView().setScanError("请输入业务员编号");
            return;
        }
        TNewUserInfo tNewUserInfo = DatabaseManager.get(NewUserInfoTable.class).findByUserCode(billCode.trim());
        if (tNewUserInfo == null) {
            getView().clearUserInfo();
            getView().setScanError("未查询到业务员信息");
            return;
        }
        if (tNewUserInfo.getEnable() == 0) {
            getView().clearUserInfo();
            getView().setScanError("业务员" + tNewUserInfo.getUserCode() + "已经停用");
            return;
        }
        // A status of 3 only suppresses the success cue; the user info is still set. For example,
        // userComplete(code, 3) with an enabled user shows the user without calling
        // setScanSuccess.
        if (status != 3) {
            getView().setScanSuccess();
        }
        getView().setUserInfo(tNewUserInfo);
    }

    /**
     * The code is rejected when it fails the bill-code rule or when it matches the package-code
     * rule, so a code that passes both checks is still refused. The bill field is cleared only on
     * a rule failure, not on empty input.
     */
    @Override
    public void billComplete(String billCode, int status) {
        if (TextUtils.isEmpty(billCode)) {
            getView().setScanError("请输入运单号");
            return;
        }
        if (!CheckRuleManager.getInstance().checkBillCode(billCode) || CheckRuleManager.getInstance().checkPackageCode(billCode)) {
            getView().clearBillCode();
            getView().setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
            return;
        }
        // 设置运单号
        getView().setBillCodeResult(billCode);
    }

    /**
     * The record's bill code is checked again when it is stored. This check only applies the
     * bill-code rule; the package-code test from billComplete is not repeated here.
     */
    @Override
    public void onComplete() {
        TUploadPool record = getView().createScanRecord();
        if (!CheckRuleManager.getInstance().checkBillCode(record.getBillCode())) {
            getView().setScanError("入库时单号校验失败");
            return;
        }
        final TaskModel model = new TaskModel();
        model.setRecord(record);
        // The where clause is kept on the model so the pool lookup below matches records by bill
        // code only.
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        // If a matching pool entry exists, the existing entry is re-added to the controller and
        // the repeat cue is given. None of the checks run and no new record is created.
        TUploadPool containPool = PDAUploadManager.getInstance().query(ScanType.USER_RECEIVE, model.getWhere());
        if (containPool == null) {
            // 未找到已有记录,执行检测
            checkIsVIPBillCode(model);
        } else {
            // 已有记录,直接添加
            getView().getController().postAdd(containPool);
            getView().setScanRepeat();
            getView().completeEnd();
        }
    }

    /**
     * This is the first link of the check chain. When the JITX check reports success, the chain
     * pauses on a dialog: positive continues on a pool thread, and negative ends the scan without
     * clearing the bill code. Otherwise the next step runs directly on the current thread.
     */
    private void checkIsVIPBillCode(final TaskModel model) {
        JitxCheck.Post post = new JitxCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.WEIPINHUI_JITX_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    // 执行增值服务检测
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkAddService(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    getView().completeEnd();
                }
            });
        } else {
            checkAddService(model);
        }
    }

    /**
     * Passes the view's function type along with the bill code. Declining here ends the scan and
     * also clears the bill field. Unlike the JITX step, this listener locks the controller while
     * its dialog is visible.
     */
    private void checkAddService(final TaskModel model) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = getView().getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            acceptScanTipSameCityCheck(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().clearBillCode();
                }

                @Override
                public void show() {
                    // The lock and unlock calls use the same "dialog" key, so a shown dialog
                    // releases its own lock on dismissal.
                    getView().getController().lock("dialog");
                }

                @Override
                public void dismiss() {
                    getView().getController().unlock("dialog");
                }
            });
        } else {
            acceptScanTipSameCityCheck(model);
        }
    }

    /**
     * This step never stops the chain. A successful check only plays the same-city ring, and
     * limitSendCheck is always called next.
     */
    private void acceptScanTipSameCityCheck(final TaskModel model) {
        AcceptScanTipSameCityCheck.Post post = new AcceptScanTipSameCityCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ACCEPT_SCAN_TIP_SAME_CITY_CHECK, post);
        if (result.success) {
            RingManager.getInstance().play(RingManager.TYPE_SAME_CITY);
        }
        limitSendCheck(model);
    }

    /**
     * Runs the limit-send check in ACCEPT mode. A successful check means the user must confirm
     * before the site-owe check can run.
     */
    private void limitSendCheck(final TaskModel model){
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.ACCEPT;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            siteOweBillCheck(model);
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
            siteOweBillCheck(model);
        }
    }

    private void siteOweBillCheck(final TaskModel model) {
        SiteOweBillCheck.Post post = new SiteOweBillCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SITE_NOT_OWNER, post);
        // The dialog is shown only when the check succeeds and its result says the bill is not a
        // site-owe bill. This cast assumes a successful result always carries a
        // SiteOweBillCheck.Result. The warning ring plays before the dialog appears.
        if (result.success && !((SiteOweBillCheck.Result) result.result).isSiteOweBill) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkNoPoint(model);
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
            checkNoPoint(model);
        }
    }

    /**
     * Follows the same pattern as the site-owe step: a warning ring, then a confirm dialog.
     * Positive moves on to the repeat check and negative ends the scan and clears the bill code.
     */
    private void checkNoPoint(final TaskModel model) {
        NoPointCheck.Post post = new NoPointCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.NO_POINT_CHECK, post);
        if (result.success) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    // 执行重单校验
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkBillCodeRepeat(model);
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
            checkBillCodeRepeat(model);
        }
    }

    /**
     * This listener is a plain OnDialogListener. On positive it shows no progress dialog before
     * moving on, and on negative it ends the scan but keeps the bill code in the field.
     */
    private void checkBillCodeRepeat(final TaskModel model) {
        BillCheckRepeat.Post post = new BillCheckRepeat.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.BILL_CODE_REPEAT, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new PostCheckManager.OnDialogListener() {
                @Override
                public void show() {
                    getView().getController().lock("dialog");
                }

                @Override
                public void dismiss() {
                    getView().getController().unlock("dialog");
                }

                @Override
                public void positiveClick() {
                    // 重单允许交接, 执行实名校验
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            billCheckRealName(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    // 重单禁止交接,直接结束
                    getView().completeEnd();
                }

            });
        } else {
            billCheckRealName(model);
        }
    }

    /**
     * Records the real-name outcome on the shared record before the last step. A confirmed dialog
     * sets status 1. A non-dialog result marked hasChecked sets status 2. In any other case the
     * record's status is left as it was.
     */
    private void billCheckRealName(final TaskModel model) {
        BillCheckRealName.Post post = new BillCheckRealName.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.BILL_CODE_REAL_NAME, post);
        if(result.success){
            PostCheckDialogUtils.showDialog(result, new PostCheckManager.OnDialogListener() {
                @Override
                public void show() {
                    getView().getController().lock("dialog");
                }

                @Override
                public void dismiss() {
                    getView().getController().unlock("dialog");
                }

                @Override
                public void positiveClick() {
                    model.getRecord().setBillRealNameStatus(1);
                    // 确认交接, 执行春节校验
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            springFestivalCheck(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().clearBillCode();
                }
            });
        }else{
            // result.result is null-checked only on this branch; the positive branch does not read
            // it at all.
            if(result.result != null && ((BillCheckRealName.Result) result.result).hasChecked){
                model.getRecord().setBillRealNameStatus(2);
            }
            springFestivalCheck(model);
        }
    }

    /**
     * This is the final step and has no way to cancel. Its dialog gets a null listener, so it only
     * informs. createRecord runs whether or not the check succeeds.
     */
    private void springFestivalCheck(TaskModel model){
        SpringFestivalCheck.Post post = new SpringFestivalCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = getView().getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SPRING_FESTIVAL_CHECK, post);
        // The scan is marked complete before the dialog and before the record is created. As a
        // result, every path that reaches this method ends the scan exactly once here.
        getView().completeEnd();
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, null);
        }
        getView().createRecord(model);
    }

}
