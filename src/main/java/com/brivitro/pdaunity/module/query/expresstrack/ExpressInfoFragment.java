/*
 * Shows tracking and problem tabs for one bill code, with a sort toggle that orders their lists
 * forward or reversed. A code arrives from the search box, from a scan, or from the router bundle
 * on resume. search moves the work to the main thread, and query validates the code. A valid code
 * rebuilds both tab fragments with the code as their argument and hands them to the fragment tab
 * adapter; an invalid one clears the shown fragments. mFragments is the one list passed to the
 * fragment tab adapter and read by the sort listener, so both see each rebuild.
 */
package com.brivitro.pdaunity.module.query.expresstrack;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.ExpressSort;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.pdaunity.module.query.expresstrack.tab.ExpressInfoListFragment;
import com.brivitro.pdaunity.module.query.expresstrack.tab.FragmentTabAdapter;
import com.brivitro.pdaunity.module.query.expresstrack.tab.SortTabAdapter;
import com.brivitro.pdaunity.module.query.expresstrack.tab.problem.ProblemTabFragment;
import com.brivitro.pdaunity.module.query.expresstrack.tab.track.TrackTabFragment;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ExpressInfoFragment extends SearchFragment {

    // join point reported to the lifecycle collection aspect
    private static JoinPoint.StaticPart resumePart;

    static {
        // Built once when the class loads and reused on every resume.
        Factory factory = new Factory("ExpressInfoFragment.java", ExpressInfoFragment.class);
        resumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.brivitro.pdaunity.module.query.expresstrack.ExpressInfoFragment",
                        "", "", "", "void"), 148);
    }

    private View mTrackTab;
    private View mProblemTab;
    private View mPositiveTab;
    private View mRevertTab;
    private LinearLayout tab;
    private FragmentTabAdapter mFragmentTabAdapter;
    private SortTabAdapter mSortTabAdapter;

    /**
     * Holds the tab fragments in tab order, index 0 track and index 1 problem, matching the addTab
     * order in initFragmentTab. It is cleared and refilled, never replaced, on each valid search.
     */
    private List<ExpressInfoListFragment> mFragments = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.fragment_express_info;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        tab = (LinearLayout) findViewById(R.id.tab);
        mTrackTab = findViewById(R.id.track_tab);
        mProblemTab = findViewById(R.id.problem_tab);
        mPositiveTab = findViewById(R.id.txt_positive_tab);
        mRevertTab = findViewById(R.id.txt_reverse_tab);

        // The sort tab is set up before the fragment tab while mFragments is still empty. If
        // restoring the saved sort index fires the listener, its loop finds no fragment.
        initSortTab();
        initFragmentTab();
    }

    private void refreshTab(String billCode) {
        mFragments.clear();

        // Both fragments receive the same bundle, with the bill code under the key "bill".
        Bundle bundle = new Bundle();
        bundle.putString("bill", billCode);
        mFragments.add(SupportFragment.instantiate(getContext(), TrackTabFragment.class, bundle));
        mFragments.add(SupportFragment.instantiate(getContext(), ProblemTabFragment.class, bundle));

        // The current sort tab is applied again before the new fragments are handed to the
        // adapter.
        mSortTabAdapter.showCurrentTab();
        mFragmentTabAdapter.replceAllFragment(mFragments);
    }

    private void initFragmentTab() {
        mFragmentTabAdapter = new FragmentTabAdapter(this, mFragments, R.id.home_content);
        mFragmentTabAdapter.setOnTabInterceptListener(new FragmentTabAdapter.OnTabInterceptListener() {

            @Override
            public boolean OnTabIntercept(int index) {
                // Logs the requested index and returns false for every tab.
                XLog.e(TAG, "OnTabIntercept = " + index);
                return false;
            }
        });
        mFragmentTabAdapter.addTab(mTrackTab);
        mFragmentTabAdapter.addTab(mProblemTab);
        mFragmentTabAdapter.showTab(0);
    }

    private void initSortTab() {
        mSortTabAdapter = new SortTabAdapter();
        // The saved sort choice, read once. The listener writes back to this same object and
        // persists it on every change.
        final ExpressSort expressSort = TinySet.get(ExpressSort.class);
        mSortTabAdapter.setOnTabInterceptListener(new SortTabAdapter.OnTabInterceptListener() {
            @Override
            public boolean OnTabIntercept(int index) {
                for (ExpressInfoListFragment fragment : mFragments) {
                    // Index 0 is mRevertTab, added first, and reverses each list; any other index,
                    // here mPositiveTab, gives forward order.
                    if (index == 0) {
                        fragment.reverse(true);
                    } else {
                        fragment.reverse(false);
                    }
                }
                expressSort.index = index;
                TinySet.set(expressSort);
                return false;
            }
        });
        mSortTabAdapter.addTab(mRevertTab);
        mSortTabAdapter.addTab(mPositiveTab);
        // Restores the last saved sort tab, so the choice survives leaving the screen.
        mSortTabAdapter.showTab(expressSort.index);
    }

    @Override
    protected void search(final String code) {
        // Off the main thread the query is posted, because query writes to the edit text and swaps
        // fragments; on the main thread it runs at once.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            post(new Runnable() {
                @Override
                public void run() {
                    query(code);
                }
            });
        } else {
            query(code);
        }
    }

    private void query(final String code) {
        // The code is shown in the box with the caret at its end even when it fails the rule
        // check, so a scanned or routed code stays visible.
        mEdtBillCode.setText(code);
        mEdtBillCode.setSelection(code.length());
        if (CheckRuleManager.getInstance().checkBillCode(code)) {
            RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            refreshTab(code);
        } else {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            // An invalid code removes the previous result rather than leaving an older bill's tabs
            // on screen.
            mFragmentTabAdapter.clearFragment();
        }
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(resumePart, this, this);
        // The lifecycle aspect is notified before the base onResume runs.
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
        // Each resume with a non-empty "code" in the router bundle runs the search again, so
        // returning to this screen repeats the query.
        String code = (String) ZRouter.getInstance().getBundle().get("code");
        if (TextUtils.isNotEmpty(code)) {
            search(code);
        }
    }

}
