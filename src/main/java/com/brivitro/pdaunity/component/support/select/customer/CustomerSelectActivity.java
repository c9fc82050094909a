/*
 * Screen-kept-on host activity registered with the router as SELECT_CUSTOMER; it shows
 * CustomerSelectFragment as its only content.
 */
package com.brivitro.pdaunity.component.support.select.customer;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.activity.titlebar.TitleBar;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@KeepScreenOn
@Router(
        group = "Support",
        name = "SELECT_CUSTOMER",
        desc = "客户选择"
)
public class CustomerSelectActivity extends OneFragmentActivity {
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return CustomerSelectFragment.class;
    }

    /**
     * No title bar is supplied here, because the fragment's layout has its own back control
     * (img_back).
     */
    @Override
    public TitleBar getTitleBar() {
        return null;
    }
}
