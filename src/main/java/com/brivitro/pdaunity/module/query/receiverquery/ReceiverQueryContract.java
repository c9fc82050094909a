/*
 * Pairs the receiver lookup view callbacks with the single presenter entry point checkBillCode,
 * which drives them.
 */
package com.brivitro.pdaunity.module.query.receiverquery;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.http.rpto.scansh.QueryReceiverRPTO;

import java.util.List;

public class ReceiverQueryContract {
    interface View extends MvpView {

        void showTipToast(String message);

        /**
         * An empty message is allowed; the fragment then shows its default no-record text.
         */
        void showDialog(String message);

        void scanSuccess();

        void scanError();

        void dismissProgress();

        void showProgress();

        /**
         * The whole list is one waybill's result; null or empty clears the screen.
         */
        void refreshList(List<QueryReceiverRPTO> markList);

    }

    interface Presenter extends MvpPresenter<View> {
        void checkBillCode(String billCode);
    }
}
