/*
 * Loads the current user's report history once, when the presenter is created. Work runs on the
 * shared thread pool: the user is looked up in the local user table by the token's company and
 * user codes, the report query is sent with the token and the user's id, and the result or null
 * goes to the view. The view switches to the UI thread itself.
 */
package com.brivitro.pdaunity.module.function.center.illegalloadreport.reportlist;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.scansh.IllegalReportListRPTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class ReportListPresenter extends AbstractPresenter<ReportListContract.View> implements ReportListContract.Presenter {
    @Override
    public void onCreate() {
        // The database lookup and the network request run off the UI thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Token token = TinySet.get(Token.class);
                // The lookup key joins company code and user code with a dot; for example, company
                // "C01" and user "U7" give "C01.U7".
                TNewUserInfo userInfo = DatabaseManager.get(NewUserInfoTable.class).findByUserCode(token.u_company_code + "." + token.u_code);
                // A missing user, a transport failure, a missing body or a false status all give
                // null, which the view shows as an empty list.
                if (userInfo == null) {
                    getView().showList(null);
                    return;
                }
                ZTOResponse<List<IllegalReportListRPTO>> response = HttpManager.get(ScanShRequest.class).queryTruckLoadAbnormal(token.token, userInfo.getUserId());
                response.execute();
                if (!response.isSucc()) {
                    getView().showList(null);
                    return;
                }
                if (response.getData() == null || !response.getData().isStatus()) {
                    getView().showList(null);
                    return;
                }
                // A null result here is also shown as an empty list by the view.
                List<IllegalReportListRPTO> reportList = response.getData().getResult();
                getView().showList(reportList);
            }
        });
    }

    /**
     * Builds ten sample records whose fields end in the index 0 to 9.
     */
    private List<IllegalReportListRPTO> getTestData() {
        List<IllegalReportListRPTO> illegalReportListRPTOS = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            IllegalReportListRPTO illegalReportListRPTO = new IllegalReportListRPTO();
            illegalReportListRPTO.truckNumber = "皖L88888" + i;
            illegalReportListRPTO.carSignCodes = "1000000" + i;
            illegalReportListRPTO.remark = "detailMsg" + i;
            illegalReportListRPTO.applyTime = "2021-12-03-12:12:1" + i;
            illegalReportListRPTOS.add(illegalReportListRPTO);
        }
        return illegalReportListRPTOS;
    }
}
