/*
 * Scan screen with two tabs, one for order transfer and one for postal transfer, each a fragment
 * kept in a fixed list. The tab views call switchTab and switchTitle together, so the shown
 * fragment and the highlighted tab stay in step. When the stored BaseInfoConfig flag asks for it,
 * the screen also refreshes the stored list of transfer company names. A successful refresh clears
 * that flag. An empty or failed result leaves the flag set and seeds a default name only if the
 * list is empty.
 */
package com.brivitro.pdaunity.module.function.pub.turnorder;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.pdaunity.component.sp.model.TransferCompany;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(desc = "转单扫描", group = "FunctionPub", name = "TURN_ORDER_SCAN")
public class TurnOrderScanActivity extends FunctionScanActivity {

    private TextView tvSwitchOrder;
    private TextView tvSwitchPostal;

    /**
     * Order matters: index 0 is the order tab and index 1 is the postal tab, matching tags and the
     * indexes passed to switchTab.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final String[] tags = new String[]{"switchOrder", "switchPostal"};
    /**
     * Index of the fragment currently shown. switchTab reads it before overwriting it, to know
     * which fragment to hide.
     */
    private int currentIndex = 0;

    @Override
    public int getContentView() {
        return R.layout.activity_turn_order_scan;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("转单扫描");
        setActionMenuEnable(true);

        fragments.add(newFragment(TurnOrderScanFragment.class));
        fragments.add(newFragment(TurnPostalScanFragment.class));

        tvSwitchOrder = findViewById(R.id.tv_switch_order);
        tvSwitchPostal = findViewById(R.id.tv_switch_postal);

        // First call: currentIndex is already 0, so the current and target fragments are the same
        // and not yet added. Nothing is hidden, and fragment 0 is added with the tag switchOrder.
        switchTab(0);
        switchTitle(true);

        tvSwitchOrder.setOnClickListener(v -> {
            switchTab(0);
            switchTitle(true);
        });
        tvSwitchPostal.setOnClickListener(v -> {
            switchTab(1);
            switchTitle(false);
        });

        // The query runs only while the stored flag is set. Only a non-empty successful response
        // clears it, so any other result retries on the next open.
        if (TinySet.get(BaseInfoConfig.class).updateTransferCompany) {
            queryTransferCompany();
        }

    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> items = new ArrayList<>();
        items.addAll(createCommonScanMenu());
        return items;
    }

    /**
     * Example: going from tab 0 to tab 1 the first time hides fragment 0, calls its onPause, and
     * adds fragment 1 with tag switchPostal. Going back to tab 0 then hides fragment 1 and shows
     * fragment 0, calling its onResume. Fragments are hidden and shown, never removed, so each tab
     * keeps its state.
     */
    private void switchTab(int index) {
        Fragment currentFragment = getCurrentFragment(currentIndex);
        currentIndex = index;
        Fragment targetFragment = fragments.get(currentIndex);
        FragmentTransaction transaction = obtainFragmentTransaction(currentIndex);

        if (currentFragment.isAdded()) {
            // onPause and onResume are called by hand because hide and show do not move a fragment
            // through those lifecycle callbacks.
            currentFragment.onPause();//暂停当前tab
            transaction.hide(currentFragment);
        }

        // Checking the tag as well as isAdded means a fragment that has not been registered under
        // its tag gets added with it, rather than shown.
        if (targetFragment.isAdded() && getSupportFragmentManager().findFragmentByTag(tags[currentIndex]) != null) {
            transaction.show(targetFragment);
            targetFragment.onResume(); //启动目标tab的onResume()
        } else {
            transaction.add(R.id.home_content, targetFragment, tags[currentIndex]);
        }

        // commitAllowingStateLoss does not throw if the activity's state has already been saved;
        // in that case the tab change can be lost.
        transaction.commitAllowingStateLoss();

    }

    public Fragment getCurrentFragment(int index) {
        return fragments.get(index);
    }

    /**
     * Begins a new transaction each call, since a committed transaction cannot be reused.
     */
    private FragmentTransaction obtainFragmentTransaction(int index) {
        return getSupportFragmentManager().beginTransaction();
    }

    /**
     * Exactly one tab view is marked selected: order when true, postal when false.
     */
    private void switchTitle(boolean order) {
        tvSwitchOrder.setSelected(order);
        tvSwitchPostal.setSelected(!order);
    }

    private void queryTransferCompany() {
        showProgressDialog();

        HttpManager.get(ScanShRequest.class).queryTransferCompany(new SimpleJsonCallback<List<String>>() {
            @Override
            public void onSuccess(boolean isHideMsg, String msg, List<String> data) {
                super.onSuccess(isHideMsg, msg, data);

                dismissProgressDialog();

                // A non-empty response replaces the stored company names entirely and clears the
                // update flag, so later opens skip the query.
                if (data != null && data.size() > 0) {
                    TransferCompany transferCompany = TinySet.get(TransferCompany.class);
                    transferCompany.list.clear();
                    transferCompany.list.addAll(data);
                    TinySet.set(transferCompany);

                    BaseInfoConfig config = TinySet.get(BaseInfoConfig.class);
                    config.updateTransferCompany = false;
                    TinySet.set(config);
                } else {
                    TransferCompany transferCompany = TinySet.get(TransferCompany.class);
                    if (transferCompany.list.size() == 0) {
                        transferCompany.list.add("邮政");
                    }
                    TinySet.set(transferCompany);
                }

            }

            // Server-reported failure: the progress dialog is closed and the same default seeding
            // as for an empty result is applied.
            @Override
            public void onFailure(boolean isHideMsg, String msg, String err, List<String> data) {
                super.onFailure(isHideMsg, msg, err, data);

                dismissProgressDialog();

                TransferCompany transferCompany = TinySet.get(TransferCompany.class);
                if (transferCompany.list.size() == 0) {
                    transferCompany.list.add("邮政");
                }
                TinySet.set(transferCompany);

            }

            // Transport failure (the Throwable callback): handled the same way as a
            // server-reported failure.
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);

                dismissProgressDialog();

                TransferCompany transferCompany = TinySet.get(TransferCompany.class);
                if (transferCompany.list.size() == 0) {
                    transferCompany.list.add("邮政");
                }
                TinySet.set(transferCompany);

            }
        });
    }

}
