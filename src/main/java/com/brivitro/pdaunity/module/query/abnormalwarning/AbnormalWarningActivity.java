/*
 * Registers the 异常预警 (abnormal warning) screen with ZRouter under group Query, sets that title
 * after the base view setup, and supplies AbnormalWarningFragment as its content fragment.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Query", name = "ABNORMAL_WARNING", desc = "异常预警")
public class AbnormalWarningActivity extends OneFragmentActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle( "异常预警" );
    }

    @Override
    public Class< ? extends SupportFragment > setupFragment() {
        return AbnormalWarningFragment.class;
    }
}
