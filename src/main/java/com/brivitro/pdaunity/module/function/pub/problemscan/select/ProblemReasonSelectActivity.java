/*
 * Router-registered screen that hosts ProblemReasonFragment as its single fragment and sets the
 * window title after the base setup.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.select;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.zrouter.annotations.Router;

/**
 * Registered in the FunctionPub group under SELECT_PROBLEM_REASON, the name callers use to route
 * to this screen.
 */
@Router(group = "FunctionPub", name = "SELECT_PROBLEM_REASON", desc = "问题原因常用语")
@KeepScreenOn
public class ProblemReasonSelectActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return ProblemReasonFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(TextUtils.isEmpty("")?"问题原因":"");
    }
}
