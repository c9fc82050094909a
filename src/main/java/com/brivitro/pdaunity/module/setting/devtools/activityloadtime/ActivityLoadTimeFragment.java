/*
 * Lists recorded load timings as text. At view setup it walks every ActivityData held by the
 * ActivityDelegate singleton, turns each of its CostTime entries into one line, and hands all the
 * lines to the inherited list adapter.
 */
package com.brivitro.pdaunity.module.setting.devtools.activityloadtime;

import android.view.View;

import com.brivitro.pdaunity.base.activity.ActivityDelegate;
import com.brivitro.pdaunity.base.fragment.simple.list.SimpleListAdapter;
import com.brivitro.pdaunity.base.fragment.simple.list.SimpleListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityLoadTimeFragment extends SimpleListFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Built once per view, so timings recorded after this point only appear when the view is
        // created again.
        List<String> logList = new ArrayList<>();
        for(ActivityDelegate.ActivityData data: ActivityDelegate.getInstance().getLoadList()){
            for (ActivityDelegate.CostTime costTime: data.getCostTimeList()){
                // Each line is the activity name, then '>', then the entry name and its cost, e.g.
                // "MainActivity > onCreate cost：12". An activity with no cost entries adds no
                // line.
                logList.add(String.format(Locale.CHINESE, "%s > %s cost：%d", data.getActivityName(), costTime.getName(), costTime.getCostTime()));
            }
        }

        getAdapter().setNewData(logList);
    }

    // Overridden so the lifecycle aspect is woven into this method.
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
