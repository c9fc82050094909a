/*
 * Fetches print data for a scanned bill code, turns it into a print slip and queues upload records
 * for the print. getInfoAndPrint calls GetPrintInfoManager and then posts handler messages. Each
 * message's arg1 holds an ordinal of HandleGetInterceptPrintResult, and handleMessage maps each
 * ordinal back to one View callback. The view first receives the data and then one follow-up: ask
 * about interception, print a reject slip, print a normal slip, or show an error. toPrintData and
 * afterPrinted are called through the contract. afterPrinted logs an analytics event, updates the
 * view and queues two upload records built from the login Token read through TinySet.
 */
package com.brivitro.pdaunity.module.function.pub.print.damage;

import android.os.Message;
import android.util.Log;

import com.brivitro.db.addedservice.addedservice.NewAddedServiceType;
import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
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

public class PrintDamagePresenter extends AbstractPresenter<PrintDamageScanContract.View> implements PrintDamageScanContract.Presenter {
    private static final String TAG = "PrintOrderScanPresenter";

    @Override
    public void onCreate() {

    }

    /**
     * Written on each getInfoAndPrint call. Each queued message carries its own data or response
     * in obj, so handleMessage shows the result it was posted for.
     */
    private volatile SimpleJsonResponse<PrintInfoRPTO> response;

    /**
     * 获取信息并打印
     * @param billCode 运单号
     * @param functionType 功能码
     */
    @Override
    public void getInfoAndPrint(String billCode, int functionType) {
        XLog.d(TAG, "getInfoAndPrint");
        SimpleJsonResponse<PrintInfoRPTO> result = GetPrintInfoManager.getInstance().getPrintInfo(billCode, functionType);
        response = result;
        PrintInfoRPTO data = result.getData();
        // Success alone is not enough: the data must also be non-null, otherwise the error branch
        // runs.
        if (result.isSucc() && data != null) {
            //设置打印的信息
            Message message = new Message();
            // The fetched object travels in obj, and arg1 carries the ordinal that handleMessage
            // compares against.
            message.obj = data;
            message.arg1 = HandleGetInterceptPrintResult.setPrintInfo.ordinal();
            getHandler().sendMessage(message);
            //需要看拦截内容
            if (3 == data.getInterceptStatus()) {
                // This status sends no print message; the view is only asked whether to continue,
                // while any other status goes straight to choosing a slip type.
                Message message1 = new Message();
                message1.arg1 = HandleGetInterceptPrintResult.isContinuePrint.ordinal();
                getHandler().sendMessage(message1);
            } else {
                Message message1 = new Message();
                // Transfer type "0" selects the reject slip; any other value, null included since
                // equals is called on the literal, selects the normal slip.
                if ("0".equals(data.getTransferType())) {
                    // 打印退件单
                    message1.arg1 = HandleGetInterceptPrintResult.printReject.ordinal();
                } else {
                    // 打印普通单号
                    message1.arg1 = HandleGetInterceptPrintResult.printNormal.ordinal();
                }
                // Posted after the setPrintInfo message on the same handler, so the view has the
                // data before the print callback runs.
                getHandler().sendMessage(message1);
            }
        } else {
            Message message = new Message();
            // The whole response goes in obj because the showError branch casts obj back to
            // SimpleJsonResponse to read its error; this branch also covers a successful reply
            // with null data.
            message.obj = result;
            message.arg1 = HandleGetInterceptPrintResult.showError.ordinal();
            getHandler().sendMessage(message);
        }
    }

    /**
     * 接收到界面消息
     * @param msg 消息信息
     * @return 是否消费掉
     */
    @Override
    public boolean handleMessage(Message msg) {
        XLog.d(TAG, "msg.arg1 ==== " + msg.arg1);
        // 根据handle结果选择
        if (HandleGetInterceptPrintResult.setPrintInfo.ordinal() == msg.arg1 && msg.obj != null) {
            XLog.d(TAG, HandleGetInterceptPrintResult.setPrintInfo.name());
            // The null check on obj means a setPrintInfo message without data reaches no view
            // callback, since its ordinal matches no other branch.
            getView().setPrintInfo((PrintInfoRPTO) msg.obj);
        } else if (HandleGetInterceptPrintResult.isContinuePrint.ordinal() == msg.arg1) {
            XLog.d(TAG, HandleGetInterceptPrintResult.isContinuePrint.name());
            // 询问是否拦截打印
            getView().isContinuePrint();
        } else if (HandleGetInterceptPrintResult.printReject.ordinal() == msg.arg1) {
            XLog.d(TAG, HandleGetInterceptPrintResult.printReject.name());
            // 打印退件单
            getView().printReject();
        } else if (HandleGetInterceptPrintResult.printNormal.ordinal() == msg.arg1) {
            XLog.d(TAG, HandleGetInterceptPrintResult.printNormal.name());
            // 打印普通单号
            getView().printNormal();
        } else if (HandleGetInterceptPrintResult.showNoPrintDialog.ordinal() == msg.arg1) {
            // 弹个框
            XLog.d(TAG, HandleGetInterceptPrintResult.showNoPrintDialog.name());
            getView().showNoPrintDailog();
        } else if (HandleGetInterceptPrintResult.showError.ordinal() == msg.arg1) {
            // Only the failure branch of getInfoAndPrint posts this ordinal, and it always puts a
            // SimpleJsonResponse in obj, which this cast relies on.
            SimpleJsonResponse<?> result = (SimpleJsonResponse<?>) msg.obj;
            XLog.d(TAG, HandleGetInterceptPrintResult.showError.name() + " : " + result.getError());
            getView().showError(result.getError());
        }

        // Every message, handled above or not, is still passed to the parent, and the parent's
        // return value decides whether it counts as consumed.
        return super.handleMessage(msg);
    }

    /** 快递异常信息*/
    @Override
    public RejectData toPrintData(PrintInfoRPTO rpto) {
        // The scanner serial number comes from the stored login Token, not from the fetched data.
        Token token = TinySet.get(Token.class);
        RejectData data =  new RejectData();

        // 设置打印中的扫描员信息
        data.sn = token.sn;
        data.staffCode = rpto.getStaffCode();
        // 揽件员id处理，只保留点号后的部分
        data.takingEmpCode = rpto.getRecScanManCode();
        data.takingEmpName = rpto.getRecScanManName();

        if (TextUtils.isNotEmpty(rpto.getRecScanManCode())) {
            // Splits on a literal dot: "A.B" gives "B", "A.B.C" also gives "B", and a code without
            // a dot stays whole.
            String[] codeSplit = rpto.getRecScanManCode().split("\\.");
            if (codeSplit.length > 1) {
                data.takingEmpCode = codeSplit[1];
            }
        }

        // Uses TimeManager's clock, the same source as the scan time of both upload records.
        data.printTime = DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime());
        data.billCode = rpto.getBillCode();
        // 设置运单号文案
        data.billCodeText = rpto.getBillCode();
        data.printBagaddr = rpto.getBagAddr();

        // 商品
        data.goodsName = rpto.getGoodsName();

        // 接件人处理
        data.receiverName = rpto.getReceiveName();
        // The mobile number is preferred; the phone number is used only when the mobile is null or
        // empty.
        data.receiverMobile = android.text.TextUtils.isEmpty(rpto.getReceiveMobile()) ? rpto.getReceivePhone() : rpto.getReceiveMobile();
        // Province, city, district and street are joined with no separator into one address line.
        data.receiverAddress = rpto.getReceiveProvince() + rpto.getReceiveCity() + rpto.getReceiveDistrict() + rpto.getReceiveAddress();

        // 寄件人处理
        data.senderName = rpto.getSendName();
        // Same rule as for the receiver: the phone number is used only when the mobile is null or
        // empty.
        data.senderMobile = android.text.TextUtils.isEmpty(rpto.getSendMobile()) ? rpto.getSendPhone() : rpto.getSendMobile();
        data.senderAddress = rpto.getSendProvince() + rpto.getSendCity() + rpto.getSendDistrict() + rpto.getSendAddress();

        // mark and fourCode keep the fetched values unless the mark splits into exactly four
        // parts.
        data.mark = rpto.getMark();
        data.fourCode = rpto.getFourCode();
        if (TextUtils.isNotEmpty(rpto.getMark())) {
            // Splits on single spaces: "A B C D" gives mark "ABC" and fourCode "D"; three or five
            // parts, or a double space that makes an empty part, leave both fields as fetched.
            String[] markSplit = rpto.getMark().split(" ");
            if (markSplit.length == 4) {
                data.mark = markSplit[0]+markSplit[1]+markSplit[2];
                data.fourCode = markSplit[3];
            }
        }

        data.remark = rpto.getRemark();

        // 快递公司
        data.merchantName = rpto.getPartnerName();
        //设置增值服务类型
        List<RejectData.AppreciationTypesDTO> list = new ArrayList<>();
        List<PrintInfoRPTO.VasInfoVo> vasInfoVos = rpto.getVasInfoVos();
        if (vasInfoVos != null && vasInfoVos.size() > 0) {
            // Each entry adds its type; the arrival fee comes from the 到付件 entry and the COD
            // amount from the 代收货款 entry. A null or empty list leaves an empty type list and the
            // amounts unset.
            for (PrintInfoRPTO.VasInfoVo vas : vasInfoVos) {
                RejectData.AppreciationTypesDTO type = new RejectData.AppreciationTypesDTO();
                type.type = vas.getVasType();
                if (vas.getVasType() == NewAddedServiceType.ARRIVE_PAYMENT.getType()) {
                    data.arrivalFee = vas.getAmount();
                } else if (vas.getVasType() == NewAddedServiceType.COLLECT_RECEIVE.getType()) {
                    data.codAmount = vas.getAmount();
                }
                list.add(type);
            }
        }

        // Always set, as an empty list when there are no value-added services.
        data.appreciationTypes = list;

        return data;
    }

    @Override
    public void afterPrinted(PrintInfoRPTO printInfoRPTO, int rejectFunctionType, int printFunctionType) {
        // The event label becomes 无头件打单-打印成功- followed by the bill code.
        PrintDamageUMneg.print("打印成功-" + printInfoRPTO.getBillCode());
        getView().getController().showToast("打印成功", PDAToast.Action.SUCCESS);
        getView().clearBillText();
        // The reject record uses getBillCode while the print record uses getCallBackBillCode, and
        // each gets its own function type from the caller.
        createRejectRecord(printInfoRPTO, rejectFunctionType);
        printSuccess(printInfoRPTO, printFunctionType);
    }

    /**
     * Queues one REJECTION_SCAN upload per bill code; if the upload manager already holds a
     * rejection record for that bill code, it returns without creating a task or telling the view.
     */
    public void createRejectRecord(PrintInfoRPTO data, int functionType) {
        Token token = TinySet.get(Token.class);
        TUploadPool uploadPool = new TUploadPool();
        uploadPool.setScanType(ScanType.REJECTION_SCAN.getType());
        uploadPool.setFunctionType(functionType);
        // Company code and user code joined by a dot, e.g. "C1" and "U9" give "C1.U9"; the site
        // code is the company code alone.
        uploadPool.setScanUserCode(token.u_company_code + "." + token.u_code);
        uploadPool.setScanSiteCode(token.u_company_code);
        uploadPool.setScanTime(TimeManager.getInstance().getTime());
        uploadPool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        uploadPool.setBillCode(data.getBillCode());
        TaskModel model = new TaskModel();
        model.setRecord(uploadPool);

        // The same bill-code condition serves both the duplicate check below and the task model.
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(uploadPool.getBillCode()));

        // 已有退件记录则不重复创建
        if (PDAUploadManager.getInstance().query(ScanType.REJECTION_SCAN, model.getWhere()) != null) {
            return;
        }

        UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(model);
        // A failure is logged and also passed to the view through setScanError.
        switch (createResult.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + createResult.msg);
                getView().setScanError(createResult.msg);
                break;
        }
    }

    private void printSuccess(PrintInfoRPTO rpto, int printFunctionType) {
        createPrintResultRecord(rpto, printFunctionType);
    }

    /**
     * Queues a PRINT_RECORD upload keyed on the callback bill code, with the once-upload and
     * offline-upload flags set; there is no duplicate check and the create result is not read.
     */
    public void createPrintResultRecord(PrintInfoRPTO data, int functionType) {

        Token token = TinySet.get(Token.class);
        TUploadPool uploadPool = new TUploadPool();
        uploadPool.setScanType(ScanType.PRINT_RECORD.getType());
        uploadPool.setFunctionType(functionType);
        uploadPool.setScanUserCode(token.u_company_code + "." + token.u_code);
        uploadPool.setScanSiteCode(token.u_company_code);
        uploadPool.setScanTime(TimeManager.getInstance().getTime());
        uploadPool.setUploadApiType(UploadApiType.PRINT_CALLBACK.getType());
        uploadPool.setBillCode(data.getCallBackBillCode());
        TaskModel model = new TaskModel();
        model.setRecord(uploadPool);
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(uploadPool.getBillCode()));
        model.setOnceUpload(true);
        model.setNeedOfflineUpload(true);
        PDAUploadManager.getInstance().createUploadTask(model);
    }

    /**
     * Constants travel as ordinal() in Message.arg1 and are compared by ordinal in handleMessage,
     * so sender and receiver stay in step when constants are added or reordered.
     */
    private enum HandleGetInterceptPrintResult {
        //设置打印数据
        setPrintInfo,
        //询问是否拦截打印
        isContinuePrint,
        //打印退件单
        printReject,
        //打印普通单号
        printNormal,
        //暂时不打印
        showNoPrintDialog,
        //错误
        showError
    }
}
