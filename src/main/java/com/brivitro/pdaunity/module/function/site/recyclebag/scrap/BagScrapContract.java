/*
 * Defines the MVP pair for the bag scrap screen. The fragment implements View and carries out the
 * UI commands and results it receives. The presenter implements Presenter: it holds the accepted
 * RFID and the picture paths, validates input and performs the upload.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.scrap;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;

import java.util.List;

public class BagScrapContract {

    interface View extends MvpView {
        void setBagCheckSuccess(String barCode);
        void showDialog(String massage);
        void showMassage(String msg);
        void onUploadSuccess();
        void clearImage();
        void clearEditText();
        void setScanError();
        void showUploadDialog();
        void dismissUploadDialog();
        void showNoPictureDailog();
    }

    interface Presenter extends MvpPresenter<View> {
        void rfidComplete(String id);
        void upload();
        List<String> getPictureList();
        void setPictureList(List<String> list);
    }
}
