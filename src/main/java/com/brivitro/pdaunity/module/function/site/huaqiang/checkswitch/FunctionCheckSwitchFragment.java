/*
 * Lists the Huaqiang accept-scan check switches from the stored LocalFunctionCheckSwitch and lets
 * the user toggle them. The fast-scan row comes first, and the six other checks are listed only
 * while fast scan is off. A click flips the row and hands the new state to
 * FunctionCheckSwitchManager. It then rebuilds or redraws the list and saves the config.
 */
package com.brivitro.pdaunity.module.function.site.huaqiang.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.scan.LocalFunctionCheckSwitch;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;
import com.brivitro.pdaunity.component.support.function.checkswitch.FunctionCheckSwitchAdapter;
import com.brivitro.pdaunity.component.support.function.checkswitch.FunctionCheckSwitchItem;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.tinyset.TinySet;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);

        LocalFunctionCheckSwitch config = TinySet.get(LocalFunctionCheckSwitch.class);
        add(FunctionCheckSwitchType.HUAQIANG_CUSTOMIZE_FAST, "急速扫描", "开启后将跳过所有必要校验(只包含离线增值校验)", config.customize_fast, true);
        // With fast scan on at load, the list holds that single row, and the six check rows are
        // added only when it is off.
        if (!config.customize_fast) {
            add(FunctionCheckSwitchType.HUAQIANG_LIMIT_SEND_ACCEPT, "收件-限发校验", "扫描时校验单号是否限发", config.huaqiang_limit_send_accept, true);
            add(FunctionCheckSwitchType.HUAQIANG_ACCEPT_INTERCEPT_CHECK, "收件-增值校验", "运单增值信息实时查询", config.huaqiang_accept_intercept_check, true);
            add(FunctionCheckSwitchType.HUAQIANG_SITE_NOT_OWNER, "非本网点面单拦截提醒", "揽收扫描到非本网点面单时拦截提醒", config.huaqiang_site_not_owner, true);
            add(FunctionCheckSwitchType.HUAQIANG_ELECTRON_BILL, "电子面单校重", "校验电子面单是否已被使用", config.huaqiang_electron_bill, true);
            add(FunctionCheckSwitchType.HUAQIANG_NO_POINT_CHECK, "无点件", "收件环节校验", config.huaqiang_no_point_check, true);
            add(FunctionCheckSwitchType.HUAQIANG_ACCEPT_SCAN_TIP_SAME_CITY_CHECK, "收件扫描-同城件提醒", "收件环节校验单号是否是同城件", config.huaqiang_accept_scan_tip_same_city_check, true);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FunctionCheckSwitchItem item = getAdapter().getItem(position);
        // A null row ends the click before any state is changed or saved.
        if (item == null) return;

        // Flips the row in place and passes the new state to the switch manager, before the list
        // rebuild reads config (read after it, so the save below keeps the new state).
        item.check = !item.check;
        FunctionCheckSwitchManager.getInstance().setLocalSwitchState(item.type, item.check);
        LocalFunctionCheckSwitch config = TinySet.get(LocalFunctionCheckSwitch.class);

        if (item.type == FunctionCheckSwitchType.HUAQIANG_CUSTOMIZE_FAST) {
            if (item.check) {
                // Turning fast scan on drops every row, including the clicked one, and re-adds
                // only the fast-scan row. That row's mark then comes from the freshly read config
                // rather than from the clicked row.
                getAdapter().getData().clear();
                add(FunctionCheckSwitchType.HUAQIANG_CUSTOMIZE_FAST, "急速扫描", "开启后将跳过所有必要校验(只包含离线增值校验)", config.customize_fast, true);
            } else {
                // Turning it off keeps the fast-scan row and appends the six check rows after it,
                // in the same order as initView. This relies on the on branch having removed them,
                // or they would appear twice.
                add(FunctionCheckSwitchType.HUAQIANG_LIMIT_SEND_ACCEPT, "收件-限发校验", "扫描时校验单号是否限发", config.huaqiang_limit_send_accept, true);
                add(FunctionCheckSwitchType.HUAQIANG_ACCEPT_INTERCEPT_CHECK, "收件-增值校验", "运单增值信息实时查询", config.huaqiang_accept_intercept_check, true);
                add(FunctionCheckSwitchType.HUAQIANG_SITE_NOT_OWNER, "非本网点面单拦截提醒", "揽收扫描到非本网点面单时拦截提醒", config.huaqiang_site_not_owner, true);
                add(FunctionCheckSwitchType.HUAQIANG_ELECTRON_BILL, "电子面单校重", "校验电子面单是否已被使用", config.huaqiang_electron_bill, true);
                add(FunctionCheckSwitchType.HUAQIANG_NO_POINT_CHECK, "无点件", "收件环节校验", config.huaqiang_no_point_check, true);
                add(FunctionCheckSwitchType.HUAQIANG_ACCEPT_SCAN_TIP_SAME_CITY_CHECK, "收件扫描-同城件提醒", "收件环节校验单号是否是同城件", config.huaqiang_accept_scan_tip_same_city_check, true);
            }
            // The row count changed, so the whole list is redrawn. Any other switch only needs its
            // own row redrawn at position.
            getAdapter().notifyDataSetChanged();
        } else {
            getAdapter().notifyItemChanged(position);
        }

        // Saves the config object read above, in both the fast-scan branch and the single-row
        // branch.
        TinySet.set(config);
    }
}
