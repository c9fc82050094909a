/*
 * Loads the detain records when the presenter is created and tells the view what to show. Records
 * are fetched from the local table for the company code in the stored Token and wrapped as
 * DetainListItem. They are passed on with their count; a null or empty result shows the empty page
 * instead.
 */
package com.brivitro.pdaunity.module.function.center.detainregister.list;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.detainregister.DetainRegisterTable;
import com.brivitro.pdaunity.component.db.manager.detainregister.TDetainRegister;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class DetainListPresenter extends AbstractPresenter<DetainListContract.View> implements DetainListContract.Presenter {
    private static final String TAG = "DetainListPresenter";

    @Override
    public void onCreate() {
        findRecord();
    }

    private void findRecord() {
        Token newToken = TinySet.get(Token.class);
        List<TDetainRegister> records = DatabaseManager.get(DetainRegisterTable.class).findAll(newToken.u_company_code);
        if (records != null && records.size() > 0) {
            List<DetainListItem> items = new ArrayList<>();
            for (TDetainRegister record : records) {
                DetainListItem item = new DetainListItem();
                item.settDetainRegister(record);
                items.add(item);
            }
            // The header is shown first, then the rows; its count equals the number of records
            // found.
            getView().showHeader(items.size());
            getView().showDetainRegisterList(items);
        } else {
            getView().showEmptyPage();
        }
    }
}
