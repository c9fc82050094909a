/*
 * Fetches problem records on a pool thread. A successful, non-empty result is sorted by signTime
 * in descending order, then the outcome is posted in a Message to the handler. handleMessage
 * forwards the list, or null, to the view. arg1 is 1 for success with data and -1 for a failure, a
 * null list or an empty list. The lifecycle overrides only delegate to the base.
 */
package com.brivitro.pdaunity.module.query.search.detail.tab.problem;

import android.os.Message;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pda.billinfo.GetProblemInfoRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProblemTabPresenter extends AbstractPresenter<ProblemTabContract.View> implements ProblemTabContract.Presenter {

    private static final String TAG = "ProblemTabPresenter";
    /**
     * Marked volatile because it is written on a pool thread. handleMessage reads the list carried
     * by its own message instead. Overlapping queries share it, so the last write wins.
     */
    volatile private List<GetProblemInfoRPTO> problemInfoList;

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void queryProblemInfo(final String bill) {
        XLog.d(TAG, "queryProblemInfo");
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SimpleJsonResponse<List<GetProblemInfoRPTO>> pro =
                        HttpManager.get(ScanShRequest.class).getProblemInfo(bill);
                // getData is read after execute on this same pool thread.
                pro.execute();
                final List<GetProblemInfoRPTO> list = pro.getData();
                // Stored before the sort, so the field and msg.obj are the same list object and
                // both end up sorted.
                problemInfoList = list;
                Message msg = new Message();
                msg.obj = list;
                // Failure, null and empty all map to -1; the list is still attached but
                // handleMessage ignores it.
                if (!(pro.isSucc() && list != null && list.size() > 0)) {
                    msg.arg1 = -1;
                } else {
                    msg.arg1 = 1;
                    // 按签收时间倒序排列
                    Collections.sort(list, new Comparator<GetProblemInfoRPTO>() {
                        @Override
                        public int compare(GetProblemInfoRPTO o1, GetProblemInfoRPTO o2) {
                            // This is a descending string comparison. It matches newest-first only
                            // if all signTime values have the same fixed-width format. A null
                            // signTime sorts last.
                            if (o1.signTime == null) {
                                return o2.signTime == null ? 0 : 1;
                            }
                            if (o2.signTime == null) {
                                return -1;
                            }
                            // With o1 "A" and o2 "B", "B".compareTo("A") is positive, so "B" sorts
                            // first.
                            return o2.signTime.compareTo(o1.signTime);
                        }
                    });
                }
                // Sent only after sorting, so the handler never sees a half-sorted list.
                getHandler().sendMessage(msg);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        XLog.d(TAG, "msg.arg1 ==== " + msg.arg1);
        if (1 == msg.arg1) {
            // Unchecked cast; msg.obj always holds the list set in queryProblemInfo.
            getView().showProblemInfo((List<GetProblemInfoRPTO>) msg.obj);
        } else {
            // Failure is reported as null data; showEmpty and showError are not called here.
            getView().showProblemInfo(null);
        }
        // Returns the base class's result after the view is updated.
        return super.handleMessage(msg);
    }

}
