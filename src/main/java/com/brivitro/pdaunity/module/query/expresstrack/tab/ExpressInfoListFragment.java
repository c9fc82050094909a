/*
 * Abstract list fragment used for the express-track tabs; subclasses implement reverse, which
 * ProblemTabFragment uses to re-sort its rows.
 */
package com.brivitro.pdaunity.module.query.expresstrack.tab;

import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

public abstract class ExpressInfoListFragment<Adapter extends BaseQuickAdapter> extends ListFragment<Adapter> {

    public abstract void reverse(boolean reverse);

}
