/*
 * Declares the view and presenter contract for the non-contract receive flow. The presenter checks
 * identity, phone and bill-code input and reports each outcome through the matching View callback.
 * The view supplies the function type used when records are built.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.realname;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.scan.CertificateType;

/**
 * 非协约收件
 */
public class RealNameReceiveContract {
    /**
     * checkPhoneNumResult and checkBillCodeResult are called whether or not the input passed, so
     * an implementation must read isPass before it uses msg.
     */
    interface View extends MvpView {
        int getFunctionType();

        void takeIdentityCard();

        void checkIdentityFail(String msg);

        void checkPhoneNumResult(String phoneNum, boolean senderPhone, boolean isPass, String msg);

        void checkBillCodeResult(String billCode, boolean isPass, String msg);

        void addScanRecordToList(TUploadPool record, boolean isReplace);

        void showError(String msg);
    }

    /**
     * loadDefault must run before getTypes and getDefaultType, which only return what it computed.
     * hasUpdate returns true when deletion is blocked.
     */
    interface Presenter extends MvpPresenter<View> {
        String[] getTypes();

        CertificateType getDefaultType();

        void loadDefault();

        void startBaiduLocation();

        void destoryBaiduLocation();

        void checkIdentity(String name, String num);

        void saveIdentityInfo(String name, String sex, String adress, String identityNumber, String identityPicPath);

        void checkPhoneNum(String text, boolean sender);

        void checkBillCode(String billCode);

        void onComplete(String idType, String goodsPhotoPath, String receiverCity, String billCode);

        boolean hasUpdate(String billCode);
    }
}
