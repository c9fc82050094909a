/*
 * Loads every stored yellow bill from YellowBillTable when the presenter is created and hands the
 * result to the view unfiltered; the query runs on whichever thread calls onCreate.
 */
package com.brivitro.pdaunity.module.function.center.misdeed.record;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.misdeed.TYellowBill;
import com.brivitro.pdaunity.component.db.manager.misdeed.YellowBillTable;

import java.util.List;

public class MisdeedRegisterRecordPresenter extends AbstractPresenter<MisdeedRegisterRecordContract.View> implements MisdeedRegisterRecordContract.Presenter{
    private static final String TAG = "MisdeedRegisterRecordPresenter";


    @Override
    public void onCreate() {
        List<TYellowBill> data = DatabaseManager.get(YellowBillTable.class).findAll();
        getView().showList(data);
    }


}
