/*
 * Hosts the reason-editing fragment under the title 问题原因编辑 and adds a title-bar 保存 button.
 * initView shows the fragment before the button is set up. The click acts only when the current
 * fragment is a ProblemPartEditFragment. It then calls that fragment's package-private save, the
 * same routine as the fragment's own button. Its analytics label ends in -上, which tells it apart
 * from the in-page button's -下.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.partedit;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.activity.MyFragmentActivity;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.zrouter.annotations.Router;

import java.util.Locale;

@Router(name = "PROBLEM_PART_EDIT", desc = "问题原因部分编辑", group = "FunctionPub")
public class ProblemPartEditActivity extends MyFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("问题原因编辑");
        switchScanFragment();

        getTitleBar().setConfirm("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = getFragment();
                if (f instanceof ProblemPartEditFragment) {
                    ((ProblemPartEditFragment) f).save();
                    UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "问题原因部分编辑保存-上"));
                }
            }
        });
    }

    public void switchScanFragment() {
        ProblemPartEditFragment fragmentOut = newFragment(ProblemPartEditFragment.class);
        replaceFragment(fragmentOut);
    }
}
