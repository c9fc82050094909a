/*
 * Tracks the codes scanned during a stock check and uploads them in batches. A set of every
 * accepted code blocks repeats, while a synchronized pending list holds the codes that are not yet
 * uploaded. upload() shows the progress dialog and runs uploadDatas on a pool thread. That method
 * moves each batch either to the uploaded list or to a failure list, then restores the failures
 * and asks the view whether to retry.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.stockcheck;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StockCheckPresenter extends AbstractPresenter<StockCheckContract.View> implements StockCheckContract.Presenter {

    private static final String TAG = "RecycleBagListPresenter";

    /**
     * This holds every code accepted this session, including uploaded ones, so an uploaded code
     * still counts as a repeat and the set's size is the total.
     */
    private Set<String> rfidList = new HashSet<>();

    /**
     * This list is synchronized because the worker thread removes entries while the UI thread may
     * still add scans.
     */
    protected List<String> uploadList = Collections.synchronizedList(new ArrayList<String>());

    protected List<String> uploadedList = new ArrayList<>();

    /**
     * Failed batches wait here so that the upload loop can finish; they go back into uploadList
     * afterwards.
     */
    private List<String> uploadFailList = new ArrayList<>();

    @Override
    public void onCreate() {

    }

    @Override
    public void onRfidScan(String rfid) {
        if (!CheckRuleManager.getInstance().checkRFIDCode(rfid)) {
            return;
        }
        // Set.add returns false for a code already seen, so a repeated read changes nothing.
        if (rfidList.add(rfid)) {
            uploadList.add(rfid);
            getView().addData(rfid, rfidList.size(), uploadList.size());
        }
    }

    @Override
    public void onScan(String rfid) {
        if (CheckRuleManager.getInstance().checkRFIDCode(rfid)) {
            if (rfidList.add(rfid)) {
                uploadList.add(rfid);
                getView().addData(rfid, rfidList.size(), uploadList.size());
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                getView().clearEditText();
            } else {
                RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
            }
        } else {
            getView().setScanError();
            getView().clearEditText();
        }
    }

    @Override
    public int onClear() {
        // The pending codes are removed from the set and the uploaded ones stay, so the size
        // returned counts only uploaded codes.
        rfidList.removeAll(uploadList);
        uploadList.clear();
        return rfidList.size();
    }

    @Override
    public void startUpload() {
        if (uploadList.size() == 0)
            getView().showMassage("没有未传数据");
        else
            upload();
    }


    @Override
    public int hasUploadData() {
        return uploadList.size();
    }

    @Override
    public int[] removeData(String rfid) {
        rfidList.remove(rfid);
        uploadList.remove(rfid);
        return new int[]{rfidList.size(), uploadList.size()};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void upload() {
        getView().showUploadDialog();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadDatas();
            }
        });
    }

    private void uploadDatas() {
        List<String> list = new ArrayList<>();
        // Batches hold at most 500 codes; for example, 1200 pending codes are sent as 500, 500 and
        // 200. Each batch is copied while the list lock is held.
        while (uploadList.size() > 0) {
            synchronized (uploadList) {
                if (uploadList.size() > 500) {
                    list.clear();
                    list.addAll(uploadList.subList(0, 500));
                } else {
                    list.clear();
                    list.addAll(uploadList);
                }
            }
            SimpleJsonResponse<String> response = HttpManager.get(ScanShRequest.class).recycleBagUpload(list);
            response.execute();
            if (response.isSucc()) {
                uploadedList.addAll(list);
                // Both branches remove the batch, so uploadList shrinks on every pass and the loop
                // ends even when every request fails.
                uploadList.removeAll(list);
                getView().updateUploadedNum(uploadedList.size(), uploadList.size());
            } else {
                uploadFailList.addAll(list);
                uploadList.removeAll(list);
            }
        }
        getView().dismissUploadDialog();
        if (uploadFailList.size() > 0) {
            uploadList.addAll(uploadFailList);
            uploadFailList.clear();
            // The view shows at most the first ten failed codes. For example, 25 failures list ten
            // rows, while the dialog reports 25.
            if (uploadList.size() < 10) {
                getView().updateList(uploadList);
            } else {
                getView().updateList(uploadList.subList(0, 10));
            }
            getView().showDialog(uploadList.size() + "条数据上传失败，是否重新上传?");
        } else {
            getView().clearList();
            getView().onUploadSuccess();
        }
    }


}
