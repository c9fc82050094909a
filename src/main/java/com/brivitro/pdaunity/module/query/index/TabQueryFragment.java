/*
 * Builds the query tab as a grid of menu tiles and routes bill codes to the express tracking
 * screen. Each tile records an analytics event and then opens a screen. A code can reach that
 * screen from the text field or from the hardware scanner. initView fills the adapter once with
 * the tile list. onShow registers the scan listener and resumes the scanner, and onPause undoes
 * both, with hasListener keeping the two steps paired.
 */
package com.brivitro.pdaunity.module.query.index;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pda.device.api.OnScanListener;
import com.brivitro.pdaunity.base.fragment.SimpleListFragment;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.AndroidSystemIntent;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TabQueryFragment extends SimpleListFragment<QueryMenuAdapter> {

    private CompleteEditText editText;
    /**
     * Set to true only in onShow and back to false only in onPause, so repeated onShow calls add
     * the listener once and onPause removes it only when it was added.
     */
    boolean hasListener;

    @Override
    public int getContentView() {
        return R.layout.fragment_tab_query;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        editText = (CompleteEditText) findViewById(R.id.edt_billcode);
        // A click and the field's completion callback both open the tracking route with the
        // field's current text under the key "code", even when that text is empty.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.expresstrack.ExpressInfoActivity").with("code", editText.getText().toString()).jump();
            }
        });
        editText.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.expresstrack.ExpressInfoActivity").with("code", editText.getText().toString()).jump();
            }
        });

        // The order of the adds is the display order. In the three-column grid, seven tiles fill
        // two full rows and one tile on a third row, and eight tiles leave two on the third row.
        List<QueryMenu> menus = new ArrayList<>();
        menus.add(new QueryMenu(R.drawable.business_inquiries, "业绩统计", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect("业绩统计");
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.performance.PerformanceStatisticsActivity").jump();
            }
        }));
        menus.add(new QueryMenu(R.drawable.scan_inquire, "扫描查询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect("扫描查询");
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.query.ScanQueryActivity").jump();
            }
        }));
        menus.add(new QueryMenu(R.drawable.phone, "打电话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect("打电话");
                // jumpCallButton reports false when it cannot open a dialer, and only then does
                // the user see the toast.
                if (!AndroidSystemIntent.jumpCallButton(getContext())) {
                    showToast("设备未找到拨号软件");
                }
            }
        }));

        // The switch is checked once, when the view is built. Changing the switch later does not
        // add or remove this tile until initView runs again.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.EARLY_WRONG)) {
            menus.add(new QueryMenu(R.drawable.abnormal_warning, "异常预警", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect("异常预警");
                    ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.abnormalwarning.AbnormalWarningActivity").jump();
                }
            }));
        }

        menus.add(new QueryMenu(R.drawable.outmoded_data_query, "老版数据查询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect("老版数据查询");
                ZRouter.getInstance().build("com.brivitro.pdaunity.old.query.index.OldTabQueryMenuActivity").jump();
            }
        }));

        menus.add(new QueryMenu(R.drawable.scan_inquire, "大头笔查询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect("大头笔查询");
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.querymark.QueryMarkActivity").jump();
            }
        }));

        menus.add(new QueryMenu(R.drawable.scan_inquire, "到件扫描查询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect("到件扫描查询");
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.arrivequery.ArriveQueryActivity").jump();
            }
        }));

        menus.add(new QueryMenu(R.drawable.scan_inquire, "揽收业务员查询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect("揽收业务员查询");
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.receiverquery.ReceiverQueryActivity").jump();
            }
        }));

        getAdapter().setNewData(menus);
    }

    /**
     * Does nothing beyond the base class. The scanner is attached in onShow and detached in
     * onPause, not here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onShow() {
        super.onShow();
        if (!hasListener) {
            XLog.d(TAG, "addScanCallback");
            PDAScanDrive.getInstance().addScanCallback(mOnScanListener);
            // The scanner is resumed with the host activity right after the callback is added, and
            // it is paused in onPause right after the callback is removed.
            PDAScanDrive.getInstance().onResume(getActivity());
            hasListener = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hasListener) {
            XLog.d(TAG, "removeScanCallback");
            PDAScanDrive.getInstance().removeScanCallback(mOnScanListener);
            PDAScanDrive.getInstance().onPause();
            hasListener =false;
        }
    }

    /**
     * Kept as one final instance so that removeScanCallback in onPause receives the same object
     * that onShow added.
     */
    private final OnScanListener mOnScanListener = new OnScanListener() {
        @Override
        public void onScanResult(String code) {
            XLog.d(TAG, "onScan");
            onScan(code);
        }
    };

    /**
     * Routes the scanned code unchanged to the same tracking screen that the text field opens.
     */
    public void onScan(String code) {
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.query.expresstrack.ExpressInfoActivity").with("code", code).jump();
    }

    @Override
    protected QueryMenuAdapter setupAdapter() {
        return new QueryMenuAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager setupLayoutManager() {
        // Three columns per row, which sets how the menu tiles wrap.
        return new GridLayoutManager(getActivity(), 3);
    }

    /**
     * Sends category "PDA" and action "Jump", with a label of "查询-" plus the tile name. For
     * example, the call tile sends "查询-打电话". The "%s" format passes the joined string through as
     * it is.
     */
    private void collect(String name) {
        // 埋点收集
        UMeng.event("PDA", "Jump", String.format(Locale.CHINESE, "%s", "查询-" + name));
    }
}
