/*
 * Report history list screen; ReportListPresenter fetches the records on a worker thread and
 * passes them to showList, which wraps each record in an IllegalReportListEntity and hands the
 * rows to the base list. A header with the site name and report count appears only when records
 * exist.
 */
package com.brivitro.pdaunity.module.function.center.illegalloadreport.reportlist;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.component.http.rpto.scansh.IllegalReportListRPTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

@MVP(ReportListPresenter.class)
public class ReportListFragment extends ListFragment implements ReportListContract.View {

    private ReportListContract.Presenter presenter;
    private TextView siteName;
    private TextView listSize;
    private LinearLayout header;

    @Override
    protected void initView(android.view.View view) {
        // The presenter is taken from the MVP binding before the base view setup runs.
        presenter = getMvp().getPresenter(ReportListContract.Presenter.class);
        super.initView(view);
        siteName = (TextView) findViewById(R.id.txt_site_name);
        listSize = (TextView) findViewById(R.id.txt_list_size);
        header = (LinearLayout) findViewById(R.id.header);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_report_list;
    }

    @Override
    protected BaseQuickAdapter setupAdapter() {
        return new ReportListAdapter();
    }

    @Override
    public void showList(List<IllegalReportListRPTO> list) {
        // showList is called from the presenter's worker thread, so all view changes are posted to
        // the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Token token = TinySet.get(Token.class);
                List<MultiItemEntity> dataList = new ArrayList<>();
                // Null stands for any fetch failure and shows an empty list, with the header left
                // as it is.
                if (list == null) {
                    setListData(dataList);
                    return;
                }
                // For example, three records show "已上报：3"; the header is only made visible here
                // and never hidden again.
                if (list.size() > 0) {
                    siteName.setText("登记站点：" + token.u_company_name);
                    listSize.setText("已上报：" + list.size());
                    header.setVisibility(android.view.View.VISIBLE);
                }
                for (IllegalReportListRPTO rpto : list) {
                    IllegalReportListEntity illegalReportListEntity = new IllegalReportListEntity();
                    illegalReportListEntity.illegalReportListRPTO = rpto;
                    dataList.add(illegalReportListEntity);
                }
                setListData(dataList);
            }
        });
    }
}
