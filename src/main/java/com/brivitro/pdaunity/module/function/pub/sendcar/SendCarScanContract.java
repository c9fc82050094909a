/*
 * Declares the MVP contract for send-car scanning. The presenter receives each finished field
 * entry (car sign, source sign, remain, next site, car mount, batch number or car code), each with
 * an int vibratory value. It answers through View calls that show, clear or focus those same
 * fields and open dialogs. Dialog methods that take a DialogInterface.OnClickListener let the
 * presenter decide what runs when a button is pressed. Both interfaces are package-private, so
 * only code in this package can implement or use them.
 */
package com.brivitro.pdaunity.module.function.pub.sendcar;

import android.content.DialogInterface;

import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

public class SendCarScanContract {


    interface View extends MvpView {

        void showCarSign(String carSign);

        void setCarSignFocus();

        void cleanCarSign();

        ScanControllerV1 getController();

        void addScanRecordToList(TUploadPool uploadPool, boolean scan);

        void cleanSrcSign();

        void cleanRemain();

        void showSrcSign(String srcSign);

        void setRemainFocus();

        void setSrcSignFocus();

        void setSrcSignEnable(boolean enable);

        void showRemain(String remain);

        @UseHandler
        void showCarLineSelectDialog(String[] clientLines);

        void setItemCarMountFocus();

        void cleanCarMount();

        void showCarMount(String carMount, String clientLine);

        void setBatchNumberFocus();

        void cleanBatchNumber();

        @UseHandler
        void showLineCode(String clientLine);

        void setCarCodeFocus();

        void showCarCode(String carMount, String clientLine);

        void cleanLineCodeInput();

        /**
         * Overloaded with showError(String); this form takes no message.
         */
        void showError();

        /**
         * The listener passed in decides what happens when a dialog button is pressed, here when a
         * car mount record needs a bound position.
         */
        void showNeedBindPosition(TUploadPool carMountUploadPool, DialogInterface.OnClickListener listener);

        void showNextSiteInfo(TSiteInfo nextSite);

        void showSrcSignEquleCarSignDialog();

        void showBatchNumber(String newBatchNumber);

        void showBatchNumberEmptyDialog(DialogInterface.OnClickListener listener);

        void showNotCarCodeInfoDialog();

        void showCheckDepartDialog(String errorMsg, DialogInterface.OnClickListener listener);

        void showSuccess();

        void showLoadCarFailed(String message);

        void showError(String message);

        void showBatchNumberFailDialog(String errorMsg, DialogInterface.OnClickListener listener);

        void showToast(String msg);

        void showMaxVolume(String carCodeRuleName);
    }

    interface Presenter extends MvpPresenter<View> {

        void carLineItemClick(int itemPos);

        void selectCarLine();

        void setPassEnable(boolean enable);

        void carSignComplete(String carSign, int vibratory);

        void srcSignComplete(String srcSign, int vibratory);

        void remainComplete(String remain, int vibratory);

        void nextSiteComplete(String nextSite, int vibratory);

        void carMountComplete(String carChainNo, int vibratory);

        void batchNumberComplete(String batchNumber, int vibratory);

        void carCodeComplete(String carMountNo, String clientLine, int vibratory);

        void complete(int vibratory);

        void bindSuccess();

        boolean checkLoadCarSwitch();

        /**
         * Returns whether the given record may be deleted, so the decision stays with the
         * presenter.
         */
        boolean canDoDelete(TUploadPool data);

        void cleanCarLine();
    }
}
