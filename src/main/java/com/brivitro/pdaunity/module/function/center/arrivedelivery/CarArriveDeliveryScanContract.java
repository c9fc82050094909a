/*
 * Presenter/view contract for car-arrival delivery scanning. The view hands the presenter raw
 * input text, plus load-cache, export and delete requests. The presenter answers through the View
 * callbacks with TCarArriveDelivery records, error and success signals, and tip messages.
 */
package com.brivitro.pdaunity.module.function.center.arrivedelivery;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.arrivedelivery.TCarArriveDelivery;

import java.util.List;

/**
 * @description: 到车交货
 */
public class CarArriveDeliveryScanContract {

    interface Presenter extends MvpPresenter<View> {

        void loadCache();

        void addData(String data);

        void export();

        void delete(TCarArriveDelivery delivery);

    }

    interface View extends MvpView {

        void addDataToList(TCarArriveDelivery delivery);

        void showScanError(String message);

        void showScanSuccess();

        void deleteSuccess(TCarArriveDelivery delivery);

        void showTipDailog(String message);

        void addCacheToList(List<TCarArriveDelivery> list);
    }

}
