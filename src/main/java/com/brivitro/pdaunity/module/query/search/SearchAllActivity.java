/*
 * Hosts the global search screen: during view setup it hides the count bar, turns on the action
 * menu and shows a SearchAllFragment, and it closes without the default exit animation.
 */
package com.brivitro.pdaunity.module.query.search;

import android.view.View;

import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Query", name = "SEARCH_ALL", desc = "全局搜索")
public class SearchAllActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        hideCountBar();
        switchScanFragment();
    }

    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(SearchAllFragment.class));
    }

    @Override
    public void finish() {
        super.finish();
        // 取消activity默认动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected View setupTitleBar() {
        // No title bar view is supplied; the fragment layout carries its own back button, which
        // finishes this activity.
        return null;
    }

}
