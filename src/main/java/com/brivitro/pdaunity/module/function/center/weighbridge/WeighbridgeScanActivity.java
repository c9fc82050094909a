/*
 * Weighbridge weighing screen, registered with the router in the FunctionCenter group under
 * WEIGH_BRIDGE_SCAN. On view setup it sets its title and installs a new WeighbridgeScanFragment
 * with the action menu enabled.
 */
package com.brivitro.pdaunity.module.function.center.weighbridge;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "FunctionCenter",
    name = "WEIGH_BRIDGE_SCAN",
    desc = "地磅称重"
)
@DoubleBack
@KeepScreenOn
public class WeighbridgeScanActivity extends FunctionScanActivity {

  @Override
  protected void initView() {
    super.initView();
    setTitle("地磅称重");
    switchScanFragment();
  }

  /**
   * Each call replaces the current fragment with a fresh instance, so any state held by the old
   * fragment is dropped.
   */
  public void switchScanFragment() {
    setActionMenuEnable(true);
    WeighbridgeScanFragment fragment = newFragment(WeighbridgeScanFragment.class);
    replaceFragment(fragment);
  }

  @Override
  protected List<ActionItem> createActionItem() {
    List<ActionItem> actionItems = new ArrayList<>();
    actionItems.addAll(createCommonScanMenu());
    return actionItems;
  }


}
