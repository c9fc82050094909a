/*
 * A list screen bound to DetainListPresenter through the MVP annotation. It supplies the adapter
 * and layout and grabs the header views in initView. It fills them when the presenter reports
 * records: the header and bottom bar become visible, showing the count and the current site name
 * from the stored Token.
 */
package com.brivitro.pdaunity.module.function.center.detainregister.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.tinyset.TinySet;

import java.util.List;

@MVP(DetainListPresenter.class)
public class DetainListFragment extends ListFragment implements DetainListContract.View {
    @Override
    protected BaseQuickAdapter setupAdapter() {
        return new DetainListAdapter();
    }

    @Override
    public void showDetainRegisterList(List<DetainListItem> items) {
        // addData appends to the rows already in the adapter.
        getAdapter().addData(items);
    }

    @Override
    public void showHeader(int size) {
        // header and the text views are set in initView, so this must run after the view is
        // created.
        header.setVisibility(View.VISIBLE);
        findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        listSize.setText("已登记：" + size);
        Token token = TinySet.get(Token.class);
        siteName.setText("当前站点：" + token.u_company_name);
    }

    private LinearLayout header;
    private TextView siteName;
    private TextView listSize;

    @Override
    protected int getContentView() {
        return R.layout.fragment_detain_list;
    }

    @Override
    protected void initView(android.view.View view) {
        super.initView(view);
        header = (LinearLayout) findViewById(R.id.header);
        siteName = (TextView) findViewById(R.id.txt_site_name);
        listSize = (TextView) findViewById(R.id.txt_list_size);
    }

    @Override
    public void showEmptyPage() {
        showEmpty();
    }
}
