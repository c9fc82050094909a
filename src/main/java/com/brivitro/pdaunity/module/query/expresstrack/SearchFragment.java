/*
 * Abstract base for screens that look up one bill code. It wires the bill code box, a clear icon
 * and a back icon, and routes both typed entries and scans into search. Here search does nothing;
 * subclasses override it with the actual lookup. A subclass must let initView run before it
 * touches mEdtBillCode.
 */
package com.brivitro.pdaunity.module.query.expresstrack;

import android.view.View;
import android.widget.ImageView;

import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragment;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.module.query.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class SearchFragment extends AbsScanFragment {

    /**
     * Protected so subclasses can write the searched code back into the box; it is null until
     * initView has run.
     */
    protected CompleteEditText mEdtBillCode;
    private ImageView mImgBillCodeClear;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initSearch();
    }

    private void initSearch() {
        mEdtBillCode = (CompleteEditText) findViewById(R.id.edt_billcode);
        mEdtBillCode.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                // Passes the text as typed, untrimmed, so surrounding spaces reach search
                // unchanged.
                search(mEdtBillCode.getText().toString());
            }
        });
        mImgBillCodeClear = (ImageView) findViewById(R.id.img_billcode_clear);
        mImgBillCodeClear.setOnClickListener(new View.OnClickListener() {
            // join point reported to the click collection aspect
            private final JoinPoint.StaticPart clickPart;

            {
                Factory factory = new Factory("SearchFragment.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.brivitro.pdaunity.module.query.expresstrack.SearchFragment$2",
                                "android.view.View", "v", "", "void"), 37);
            }

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(point);
                // Only empties the box; this listener runs no search.
                mEdtBillCode.setText("");
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            // join point reported to the click collection aspect
            private final JoinPoint.StaticPart clickPart;

            {
                Factory factory = new Factory("SearchFragment.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.brivitro.pdaunity.module.query.expresstrack.SearchFragment$3",
                                "android.view.View", "v", "", "void"), 51);
            }

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(point);
                // Closes the hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onScan(String data) {
        // Scanner input takes the same path as typed input.
        search(data);
    }

    /**
     * 查询
     *
     * @param code 条码/单号
     */
    protected void search(String code) {

    }
}
