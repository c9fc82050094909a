/*
 * Hosts the message template list screen: it titles the bar, wires a confirm action and places a
 * SelectTemplateFragment as the content. On confirm it reads the fragment's selected template
 * text, passes it back through ZRouter under the key "template" and closes the screen.
 */
package com.brivitro.pdaunity.module.function.site.sendmessage.selecttemplate;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@Router(name = "SELECT_TEMPLATE", group = "FunctionSite", desc = "短信模板")
@DoubleBack
@KeepScreenOn
public class SelectTemplateActivity extends FunctionScanActivity {



    @Override
    protected void initView() {
        super.initView();
        setTitle("短信模板");
        getTitleBar().setConfirm("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getFragment();
                if(fragment instanceof SelectTemplateFragment) {
                    String text = ((SelectTemplateFragment) fragment).getSelectedIndex();
                    // With nothing selected the fragment returns an empty string, so confirm does
                    // nothing and the screen stays open.
                    if(!TextUtils.isEmpty(text)) {
                        ZRouter.getInstance().with("template", text);
                        finish();
                    }
                }
            }
        });
        switchScanFragment();
    }



    /**
     * Enables the action menu, then swaps in a fresh fragment instance, so any earlier selection
     * is not carried over.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(SelectTemplateFragment.class));
    }

}
