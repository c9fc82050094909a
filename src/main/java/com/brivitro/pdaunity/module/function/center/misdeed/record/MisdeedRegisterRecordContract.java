/*
 * Declares the history screen's MVP pair. The view only needs to show a list of stored yellow
 * bills, and the presenter adds no methods.
 */
package com.brivitro.pdaunity.module.function.center.misdeed.record;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.misdeed.TYellowBill;

import java.util.List;

public class MisdeedRegisterRecordContract {

    interface View extends MvpView{
        void showList(List<TYellowBill> data);
    }

    interface Presenter extends MvpPresenter<View> {
    }

}
