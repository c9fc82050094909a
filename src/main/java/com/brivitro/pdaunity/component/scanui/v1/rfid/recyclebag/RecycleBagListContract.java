/*
 * Declares the view and presenter interfaces for a screen that collects recycle-bag codes from
 * RFID tags and barcodes and uploads them. RecycleBagListPresenter implements Presenter: it keeps
 * the scanned and pending lists and calls View for list updates, dialogs and progress. Both
 * interfaces are package-private.
 */
package com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.http.rpto.rfid.RfidRPTO;

import java.util.List;

public class RecycleBagListContract {

    interface View extends MvpView {
        void addData(String code, int size);

        void updateUploadedNum(int size);

        /**
         * In RecycleBagListPresenter, true makes startUpload ask for confirmation once the scans
         * exceed the task count.
         */
        boolean getCheckSumNum();

        void clearEditText();

        void setScanError();

        void showUploadDialog();

        void dismissUploadDialog();

        void showDialog(String msg);

        void showMassage(String msg);

        void showRepaireTypes(String[] repaireTypes);

        void updateList(List<String> list);

        void onUploadSuccess();

        void clearList();

        void showDialogForExit();
    }

    interface Presenter extends MvpPresenter<View> {

        void getReapireTypes();

        void onRfidScan(String code);

        void onScan(String code);

        void startUpload(boolean hasPicture, boolean needUploadImage);

        void setType(int type);

        void setBatchNo(String batchNo);

        void setRfidInfo(RfidRPTO rfidInfo);

        void setSumNum(int sumNum);

        void setPictureList(List<String> list);

        void setRepaireType(String type);

        /**
         * Returns how many scanned codes remain after the pending ones are dropped; removeData
         * returns the same kind of count.
         */
        int onClear();

        List<String> getPictureList();

        int removeData(String code);

        int hasUploadData();

        void upload(boolean hasPicture);

        String hasAllScaned();


    }
}
