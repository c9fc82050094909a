/*
 * A fragment whose only customisation is to hand the splash layout to the base fragment as its
 * content view.
 */
package com.brivitro.pdaunity.module.main.frame;

import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.module.main.R;

public class SplashFragment extends SupportFragment {
    @Override
    protected int getContentView() {
        return R.layout.fragment_splash;
    }
}
