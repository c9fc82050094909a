/*
 * Routed history screen for misdeed registrations. It hosts MisdeedRegisterRecordFragment as its
 * single fragment and sets the screen title.
 */
package com.brivitro.pdaunity.module.function.center.misdeed.record;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionCenter", name = "MISDEED_REGISTER_RECORD", desc = "违规登记历史记录")
public class MisdeedRegisterRecordActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return MisdeedRegisterRecordFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("历史记录");
    }

}
