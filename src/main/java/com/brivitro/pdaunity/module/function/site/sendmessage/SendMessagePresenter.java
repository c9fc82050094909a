/*
 * Validates scanned waybill codes, tracks which codes are already listed and fetches the receiver
 * name and mobile for checked rows. Accepted scans become checked rows handed to the view through
 * addData. The view calls removeData whenever it drops a row, so codeSet follows the listed codes.
 * The receiver lookup joins the checked codes into one request and writes the answers into the
 * view's own row objects before asking it to refresh. Each scan outcome plays its own sound.
 */
package com.brivitro.pdaunity.module.function.site.sendmessage;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.pdazto.PDAZTOInfoRequest;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ReceiverInfoRPTO;
import com.brivitro.pdaunity.component.scanui.v1.base.list.checkbox.ScanCheckBoxDetail;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SendMessagePresenter extends AbstractPresenter<SendMessageContract.View> implements SendMessageContract.Presenter {

    private static final String TAG = "SendMessagePresenter";

    /**
     * Codes currently listed; used both to reject repeats and to cap the list at ten.
     */
    private Set<String> codeSet = new HashSet<>();

    @Override
    public void onCreate() {

    }

    @Override
    public void onScan(String billCode) {
        // A code must pass the bill-code rule and must not match the package-code rule.
        if (!CheckRuleManager.getInstance().checkBillCode(billCode) || CheckRuleManager.getInstance().checkPackageCode(billCode)) {
            setScanError();
            getView().showToast("运单号校验失败");
            return;
        }
        // This runs before the duplicate test, so with 10 codes held even a repeat scan gets the
        // limit message; a size of 10 blocks the eleventh code.
        if (codeSet.size() > 9) {
            getView().showToast("每次最多添加十条数据");
            setScanError();
            return;
        }

        // add returns false for a code already held, and that case plays the repeat sound instead
        // of adding a row.
        if (codeSet.add(billCode)) {
            setScanSuccess();
            ScanCheckBoxDetail detail = new ScanCheckBoxDetail();
            detail.billCode = billCode;
            detail.isChecked = true;
            getView().addData(detail);
        } else {
            setScanRepeat();
        }
    }

    @Override
    public void removeData(String billCode) {
        codeSet.remove(billCode);
    }

    @Override
    public void queryReceiverInfo(List<ScanCheckBoxDetail> unSelectedList) {
        // Checked rows are the full list minus unSelected, removed by equality.
        List<ScanCheckBoxDetail> list = new ArrayList<>();
        list.addAll(getView().getList());
        list.removeAll(unSelectedList);
        String billCodeStr = "";
        for (ScanCheckBoxDetail detail : list) {
            billCodeStr = billCodeStr + detail.billCode + "|";
        }
        // Drops the trailing separator: codes A and B give "A|B|", then "A|B". This needs at least
        // one checked row, and the view's query button returns early when none is checked.
        String billCode = billCodeStr.substring(0, billCodeStr.length() - 1);

        SimpleJsonCallback<List<ReceiverInfoRPTO>> callback = new SimpleJsonCallback<List<ReceiverInfoRPTO>>() {
            @Override
            public void onSuccess(boolean success, String message, List<ReceiverInfoRPTO> result) {
                super.onSuccess(success, message, result);
                getView().dismissProgressDialog();
                // Matches each answer by bill code against the view's whole list and sets the
                // fields on those row objects in place. Rows with no answer keep their earlier
                // values.
                List<ScanCheckBoxDetail> list = getView().getList();
                // A null or empty result is reported as a failure to fetch.
                if (result != null && result.size() > 0) {
                    for (ReceiverInfoRPTO rpto : result) {
                        for (ScanCheckBoxDetail detail : list) {
                            if (TextUtils.equals(rpto.billCode, detail.billCode)) {
                                detail.receiverName = rpto.receiveName;
                                detail.receiverPhoneNumber = rpto.receiveMobile;
                            }
                        }
                    }
                    getView().updateData();
                } else {
                    getView().showToast("收件人信息获取失败,请稍候再试");
                }
            }

            @Override
            public void onFailure(boolean success, String message, String code, List<ReceiverInfoRPTO> result) {
                super.onFailure(success, message, code, result);
                getView().dismissProgressDialog();
                getView().showToast(message);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                getView().dismissProgressDialog();
                getView().showToast("网络异常");
            }
        };
        // The dialog is shown before the request, and each callback path dismisses it.
        getView().showProgressDialog();
        HttpManager.get(PDAZTOInfoRequest.class).getReceiverInfo(billCode, callback);
    }

    @Override
    public List<ScanCheckBoxDetail> getMessageList(List<ScanCheckBoxDetail> unSelectedList) {
        // Starts from the checked rows, the full list minus unSelected.
        List<ScanCheckBoxDetail> list = new ArrayList<>();
        list.addAll(getView().getList());
        list.removeAll(unSelectedList);
        // Walks backwards, dropping rows that lack either a phone number or a name without
        // shifting the indices still to check.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(list.get(i).receiverPhoneNumber) || TextUtils.isEmpty(list.get(i).receiverName)) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * 播放扫描失败提示音
     */
    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    /**
     * 播放扫描成功提示音
     */
    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    /**
     * 播放重复扫描提示音
     */
    protected void setScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }
}
