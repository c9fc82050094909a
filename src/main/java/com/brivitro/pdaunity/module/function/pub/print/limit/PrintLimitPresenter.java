/*
 * Fetches print data for a scanned bill code and turns the outcome into view calls by posting
 * handler messages. On success it first shows the data, then either asks whether to keep printing
 * (intercept status 3) or goes straight to a reject print; a 502 status shows a no-print dialog
 * and any other outcome shows the error. toPrintData maps the fetched record onto a RejectData
 * label. After printing, afterPrinted logs an analytics event, updates the view and queues a
 * rejection-scan upload record.
 */
package com.brivitro.pdaunity.module.function.pub.print.limit;

import android.os.Message;
import android.util.Log;

import com.brivitro.db.addedservice.addedservice.NewAddedServiceType;
import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.PrintInfoRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.printer.data.RejectData;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.module.function.pub.print.base.GetPrintInfoManager;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * 拦截件打印 Presenter
 */
public class PrintLimitPresenter extends AbstractPresenter<PrintLimitScanContract.View> implements PrintLimitScanContract.Presenter {

    /**
     * Log tag used by both XLog and android Log in this class.
     */
    private static final String TAG = "PrintOrderScanPresenter";

    @Override
    public void onCreate() {

    }

    /**
     * Written by getInfoAndPrint and read later by handleMessage when the queued messages are
     * handled. Volatile makes the latest write visible to the handling thread. Each queued
     * message also carries its own response in obj, which handleMessage reads first.
     */
    private volatile SimpleJsonResponse<PrintInfoRPTO> response;

    /**
     * Runs the fetch synchronously through GetPrintInfoManager, then only posts messages, so every
     * view update happens later in handleMessage. The setPrintInfo message is always posted before
     * the prompt or reject message, so the view has the data before it is asked to act.
     */
    @Override
    public void getInfoAndPrint(String billCode, int functionType) {
        XLog.d(TAG, "getInfoAndPrint");
        SimpleJsonResponse<PrintInfoRPTO> response = GetPrintInfoManager.getInstance().getPrintInfo(billCode, functionType);
        // The field keeps the latest response as a fallback for messages whose obj is not a
        // response.
        this.response = response;
        PrintInfoRPTO info = response.getData();
        if (response.isSucc() && info != null) {
            Message msg = new Message();
            msg.arg1 = HandleGetInterceptPrintResult.setPrintInfo.ordinal();
            msg.obj = response;
            getHandler().sendMessage(msg);
            // Status 3 leads to a continue-printing prompt; every other status value prints the
            // reject label at once.
            if (3 == info.getInterceptStatus()) {
                Message msg2 = new Message();
                msg2.arg1 = HandleGetInterceptPrintResult.isContinuePrint.ordinal();
                msg2.obj = response;
                getHandler().sendMessage(msg2);
            } else {
                Message msg3 = new Message();
                msg3.arg1 = HandleGetInterceptPrintResult.printReject.ordinal();
                msg3.obj = response;
                getHandler().sendMessage(msg3);
            }
        } else if (!response.isSucc() && response.getResponse() != null && response.getResponse().body() != null &&
                ((HttpEntity) response.getResponse().body()).getStatusCode() != null && "502".equalsIgnoreCase(((HttpEntity) response.getResponse().body()).getStatusCode())) {
            // Reached only when the request failed and the HTTP body entity's status code equals
            // "502", ignoring case.
            Message msg = new Message();
            msg.arg1 = HandleGetInterceptPrintResult.showNoPrintDialog.ordinal();
            msg.obj = response;
            getHandler().sendMessage(msg);

        } else {
            // Covers every other outcome, including a successful response whose data is null.
            Message msg = new Message();
            msg.arg1 = HandleGetInterceptPrintResult.showError.ordinal();
            msg.obj = response;
            getHandler().sendMessage(msg);
        }

    }

    /**
     * Reads the response from msg.obj when it is a SimpleJsonResponse, otherwise falls back to the
     * field. It then matches arg1 against the enum ordinals. setPrintInfo is skipped when the data
     * is null, and an unmatched arg1 changes nothing here. The result of super.handleMessage is
     * always returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        XLog.d(TAG, "msg.arg1 ==== " + msg.arg1);
        @SuppressWarnings("unchecked")
        SimpleJsonResponse<PrintInfoRPTO> response = msg.obj instanceof SimpleJsonResponse
                ? (SimpleJsonResponse<PrintInfoRPTO>) msg.obj : this.response;
        if (HandleGetInterceptPrintResult.setPrintInfo.ordinal() == msg.arg1 && response.getData() != null) {
            XLog.d(TAG, HandleGetInterceptPrintResult.setPrintInfo.name());
            this.getView().setPrintInfo(response.getData());
        } else if (HandleGetInterceptPrintResult.isContinuePrint.ordinal() == msg.arg1) {
            XLog.d(TAG, HandleGetInterceptPrintResult.isContinuePrint.name());
            this.getView().isContinuePrint();
        } else if (HandleGetInterceptPrintResult.printReject.ordinal() == msg.arg1) {
            XLog.d(TAG, HandleGetInterceptPrintResult.printReject.name());
            this.getView().printReject();
        } else if (HandleGetInterceptPrintResult.showNoPrintDialog.ordinal() == msg.arg1) {
            XLog.d(TAG, HandleGetInterceptPrintResult.showNoPrintDialog.name());
            this.getView().showNoPrintDailog();
        } else if (HandleGetInterceptPrintResult.showError.ordinal() == msg.arg1) {
            XLog.d(TAG, HandleGetInterceptPrintResult.showError.name() + " : " + response.getError());
            this.getView().showError(response.getError());
        }
        return super.handleMessage(msg);
    }

    /**
     * Constants are sent as arg1 through ordinal() and matched the same way, so reordering them
     * keeps sender and receiver in step inside this class.
     */
    private enum HandleGetInterceptPrintResult {
        setPrintInfo,//返回打印信息
        isContinuePrint,//信息返回成功询问用户是否继续打印
        printReject,//拦截面单打印
        showNoPrintDialog,//不是拦截件不能点击打印
        showError//显示错误信息
    }

    /**
     * @param info 单请求单数据
     * @return RejectData
     */
    @Override
    public RejectData toPrintData(PrintInfoRPTO info) {
        // The device serial number comes from the stored Token, not from the fetched record.
        Token token = TinySet.get(Token.class);
        RejectData rejectData = new RejectData();
        rejectData.sn = token.sn;
        rejectData.staffCode = info.getStaffCode();
        rejectData.takingEmpCode = info.getRecScanManCode();
        rejectData.takingEmpName = info.getRecScanManName();
        // When the code holds a dot, the part after the first dot is kept, e.g. "A1.007" gives
        // "007" and "a.b.c" gives "b". Without a dot the full code stays.
        if (TextUtils.isNotEmpty(info.getRecScanManCode())) {
            String[] arr = info.getRecScanManCode().split("\\.");
            if (arr.length > 1) {
                rejectData.takingEmpCode = arr[1];
            }
        }
        // Print time comes from TimeManager's clock, formatted by DateUtils.
        rejectData.printTime = DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime());
        rejectData.billCode = info.getBillCode();
        rejectData.billCodeText = info.getBillCode();

        rejectData.printBagaddr = info.getBagAddr();
        rejectData.goodsName = info.getGoodsName();

        rejectData.receiverName = info.getReceiveName();
        // Falls back to the landline when the mobile number is null or empty; the sender below
        // follows the same rule.
        rejectData.receiverMobile = android.text.TextUtils.isEmpty(info.getReceiveMobile()) ? info.getReceivePhone() : info.getReceiveMobile();
        // Province, city, district and street are joined with no separator.
        rejectData.receiverAddress = info.getReceiveProvince() + info.getReceiveCity() + info.getReceiveDistrict() + info.getReceiveAddress();
        rejectData.senderName = info.getSendName();
        rejectData.senderMobile = android.text.TextUtils.isEmpty(info.getSendMobile()) ? info.getSendPhone() : info.getSendMobile();
        rejectData.senderAddress = info.getSendProvince() + info.getSendCity() + info.getSendDistrict() + info.getSendAddress();

        rejectData.mark = info.getMark();
        rejectData.fourCode = info.getFourCode();
        // A mark of exactly four space-separated parts is split: "A B C D" gives mark "ABC" and
        // fourCode "D". Any other count keeps both raw values.
        if (TextUtils.isNotEmpty(info.getMark())) {
            String[] arr = info.getMark().split(" ");
            if (arr.length == 4) {
                rejectData.mark = arr[0] + arr[1] + arr[2];
                rejectData.fourCode = arr[3];
            }
        }
        rejectData.remark = info.getRemark();
        rejectData.merchantName = info.getPartnerName();
        // Each value-added entry becomes one appreciation item with only its type set. A null or
        // empty list gives an empty list, never null. If two entries share a type, the last amount
        // wins.
        List<RejectData.AppreciationTypesDTO> appreciationTypes = new ArrayList<>();
        List<PrintInfoRPTO.VasInfoVo> vasInfoVos = info.getVasInfoVos();
        if (vasInfoVos != null && vasInfoVos.size() > 0) {
            for (PrintInfoRPTO.VasInfoVo vasInfoVo : vasInfoVos) {
                RejectData.AppreciationTypesDTO appreciation = new RejectData.AppreciationTypesDTO();
                appreciation.type = vasInfoVo.getVasType();
                // The arrival fee comes from the 到付件 entry and the COD amount from the 代收货款 entry.
                if (vasInfoVo.getVasType() == NewAddedServiceType.ARRIVE_PAYMENT.getType()) {
                    rejectData.arrivalFee = vasInfoVo.getAmount();
                } else if (vasInfoVo.getVasType() == NewAddedServiceType.COLLECT_RECEIVE.getType()) {
                    rejectData.codAmount = vasInfoVo.getAmount();
                }
                appreciationTypes.add(appreciation);
            }
        }
        rejectData.appreciationTypes = appreciationTypes;

        return rejectData;
    }


    /**
     * @param info
     * @param functionType
     * @param printType
     * @desc 打印操作完成后续操作
     */
    @Override
    public void afterPrinted(PrintInfoRPTO info, int functionType, int printType) {
        // Runs in this order: analytics event, success toast, cleared bill field, then the upload
        // record.
        PrintLimitUMneg.print("打印成功-" + info.getBillCode());
        getView().getController().showToast("打印成功", PDAToast.Action.SUCCESS);
        getView().clearBillText();

        //创建普通补录拦截件记录并上报
        createRejectRecord(info, functionType);
    }

    /**
     * 普通补录上报
     *
     * @param info
     * @param functionType
     */
    public void createRejectRecord(PrintInfoRPTO info, int functionType) {
        // The scan user code is "company.user", e.g. "A1" and "007" give "A1.007", the same shape
        // that toPrintData splits on the dot.
        Token token = TinySet.get(Token.class);

        TUploadPool upload = new TUploadPool();
        upload.setScanType(ScanType.REJECTION_SCAN.getType());
        upload.setFunctionType(functionType);
        upload.setScanUserCode(token.u_company_code + "." + token.u_code);
        upload.setScanSiteCode(token.u_company_code);
        upload.setScanTime(TimeManager.getInstance().getTime());
        upload.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        upload.setBillCode(info.getBillCode());

        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(upload);
        // The filter matches on bill code alone, so it also decides the duplicate check below.
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(upload.getBillCode()));

        // If a rejection-scan record for this bill code already exists, nothing new is queued, so
        // reprinting one bill never adds a second record.
        TUploadPool result = PDAUploadManager.getInstance().query(ScanType.REJECTION_SCAN, taskModel.getWhere());
        if (result != null) return;

        //没有需要过滤的数据才添加再上报任务
        UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(taskModel);
        // Only the FAIL result reaches the view; other result types are left unhandled here.
        switch (createResult.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + taskModel.getRecord().get_id());
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + createResult.msg);
                getView().setScanError(createResult.msg);
                break;
        }
    }

    /**
     * 拦截件打印成功
     *
     * @param info
     * @param functionType
     */
    private void printSuccess(PrintInfoRPTO info, int functionType) {
        //创建打印记录
        createPrintResultRecord(info, functionType);
    }


    /**
     * 创建打印记录并上报运单通知
     *
     * @param functionType
     */
    public void createPrintResultRecord(PrintInfoRPTO info, int functionType) {
        // Builds a one-time print-callback record keyed by the callback bill code rather than the
        // scanned bill code. Unlike createRejectRecord, it does no existing-record query first.
        Token token = TinySet.get(Token.class);

        TUploadPool upload = new TUploadPool();
        upload.setScanType(ScanType.PRINT_RECORD.getType());
        upload.setFunctionType(functionType);
        upload.setScanUserCode(token.u_company_code + "." + token.u_code);
        upload.setScanSiteCode(token.u_company_code);
        upload.setScanTime(TimeManager.getInstance().getTime());

        upload.setUploadApiType(UploadApiType.PRINT_CALLBACK.getType());
        upload.setBillCode(info.getCallBackBillCode());

        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(upload);
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(upload.getBillCode()));
        //拦截件补录打印只补传一次运单通知
        taskModel.setOnceUpload(true);
        //无论在离线都要传送运单通知
        taskModel.setNeedOfflineUpload(true);
        // The create result is not checked, so a failure here is not reported to the view.
        PDAUploadManager.getInstance().createUploadTask(taskModel);
    }

}
