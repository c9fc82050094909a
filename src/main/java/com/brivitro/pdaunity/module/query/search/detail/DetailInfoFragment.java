/*
 * Shows the detail of one record. initView binds the views, gets the presenter and reads the
 * search type and upload state from the arguments. Each onResume asks the presenter for the record
 * by its id argument, and showRecordInfo fills the expandable view with the result. For bill-code
 * and package-code searches it shows the tab bar and builds track and problem tabs once, each with
 * the same arguments; other searches only toggle the expand view.
 */
package com.brivitro.pdaunity.module.query.search.detail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.fragment.MvpFragment;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.pdaunity.module.query.search.detail.tab.problem.ProblemTabFragment;
import com.brivitro.pdaunity.module.query.search.detail.tab.track.TrackTabFragment;
import com.brivitro.pdaunity.module.query.search.detail.widget.ExpandBuilder;
import com.brivitro.pdaunity.module.query.search.detail.widget.ExpandView;
import com.brivitro.pdaunity.module.query.search.type.SearchType;

import java.util.ArrayList;
import java.util.List;

@MVP(DetailInfoPresenter.class)
public class DetailInfoFragment extends MvpFragment implements DetailInfoContract.View {

    private ExpandView expandView;

    private DetailInfoContract.Presenter presenter;

    private UploadState uploadStatus;
    private SearchType searchType;


    /*-------------------------------------------------下面是 Tab----------------------------------------*/


    private LinearLayout tab;
    private View mTrackTab;
    private View mProblemTab;
    private final List<Fragment> mFragments = new ArrayList<>();
    private FragmentTabAdapter mFragmentTabAdapter;

    @Override
    protected int getContentView() {
        return R.layout.fragment_detail_info;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);

        tab = (LinearLayout) findViewById(R.id.tab);
        mTrackTab = findViewById(R.id.track_tab);
        mProblemTab = findViewById(R.id.problem_tab);

        expandView = (ExpandView) findViewById(R.id.expand);
        presenter = getMvp().getPresenter(DetailInfoContract.Presenter.class);
        // The arguments must hold int "type" and "uploadStatus" codes, which each enum's
        // valueOf(int) converts; onResume relies on these fields being set first.
        searchType = SearchType.valueOf(getArguments().getInt("type"));
        uploadStatus = UploadState.valueOf(getArguments().getInt("uploadStatus"));
    }


    private void loadTab() {
        // Each resume can call showRecordInfo again, so this guard keeps the fragments and tabs
        // from being added twice.
        if (mFragmentTabAdapter != null) {
            return;
        }
        mFragments.add(SupportFragment.instantiate(getContext(), TrackTabFragment.class, getArguments()));
        mFragments.add(SupportFragment.instantiate(getContext(), ProblemTabFragment.class, getArguments()));

        mFragmentTabAdapter = new FragmentTabAdapter(this, mFragments, R.id.home_content);
        mFragmentTabAdapter.setOnTabInterceptListener(new FragmentTabAdapter.OnTabInterceptListener() {
            @Override
            public boolean OnTabIntercept(int tabIndex) {
                XLog.e(TAG, "OnTabIntercept = " + tabIndex);
                // Returning false lets every tab switch go through; the listener only logs the
                // index.
                return false;
            }
        });

        // Tab views are added in the same order as mFragments, track first, then problem.
        mFragmentTabAdapter.addTab(mTrackTab);
        mFragmentTabAdapter.addTab(mProblemTab);
        mFragmentTabAdapter.showTab(0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the record is queried again each time the screen returns.
        presenter.queryRecord(getArguments().getLong("id"), uploadStatus, searchType);
    }

    @Override
    public void showRecordInfo(ExpandBuilder expandBuilder) {
        expandView.setData(expandBuilder);
        // For other search types the expand view is toggled on each result and the tabs stay
        // unbuilt.
        if (searchType != SearchType.BILL_CODE && searchType != SearchType.PACKEGE_CODE) {
            expandView.toogle();
        } else {
            tab.setVisibility(View.VISIBLE);
            loadTab();
        }
    }
}
