/*
 * History list screen that receives stored yellow bills from its presenter, wraps each one in a
 * YellowBillEntity and hands the list to the adapter. The header with the site name and record
 * count appears only when there is at least one record.
 */
package com.brivitro.pdaunity.module.function.center.misdeed.record;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.component.db.manager.misdeed.TYellowBill;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

@MVP(MisdeedRegisterRecordPresenter.class)
public class MisdeedRegisterRecordFragment extends ListFragment<MisdeedRegisterRecordAdapter> implements MisdeedRegisterRecordContract.View{

    private LinearLayout header;
    private TextView siteName;
    private TextView listSize;
    private MisdeedRegisterRecordContract.Presenter presenter;

    @Override
    protected void initView(View view) {
        presenter = getMvp().getPresenter(MisdeedRegisterRecordContract.Presenter.class);
        super.initView(view);
        // These views come from the fragment_misdeed_register_record layout.
        siteName = (TextView) findViewById(R.id.txt_site_name);
        listSize = (TextView) findViewById(R.id.txt_list_size);
        header = (LinearLayout) findViewById(R.id.header);
    }


    @Override
    protected int getContentView() {
        return R.layout.fragment_misdeed_register_record;
    }


    @Override
    protected MisdeedRegisterRecordAdapter setupAdapter() {
        return new MisdeedRegisterRecordAdapter();
    }


    @Override
    public void showList(List<TYellowBill> data) {
        // The site name in the header comes from the stored login Token's u_company_name, not from
        // the records.
        Token token = TinySet.get(Token.class);
        List<MultiItemEntity> list = new ArrayList<>();
        // The header is made visible only for a non-empty list and is never hidden here.
        if (data != null && data.size() > 0) {
            siteName.setText("登记站点：" + token.u_company_name);
            listSize.setText("已上报：" + data.size());
            header.setVisibility(View.VISIBLE);
        }
        // Null data is treated as empty, so setListData still receives a list, in that case an
        // empty one.
        if (data != null) {
            for (TYellowBill bill : data) {
                // Each record is wrapped so the adapter can route it by item type to
                // MisdeedRegisterHolder.
                YellowBillEntity entity = new YellowBillEntity();
                entity.yellowBill = bill;
                list.add(entity);
            }
        }
        setListData(list);
    }
}
