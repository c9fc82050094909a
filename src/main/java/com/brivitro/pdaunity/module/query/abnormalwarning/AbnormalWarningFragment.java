/*
 * Lists abnormal-warning shipment records for one of four query types and lets the user select
 * rows and pass them to a matching repair screen. A FilterSelectPanel picks the type and time
 * position, while a FilterPanel reports extra options for types 1 to 3; these are kept in fields
 * and saved through TinySet on each change. query() clears the list, runs the request for the
 * selected type on a ThreadPoolManager thread, and sends results, toasts and the button re-enable
 * back through post. An adapter data observer recomputes the selected and total counts after each
 * change, which also switches the repair button on or off.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdazto.OutRecNotSendRPTO;
import com.brivitro.pdaunity.component.sp.model.scan.config.abnormalwarning.AbnormalWarning;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.pdaunity.module.query.abnormalwarning.list.AbnormalWarningAdapter;
import com.brivitro.pdaunity.module.query.abnormalwarning.list.AbnormalWarningItem;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Each AbnormalWarningItem row carries a mutable select flag that the all-select box, item clicks
 * and the repair button read and write directly.
 */
public class AbnormalWarningFragment extends ListFragment< AbnormalWarningAdapter > {

    @Override
    protected AbnormalWarningAdapter setupAdapter() {
        return new AbnormalWarningAdapter();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_abnormal_warning;
    }

    private Button mBtnFilterMore;
    private Button mBtnQuery;
    private CheckBox mChbAll;
    private TextView mTxtSelectCount;
    private TextView mTxtCount;
    private Button mBtnRepair;

    /**
     * Holds the chosen query type (positions 0 to 3) and time position, which query, the repair
     * button and saveConfig all read.
     */
    private FilterSelectPanel mFilterSelectPanel;
    /**
     * Shows the extra options for the selected type and reports them back through onPanel2,
     * onPanel3 and onPanel4.
     */
    private FilterPanel mFilterPanel;

    //有发未收
    private boolean mPanel2Type1;
    /**
     * The panel fields start at their Java defaults (false, null, 0) and change only in the
     * FilterPanel callbacks; they are not loaded from the saved config in this class.
     */
    private boolean mPanel2Type2;
    //未到件
    private boolean mPanel3Type1;
    private boolean mPanel3Type2;
    private boolean mPanel3Type3;
    /**
     * Site id sent with the type 2 query, or null when the panel reported no site; the code and
     * name are only saved.
     */
    private Long mPanel3SiteInfoId;
    private String mPanel3SiteInfoCode;
    private String mPanel3SiteInfoName;
    //有到未派
    private boolean mPanel4Type1;
    private boolean mPanel4Type2;
    private boolean mPanel4Type3;
    private Long mPanel4SiteInfoId;
    private String mPanel4SiteInfoCode;
    private String mPanel4SiteInfoName;
    /**
     * Passed unchanged to inComeNotDisp for type 3.
     */
    private int mPanel4ClassesType;

    @Override
    protected void initView(View view) {
        super.initView(view);

        mBtnFilterMore = findViewById(R.id.btn_filter_more);
        mBtnFilterMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the join point for this click and hands it to ViewClickAOP before the
                // click logic runs; the other handlers follow the same pattern.
                JoinPoint joinPoint = Factory.makeJP(filterMoreClickJoinPoint, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(joinPoint);
                // Closes the type selector first, then opens the option panel for the current
                // type; onTypeChange disables this button for type 0.
                mFilterSelectPanel.hide();
                mFilterPanel.showPanel(mFilterSelectPanel.getSelectFilterTypePosition());
            }
        });
        mBtnQuery = findViewById( R.id.btn_query );
        mBtnQuery.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(queryClickJoinPoint, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(joinPoint);
                query();
            }
        } );
        mChbAll = findViewById(R.id.chb_all);
        mTxtSelectCount = findViewById(R.id.txt_select_count);
        mTxtCount = findViewById(R.id.txt_count);
        // Initial labels use the same formats as setSelectCount and setTotalCount, with zero
        // items.
        mTxtSelectCount.setText("全选（已选0）");
        mTxtCount.setText("总： 0");
        findViewById(R.id.all_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(allSelectClickJoinPoint, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(joinPoint);
                // Toggles on the box's own state rather than on the rows, then forces every row's
                // flag to match; notifyDataSetChanged fires the observer's onChanged, which
                // refreshes the counts.
                if (mChbAll.isChecked()) {
                    mChbAll.setChecked(false);
                    for (AbnormalWarningItem item : getAdapter().getData()) {
                        item.select = false;
                    }
                    getAdapter().notifyDataSetChanged();
                } else {
                    mChbAll.setChecked(true);
                    for (AbnormalWarningItem item : getAdapter().getData()) {
                        item.select = true;
                    }
                    getAdapter().notifyDataSetChanged();
                }
            }
        });
        mBtnRepair = findViewById( R.id.btn_repair );
        mBtnRepair.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(repairClickJoinPoint, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(joinPoint);
                // Passes clones of the selected rows with select cleared; with nothing selected
                // the list would be empty, but refreshSelectCount keeps the button disabled then.
                List< AbnormalWarningItem > list = new ArrayList<>();
                for ( AbnormalWarningItem item : getAdapter().getData() ) {
                    if ( item.select ) {
                        AbnormalWarningItem temp = item.clone();
                        temp.select = false;
                        list.add(temp);
                    }
                }
                // Each type position 0 to 3 routes to its own repair activity by full class name,
                // with the rows under the key "list"; any other position does nothing.
                switch ( mFilterSelectPanel.getSelectFilterTypePosition() ) {
                    case 0:
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.abnormalwarning.repair_1.RepairActivity1")
                                .with("list", list)
                                .jump();
                        break;
                    case 1:
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.abnormalwarning.repair_2.RepairActivity2")
                                .with("list", list)
                                .jump();
                        break;
                    case 2:
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.abnormalwarning.repair_3.RepairActivity3")
                                .with("list", list)
                                .jump();
                        break;
                    case 3:
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.abnormalwarning.repair_4.RepairActivity4")
                                .with("list", list)
                                .jump();
                        break;
                }
            }
        } );

        mFilterSelectPanel = new FilterSelectPanel(this, new FilterSelectPanel.Callback() {
            @Override
            public void onTypeChange(int position) {
                // Type 0 has no extra options (its query sends only the time position), so the
                // more-filters button is disabled for it.
                mBtnFilterMore.setEnabled(position != 0);
                // Changing type empties the list and unchecks all-select, so rows fetched for the
                // old type are not left under the new one.
                clean();
                mChbAll.setChecked(false);
            }

            @Override
            public void onTimeChange(int position) {

            }
        });

        mFilterPanel = new FilterPanel(this, new FilterPanel.Callback() {
            @Override
            public void onPanel2(boolean type1, boolean type2) {
                mPanel2Type1 = type1;
                mPanel2Type2 = type2;
                // Each panel callback stores its values and then saves the whole config, including
                // the current type and time positions.
                saveConfig();
            }

            @Override
            public void onPanel3(boolean type1, boolean type2, boolean type3, TSiteInfo tSiteInfo) {
                mPanel3Type1 = type1;
                mPanel3Type2 = type2;
                mPanel3Type3 = type3;
                // A null site leaves id, code and name all null.
                mPanel3SiteInfoId = tSiteInfo == null ? null : tSiteInfo.getId();
                mPanel3SiteInfoCode = tSiteInfo == null ? null : tSiteInfo.getCode();
                mPanel3SiteInfoName = tSiteInfo == null ? null : tSiteInfo.getName();
                saveConfig();
            }

            @Override
            public void onPanel4(boolean type1, boolean type2, boolean type3, TSiteInfo tSiteInfo, int classesType) {
                mPanel4Type1 = type1;
                mPanel4Type2 = type2;
                mPanel4Type3 = type3;
                mPanel4SiteInfoId = tSiteInfo == null ? null : tSiteInfo.getId();
                mPanel4SiteInfoCode = tSiteInfo == null ? null : tSiteInfo.getCode();
                mPanel4SiteInfoName = tSiteInfo == null ? null : tSiteInfo.getName();
                mPanel4ClassesType = classesType;
                saveConfig();
            }
        });

        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the clicked row's flag and redraws only that row, which fires
                // onItemRangeChanged and refreshes the counts; then the all-select box is synced.
                getAdapter().getItem(position).select = !getAdapter().getItem(position).select;
                getAdapter().notifyItemChanged(position);
                checkIfAll();
            }
        });

        // Keeps the count labels and the repair button in step with the data; clean and the
        // all-select toggle notify through onChanged, addData and item clicks through the range
        // callbacks.
        getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                Log.d(TAG, "onItemRangeChanged");
                refreshSelectCount();
            }

            @Override
            public void onChanged() {
                super.onChanged();
                Log.d(TAG, "onChanged");
                refreshSelectCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                Log.d(TAG, "onItemRangeInserted");
                refreshSelectCount();
            }
        });
    }

    /**
     * Checks the all-select box only when every row is selected; for example, 3 of 4 selected
     * leaves it unchecked. It runs only after an item click, so the list has at least one row.
     */
    private void checkIfAll() {
        boolean isAll = true;
        int selectCount = 0;
        for (int i = 0; i < getAdapter().getItemCount(); i++) {
            if (getAdapter().getItem(i).select) {
                ++selectCount;
            }
        }
        if (selectCount == getAdapter().getItemCount()) {
            isAll = true;
        } else {
            isAll = false;
        }
        mChbAll.setChecked(isAll);
    }

    static {
        // The static parts must exist before any click or onResume builds a join point from them.
        initJoinPoint();
    }

    // AspectJ join points for the click and lifecycle hooks
    private static JoinPoint.StaticPart onResumeJoinPoint;
    private static JoinPoint.StaticPart filterMoreClickJoinPoint;
    private static JoinPoint.StaticPart queryClickJoinPoint;
    private static JoinPoint.StaticPart allSelectClickJoinPoint;
    private static JoinPoint.StaticPart repairClickJoinPoint;

    private static void initJoinPoint() {
        // Each static part describes one method-execution signature used by the matching makeJP
        // call; the $1 to $4 names are the anonymous click listeners in the order they are
        // declared in initView.
        Factory factory = new Factory("AbnormalWarningFragment.java", AbnormalWarningFragment.class);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.brivitro.pdaunity.module.query.abnormalwarning.AbnormalWarningFragment", "", "", "", "void"), 254);
        filterMoreClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brivitro.pdaunity.module.query.abnormalwarning.AbnormalWarningFragment$1", "android.view.View", "v", "", "void"), 84);
        queryClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brivitro.pdaunity.module.query.abnormalwarning.AbnormalWarningFragment$2", "android.view.View", "v", "", "void"), 94);
        allSelectClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brivitro.pdaunity.module.query.abnormalwarning.AbnormalWarningFragment$3", "android.view.View", "v", "", "void"), 110);
        repairClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brivitro.pdaunity.module.query.abnormalwarning.AbnormalWarningFragment$4", "android.view.View", "v", "", "void"), 132);
    }

    @Override
    public void onResume() {
        // The lifecycle aspect sees the join point before the fragment's own resume work.
        JoinPoint joinPoint = Factory.makeJP(onResumeJoinPoint, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        super.onResume();
        // Another screen can ask for a refresh by leaving "abnormal_warning" in the router bundle;
        // the whole bundle is cleared before querying, so the refresh runs once and not on every
        // resume.
        if (ZRouter.getInstance().getBundle().containsKey("abnormal_warning")) {
            ZRouter.getInstance().getBundle().clear();
            query();
        }
    }

    /**
     * Recounts over all rows; for example, 2 of 5 selected shows 全选（已选2） and 总： 5 and enables
     * repair, and with none selected repair is disabled.
     */
    private void refreshSelectCount() {
        int selectCount = 0;
        for (AbnormalWarningItem item : getAdapter().getData()) {
            if (item.select) {
                ++selectCount;
            }
        }
        setSelectCount(selectCount);
        setTotalCount(getAdapter().getData().size());
        mBtnRepair.setEnabled(selectCount != 0);
    }

    private void setSelectCount(int count) {
        mTxtSelectCount.setText("全选（已选" + count + "）");
    }

    private void setTotalCount(int count) {
        mTxtCount.setText("总： " + count);
    }

    private void saveConfig() {
        // Loads the stored AbnormalWarning, overwrites its filter fields from the current panel
        // state and writes it back.
        AbnormalWarning abnormalWarning = TinySet.get(AbnormalWarning.class);
        abnormalWarning.selectFilterTimePosition = mFilterSelectPanel.getSelectFilterTimePosition();
        abnormalWarning.selectFilterTypePosition = mFilterSelectPanel.getSelectFilterTypePosition();
        abnormalWarning.panel2Type1 = mPanel2Type1;
        abnormalWarning.panel2Type2 = mPanel2Type2;
        abnormalWarning.panel3Type1 = mPanel3Type1;
        abnormalWarning.panel3Type2 = mPanel3Type2;
        abnormalWarning.panel3Type3 = mPanel3Type3;
        abnormalWarning.panel3SiteInfoId = mPanel3SiteInfoId;
        abnormalWarning.panel3SiteInfoCode = mPanel3SiteInfoCode;
        abnormalWarning.panel3SiteInfoName = mPanel3SiteInfoName;
        abnormalWarning.panel4Type1 = mPanel4Type1;
        abnormalWarning.panel4Type2 = mPanel4Type2;
        abnormalWarning.panel4Type3 = mPanel4Type3;
        abnormalWarning.panel4SiteInfoId = mPanel4SiteInfoId;
        abnormalWarning.panel4SiteInfoCode = mPanel4SiteInfoCode;
        abnormalWarning.panel4SiteInfoName = mPanel4SiteInfoName;
        abnormalWarning.panel4ClassesType = mPanel4ClassesType;
        TinySet.set(abnormalWarning);
    }

    private void query() {
        // The button stays disabled until setQueryEnable(true) at the end of the worker task, so
        // it cannot start another request while this one runs.
        mBtnQuery.setEnabled(false);
        mFilterSelectPanel.hide();
        // The clearing is posted before the request is handed to the pool, so it is queued ahead
        // of the add posted with the results.
        clean();
        mChbAll.setChecked(false);
        showProgressDialog();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ZTOResponse response = null;
                // The panels and fields are read on the worker thread; each type calls a different
                // ScanShRequest method, and types 1 to 3 also send the options stored from their
                // panel callbacks.
                switch (mFilterSelectPanel.getSelectFilterTypePosition()) {
                    case 0:
                        // Records an analytics event naming the type before the request is built.
                        collect("有收未发");
                        response = HttpManager.get(ScanShRequest.class)
                                .outRecNotSend(mFilterSelectPanel.getSelectFilterTimePosition());
                        break;
                    case 1:
                        collect("有发未收");
                        response = HttpManager.get(ScanShRequest.class)
                                .outSendNotRec(mFilterSelectPanel.getSelectFilterTimePosition(), mPanel2Type1, mPanel2Type2);
                        break;
                    case 2:
                        collect("未到件");
                        response = HttpManager.get(ScanShRequest.class)
                                .inPreSendNotCome(mFilterSelectPanel.getSelectFilterTimePosition(), mPanel3SiteInfoId, mPanel3Type1, mPanel3Type2, mPanel3Type3);
                        break;
                    case 3:
                        collect("有到未派");
                        response = HttpManager.get(ScanShRequest.class)
                                .inComeNotDisp(mFilterSelectPanel.getSelectFilterTimePosition(), mPanel4SiteInfoId, mPanel4ClassesType, mPanel4Type1, mPanel4Type2, mPanel4Type3);
                        break;
                }
                if (response != null) {
                    response.execute();
                    dismissProgressDialog();
                    if (response.isSucc()) {
                        HttpEntity entity = (HttpEntity) response.getData();
                        // Rows are added only when the status is true and the result holds a
                        // non-empty list; a missing or empty list shows the no-data toast
                        // (未查询到数据).
                        if (entity.isStatus() && entity.getResult() != null && ((OutRecNotSendRPTO) entity.getResult()).list != null && ((OutRecNotSendRPTO) entity.getResult()).list.size() > 0) {
                            add((OutRecNotSendRPTO) entity.getResult());
                        } else {
                            showErrorToast("未查询到数据");
                        }
                    } else {
                        // An unsuccessful response shows the network-error toast (网络异常).
                        showErrorToast("网络异常");
                    }
                }
                // Reached on every path through the task, so the query button is re-enabled
                // whatever the outcome.
                setQueryEnable(true);
            }
        });
    }

    /**
     * Worker-thread code uses this and the other post wrappers below to touch views and the
     * adapter.
     */
    private void setQueryEnable(boolean enable) {
        post(new Runnable() {
            @Override
            public void run() {
                mBtnQuery.setEnabled(enable);
            }
        });
    }

    private void clean() {
        post(new Runnable() {
            @Override
            public void run() {
                // Clears the adapter's list in place and notifies, which fires onChanged and
                // resets both counts to 0.
                getAdapter().getData().clear();
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void add(OutRecNotSendRPTO result) {
        post(new Runnable() {
            @Override
            public void run() {
                // Copies five fields of each result entry into a new row, leaving select unset,
                // then appends all rows in one addData call, which fires the observer and updates
                // the counts.
                List<AbnormalWarningItem> temp = new ArrayList<>();
                for (OutRecNotSendRPTO.Data data : result.list) {
                    AbnormalWarningItem item = new AbnormalWarningItem();
                    item.billCode = data.billCode;
                    item.sendUserCode = data.sendUserCode;
                    item.id = data.id;
                    item.preSiteId = data.preSiteId;
                    item.recBziUserId = data.recBziUserId;
                    temp.add(item);
                }
                getAdapter().addData(temp);
            }
        });
    }

    private void showErrorToast(String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                // msg is captured by the runnable, so the toast shows the text passed in from the
                // worker thread.
                showToast(msg);
            }
        });
    }

    private void collect(String type) {
        // The event value is "异常预警-<type>-查询", for example 异常预警-未到件-查询 for type 2; the %s format
        // passes that string through unchanged.
        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "异常预警-" + type + "-查询"));
    }
}
