/*
 * Loads the problem records for a bill on a thread-pool worker, stores them in a shared field and
 * posts a message through the presenter's handler; handleMessage then passes the list to the view.
 * The field is written before the message is sent, and arg1 tells handleMessage whether to use it.
 * sort orders records by sign time and is also called directly by the fragment on data it already
 * shows.
 */
package com.brivitro.pdaunity.module.query.expresstrack.tab.problem;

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
     * Volatile because the worker thread writes it and handleMessage reads it later.
     */
    private volatile List<GetProblemInfoRPTO> problemInfoList;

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
    public void queryProblemInfo(String bill, boolean reverse) {
        XLog.d(TAG, "queryProblemInfo");
        ThreadPoolManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // The HTTP call runs here on the pool thread, using the bill and reverse values
                // captured from the method's parameters.
                SimpleJsonResponse<List<GetProblemInfoRPTO>> simpleResponse = HttpManager.get(ScanShRequest.class).getProblemInfo(bill);
                simpleResponse.execute();
                problemInfoList = simpleResponse.getData();

                // arg1 is 1 only for a successful response with at least one record; a failed
                // response or an empty or null list gives -1.
                Message message = new Message();
                if (simpleResponse.isSucc()) {
                    if (problemInfoList != null && problemInfoList.size() > 0) {
                        sort(problemInfoList, reverse);
                        message.arg1 = 1;
                    } else {
                        message.arg1 = -1;
                    }
                } else {
                    message.arg1 = -1;
                }
                getHandler().sendMessage(message);

            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        XLog.d(TAG, "msg.arg1 ==== " + msg.arg1);
        // Any value other than 1 passes null, so to the view a failure looks the same as no data;
        // showError and showEmpty are not called here.
        if (1 == msg.arg1) {
            getView().showProblemInfo(problemInfoList);
        } else {
            getView().showProblemInfo(null);
        }
        return super.handleMessage(msg);
    }

    /**
     * Sorts the given list in place by comparing signTime strings character by character:
     * descending when reverse is true, ascending otherwise. For example, "10" sorts before "9" in
     * ascending order, so the result follows time order only when all the strings share one
     * fixed-width format.
     */
    @Override
    public void sort(List<GetProblemInfoRPTO> list, boolean reverse) {
        if (reverse) {
            Collections.sort(list, new Comparator<GetProblemInfoRPTO>() {
                @Override
                public int compare(GetProblemInfoRPTO o1, GetProblemInfoRPTO o2) {
                    // In both directions, records with a null signTime end up after those with a
                    // value: a null o1 against a non-null o2 returns 1, and the reverse case
                    // returns -1.
                    if (o1.signTime == null || o2.signTime == null) {
                        return o1.signTime == null ? (o2.signTime == null ? 0 : 1) : -1;
                    }
                    return o2.signTime.compareTo(o1.signTime);
                }
            });
        } else {
            Collections.sort(list, new Comparator<GetProblemInfoRPTO>() {
                @Override
                public int compare(GetProblemInfoRPTO o1, GetProblemInfoRPTO o2) {
                    if (o1.signTime == null || o2.signTime == null) {
                        return o1.signTime == null ? (o2.signTime == null ? 0 : 1) : -1;
                    }
                    return o1.signTime.compareTo(o2.signTime);
                }
            });
        }

    }
}
