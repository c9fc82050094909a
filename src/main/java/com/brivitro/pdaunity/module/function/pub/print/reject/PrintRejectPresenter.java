/*
 * Fetches print info for a bill code, hands the outcome to the view through the presenter's
 * handler, turns that info into RejectData for the printer, and queues upload records after
 * printing. getInfoAndPrint posts messages whose arg1 is a HandleGetInterceptPrintResult ordinal,
 * and handleMessage matches those ordinals to call the view. The response comes from msg.obj when
 * present and otherwise from the shared response field. On success setPrintInfo is posted first,
 * then isContinuePrint or printReject. afterPrinted reports the print, clears the bill text, then
 * queues a rejection record and a print callback record through PDAUploadManager.
 */
package com.brivitro.pdaunity.module.function.pub.print.reject;

import android.os.Message;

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
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.module.function.pub.print.base.GetPrintInfoManager;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class PrintRejectPresenter extends AbstractPresenter<PrintRejectScanContract.View> implements PrintRejectScanContract.Presenter {

    private static final String TAG = "PrintOrderScanPresenter";

    /**
     * Written by getInfoAndPrint. The queued setPrintInfo and showError messages carry their own
     * response in obj, which handleMessage reads first.
     */
    private volatile SimpleJsonResponse<PrintInfoRPTO> response;

    /**
     * Only the ordinals travel in Message.arg1, and both sides use the same enum, so reordering or
     * inserting constants changes every code posted and matched at once.
     */
    private enum HandleGetInterceptPrintResult{
        setPrintInfo,
        isContinuePrint,
        printReject,
        showNoPrintDialog,
        showError
    }

    @Override
    public void onCreate() {

    }

    /**
     * Calls getPrintInfo synchronously and stores the response in the field before posting
     * anything, so messages posted without obj can fall back to it.
     */
    @Override
    public void getInfoAndPrint(String billCode, int functionType) {
        XLog.d(TAG, "getInfoAndPrint");
        SimpleJsonResponse<PrintInfoRPTO> response = GetPrintInfoManager.getInstance().getPrintInfo(billCode,functionType);
        this.response = response;
        PrintInfoRPTO printInfo = response.getData();
        // A successful response with null data fails this test and, because the 502 check also
        // needs a failed response, ends in showError.
        if(response.isSucc() && null != printInfo){
            Message msg = new Message();
            msg.arg1 = HandleGetInterceptPrintResult.setPrintInfo.ordinal();
            msg.obj = response;
            getHandler().sendMessage(msg);
            // Status 3 asks the view whether to continue; any other value goes straight to
            // printReject.
            if(3 == printInfo.getInterceptStatus()){
                Message msg2 = new Message();
                msg2.arg1 = HandleGetInterceptPrintResult.isContinuePrint.ordinal();
                // This message carries no obj, so handleMessage reads the response field.
                getHandler().sendMessage(msg2);
            }else{
                Message msg2 = new Message();
                msg2.arg1 = HandleGetInterceptPrintResult.printReject.ordinal();
                getHandler().sendMessage(msg2);
            }
        }else{
            // Only a failed response whose body, cast to HttpEntity, has a status code equal to
            // "502" ignoring case shows the no-print dialog. A null at any step (raw response,
            // body, status code) falls to showError instead.
            if(!response.isSucc() && response.getResponse()!= null && response.getResponse().body() != null && ((HttpEntity) response.getResponse().body()).getStatusCode() != null && "502".equalsIgnoreCase(((HttpEntity) response.getResponse().body()).getStatusCode())){
                Message msg = new Message();
                msg.arg1 = HandleGetInterceptPrintResult.showNoPrintDialog.ordinal();
                getHandler().sendMessage(msg);
            }else{
                Message msg = new Message();
                msg.arg1 = HandleGetInterceptPrintResult.showError.ordinal();
                msg.obj = response;
                getHandler().sendMessage(msg);
            }

        }
    }

    /**
     * Checks arg1 against each ordinal in turn, and an arg1 matching none calls nothing on the
     * view. Every message is then passed to the superclass handleMessage, whose result is
     * returned.
     */
    @Override
    public boolean handleMessage(Message msg){
        XLog.d(TAG,"msg.arg1 ==== " + msg.arg1);
        // obj takes priority over the field, so setPrintInfo and showError use the response they
        // were posted with even if a later getInfoAndPrint has replaced the field.
        @SuppressWarnings("unchecked")
        SimpleJsonResponse<PrintInfoRPTO> response = msg.obj instanceof SimpleJsonResponse
                ? (SimpleJsonResponse<PrintInfoRPTO>) msg.obj : this.response;
        // A setPrintInfo message with null data matches no later branch either, so the view
        // receives nothing for it.
        if(HandleGetInterceptPrintResult.setPrintInfo.ordinal() == msg.arg1 && response.getData() != null){
            XLog.d(TAG,HandleGetInterceptPrintResult.setPrintInfo.name());
            getView().setPrintInfo(response.getData());
        }else if(HandleGetInterceptPrintResult.isContinuePrint.ordinal() == msg.arg1){
            XLog.d(TAG,HandleGetInterceptPrintResult.isContinuePrint.name());
            getView().isContinuePrint();
        }else if(HandleGetInterceptPrintResult.printReject.ordinal() == msg.arg1){
            XLog.d(TAG,HandleGetInterceptPrintResult.printReject.name());
            getView().printReject();
        } else if(HandleGetInterceptPrintResult.showNoPrintDialog.ordinal() == msg.arg1){
            XLog.d(TAG,HandleGetInterceptPrintResult.showNoPrintDialog.name());
            getView().showNoPrintDailog();
        }else if(HandleGetInterceptPrintResult.showError.ordinal() == msg.arg1){
            XLog.d(TAG,HandleGetInterceptPrintResult.showError.name()+" : "+response.getError());
            getView().showError(response.getError());
        }
        return super.handleMessage(msg);
    }

    /**
     * Copies print info fields into a new RejectData, deriving the taking employee code, contact
     * numbers, addresses, mark, four code and value-added entries.
     */
    @Override
    public RejectData toPrintData(PrintInfoRPTO printInfoRPTO) {
        Token token = TinySet.get(Token.class);
        RejectData rejectData = new RejectData();
        rejectData.sn = token.sn;
        rejectData.staffCode = printInfoRPTO.getStaffCode();
        rejectData.takingEmpCode = printInfoRPTO.getRecScanManCode();
        rejectData.takingEmpName =  printInfoRPTO.getRecScanManName();
        // A code such as "S01.E02" splits on the dot and keeps "E02"; a code with no dot keeps the
        // full code already assigned above.
        if (TextUtils.isNotEmpty(printInfoRPTO.getRecScanManCode())) {
            String[] split = printInfoRPTO.getRecScanManCode().split("\\.");
            if(split.length > 1){
                rejectData.takingEmpCode = split[1];
            }

        }
        rejectData.printTime = DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime());
        rejectData.billCode = printInfoRPTO.getBillCode();
        rejectData.billCodeText = printInfoRPTO.getBillCode();
        rejectData.printBagaddr = printInfoRPTO.getBagAddr();
        rejectData.goodsName = printInfoRPTO.getGoodsName();
        rejectData.receiverName = printInfoRPTO.getReceiveName();
        // The receiver phone is used only when the mobile is null or empty; the sender line below
        // follows the same rule.
        rejectData.receiverMobile = android.text.TextUtils.isEmpty(printInfoRPTO.getReceiveMobile()) ?  printInfoRPTO.getReceivePhone() : printInfoRPTO.getReceiveMobile();
        // The four parts are joined with no separator, and a null part is appended as the text
        // "null" by string concatenation.
        rejectData.receiverAddress = printInfoRPTO.getReceiveProvince() + printInfoRPTO.getReceiveCity() + printInfoRPTO.getReceiveDistrict() + printInfoRPTO.getReceiveAddress();
        rejectData.senderName = printInfoRPTO.getSendName();
        rejectData.senderMobile = android.text.TextUtils.isEmpty(printInfoRPTO.getSendMobile()) ?  printInfoRPTO.getSendPhone() : printInfoRPTO.getSendMobile();
        rejectData.senderAddress = printInfoRPTO.getSendProvince() + printInfoRPTO.getSendCity() + printInfoRPTO.getSendDistrict() + printInfoRPTO.getSendAddress();
        rejectData.mark =  printInfoRPTO.getMark();
        rejectData.fourCode = printInfoRPTO.getFourCode();
        // A mark of exactly four space-separated parts, e.g. "A B C D", becomes mark "ABC" and
        // fourCode "D"; any other count keeps the mark and fourCode copied above.
        if (TextUtils.isNotEmpty(printInfoRPTO.getMark())) {
            String[] array = printInfoRPTO.getMark().split(" ");
            if(array.length == 4){
                rejectData.mark = array[0]+array[1]+array[2];
                rejectData.fourCode = array[3];
            }

        }
        rejectData.remark = printInfoRPTO.getRemark();
        rejectData.merchantName = printInfoRPTO.getPartnerName();
        List<RejectData.AppreciationTypesDTO> appreciationTypesDTOList = new ArrayList<>();
        List<PrintInfoRPTO.VasInfoVo> vasInfoVos = printInfoRPTO.getVasInfoVos();
        // Each entry adds its type; arrivalFee takes the 到付件 entry's amount and codAmount the
        // 代收货款 entry's.
        if( vasInfoVos != null && vasInfoVos.size() > 0){
            for (PrintInfoRPTO.VasInfoVo vasInfoVo : vasInfoVos) {
                RejectData.AppreciationTypesDTO appreciationTypesDTO = new RejectData.AppreciationTypesDTO();
                appreciationTypesDTO.type = vasInfoVo.getVasType();
                // When several entries share one of these types, the last entry's amount is kept.
                if (vasInfoVo.getVasType() == NewAddedServiceType.ARRIVE_PAYMENT.getType()) {
                    rejectData.arrivalFee = vasInfoVo.getAmount();
                } else if (vasInfoVo.getVasType() == NewAddedServiceType.COLLECT_RECEIVE.getType()) {
                    rejectData.codAmount = vasInfoVo.getAmount();
                }
                appreciationTypesDTOList.add(appreciationTypesDTO);
            }
        }
        // With no entries the list is empty, never null.
        rejectData.appreciationTypes = appreciationTypesDTOList;
        return rejectData;
    }

    /**
     * 打印后要做的
     * 1.添加一条拒收完结记录
     * 2.添加一条打印完结后回传的记录
     */
    @Override
    public void afterPrinted(PrintInfoRPTO printInfoRPTO, int rejectFunctionType, int printFunctionType) {
        PrintRejectUMneg.print("打印成功-" + printInfoRPTO.getBillCode());
        getView().getController().showToast("打印成功", PDAToast.Action.SUCCESS);
        getView().clearBillText();
        // The rejection record is queued before the print callback record.
        createRejectRecord(printInfoRPTO, rejectFunctionType);
        printSuccess(printInfoRPTO, printFunctionType);
    }

    /**
     * Builds a REJECTION_SCAN record for the unified upload API. The user code joins company code
     * and user code with a dot, e.g. "100" and "2001" give "100.2001".
     */
    public void createRejectRecord(PrintInfoRPTO printInfoRPTO, int rejectFunctionType){
        Token token = TinySet.get(Token.class);
        TUploadPool tupload = new TUploadPool();
        tupload.setScanType(ScanType.REJECTION_SCAN.getType());
        tupload.setFunctionType(rejectFunctionType);
        tupload.setScanUserCode(token.u_company_code + "." + token.u_code);
        tupload.setScanSiteCode(token.u_company_code);
        tupload.setScanTime(TimeManager.getInstance().getTime());
        tupload.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        tupload.setBillCode(printInfoRPTO.getBillCode());
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(tupload);
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(tupload.getBillCode()));
        // When the query for a REJECTION_SCAN record with this bill code returns non-null, nothing
        // is queued, so printing the same bill again adds no second rejection task.
        if (null != PDAUploadManager.getInstance().query(ScanType.REJECTION_SCAN, taskModel.getWhere())) {
            return;
        }
        PDAUploadManager.getInstance().createUploadTask(taskModel);
    }

    private void printSuccess(PrintInfoRPTO printInfoRPTO, int printFunctionType){
        createPrintResultRecord(printInfoRPTO, printFunctionType);
    }

    /**
     * Unlike the rejection record, this one uses the callback bill code and the PRINT_CALLBACK API
     * type, and it has no existing-record check, so each call queues a task.
     */
    public void createPrintResultRecord(PrintInfoRPTO printInfoRPTO, int printFunctionType){
        //添加一条打印完结后回传的记录
        Token token = TinySet.get(Token.class);
        TUploadPool tupload = new TUploadPool();
        tupload.setScanType(ScanType.PRINT_RECORD.getType());
        tupload.setFunctionType(printFunctionType);
        tupload.setScanUserCode(token.u_company_code + "." + token.u_code);
        tupload.setScanSiteCode(token.u_company_code);
        tupload.setScanTime(TimeManager.getInstance().getTime());
        tupload.setUploadApiType(UploadApiType.PRINT_CALLBACK.getType());
        tupload.setBillCode(printInfoRPTO.getCallBackBillCode());
        TaskModel task2 = new TaskModel();
        task2.setRecord(tupload);
        task2.setWhere(TUploadPoolDao.Properties.BillCode.eq(tupload.getBillCode()));
        // Sets the once-upload and offline-upload flags, which the rejection task leaves unset.
        task2.setOnceUpload(true);
        task2.setNeedOfflineUpload(true);
        PDAUploadManager.getInstance().createUploadTask(task2);
    }



}
