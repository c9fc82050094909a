/*
 * Hosts the SMS-sending screen: it sets the title, adds a title-bar action that opens the template
 * selection screen, and installs SelectMessageFragment as its content. The fragment then picks up
 * a chosen template when it resumes.
 */
package com.brivitro.pdaunity.module.function.site.sendmessage.selectmessage;

import android.view.View;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

/**
 * <p>
 * Description: 选择短信模板
 */

@DoubleBack
@KeepScreenOn
@Router(name = "SELECT_MESSAGE", desc = "选择短信模板", group = "FunctionSite")
public class SelectMessageActivity extends FunctionScanActivity {


    @Override
    protected void initView() {
        super.initView();
        setTitle("短信发送");
        getTitleBar().setConfirm("更换模板",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen is routed by its full class name as a string, so renaming or
                // moving that class breaks this jump without a compile error.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.sendmessage.selecttemplate.SelectTemplateActivity").jump();
            }
        });

        switchScanFragment();
    }

    /**
     * The action menu is enabled before a fresh SelectMessageFragment replaces the current
     * content.
     */
    public void switchScanFragment() {
        //设置菜单
        setActionMenuEnable(true);
        SelectMessageFragment fragment = newFragment(SelectMessageFragment.class);
        replaceFragment(fragment);
    }

}
