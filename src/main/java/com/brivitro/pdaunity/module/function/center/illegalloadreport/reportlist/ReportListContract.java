/*
 * MVP contract for the report history screen; the view only receives the fetched list, and the
 * presenter adds nothing to MvpPresenter.
 */
package com.brivitro.pdaunity.module.function.center.illegalloadreport.reportlist;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.http.rpto.scansh.IllegalReportListRPTO;

import java.util.List;

public class ReportListContract {
    interface View extends MvpView {
        void showList(List<IllegalReportListRPTO> list);
    }

    interface Presenter extends MvpPresenter<View> {
    }
}
