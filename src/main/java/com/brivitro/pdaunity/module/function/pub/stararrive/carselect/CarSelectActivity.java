/*
 * Single-fragment screen that hosts CarSelectFragment, where the user picks or types a vehicle
 * plate. It is registered with the router under the name SELECT_CAR.
 */
package com.brivitro.pdaunity.module.function.pub.stararrive.carselect;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.activity.titlebar.TitleBar;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@KeepScreenOn
@Router(desc = "车牌选择", group = "FunctionPub", name = "SELECT_CAR")
public class CarSelectActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return CarSelectFragment.class;
    }

    /**
     * Returns no title bar, because the fragment layout supplies its own back button (img_back).
     */
    @Override
    public TitleBar getTitleBar() {
        return null;
    }

}
