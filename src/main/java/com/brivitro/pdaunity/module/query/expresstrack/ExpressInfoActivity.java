/*
 * Router entry for express tracking: a single-fragment screen with no title bar, whose only
 * content is ExpressInfoFragment, supplied through setupFragment.
 */
package com.brivitro.pdaunity.module.query.expresstrack;

import com.brivitro.pdaunity.base.activity.OneFragmentNoTitleActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Query", name = "EXPRESS_INFO",
        desc = "快件跟踪")
public class ExpressInfoActivity extends OneFragmentNoTitleActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return ExpressInfoFragment.class;
    }

}
