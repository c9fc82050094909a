/*
 * Hosts CustomerPhoneFragment and routes both the title-bar back button and the hardware back key
 * to its uploadData. uploadData then decides when the activity finishes.
 */
package com.brivitro.pdaunity.module.function.site.customerphone;

import android.view.KeyEvent;
import android.view.View;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(
        group = "FunctionSite",
        name = "CUSTOMER_PHONE",
        desc = "派件手机号维护"
)
public class CustomerPhoneActivity extends OneFragmentActivity {
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return CustomerPhoneFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("收件人配置");
        // If the hosted fragment is anything other than CustomerPhoneFragment, this listener does
        // nothing.
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportFragment fragment = getFragment();
                if (fragment instanceof CustomerPhoneFragment) {
                    ((CustomerPhoneFragment) fragment).uploadData();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not close the
        // screen before uploadData has run. Other keys, or a different hosted fragment, fall
        // through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SupportFragment fragment = getFragment();
            if (fragment instanceof CustomerPhoneFragment) {
                ((CustomerPhoneFragment) fragment).uploadData();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
