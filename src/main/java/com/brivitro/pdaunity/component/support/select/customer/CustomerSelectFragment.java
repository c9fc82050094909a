/*
 * Searchable, paged list of customers read from the local CustomerInfoTable. Every edit of the
 * search box stores the text in mKeyword and calls reload(). load() then runs a PageLoadTask that
 * pages either all customers or the keyword matches, and it passes each page to setListData.
 * Tapping a row hands that customer to ZRouter under the key "customer" and closes the host
 * activity.
 */
package com.brivitro.pdaunity.component.support.select.customer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.brivitro.pdaunity.base.fragment.LoadMoreFragment;
import com.brivitro.pdaunity.base.utils.PageLoadTask;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.CustomerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.TCustomerInfo;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.widget.InputEditText;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

public class CustomerSelectFragment extends LoadMoreFragment<CustomerSelectAdapter> {

    private CustomerInfoTable mTable;
    private InputEditText mEdtSearch;
    /**
     * Stays null until the first text change, so the first load lists every customer.
     */
    private String mKeyword;

    @Override
    protected int getContentView() {
        return R.layout.fragment_select_customer;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        // The table must be resolved here, before any load, because load() reads mTable from
        // inside the background delegate.
        mTable = DatabaseManager.get(CustomerInfoTable.class);
        findViewById(R.id.img_back).setOnClickListener(v -> getActivity().finish());
        mEdtSearch = (InputEditText) findViewById(R.id.edt_search);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mKeyword = s.toString();
                reload();
            }
        });
        mListGroup.getListEmpty().setIcon(R.drawable.zto_skin_list_no_search_data);
        mListGroup.getListEmpty().setMsg("暂无搜索结果~");
    }

    @Override
    protected CustomerSelectAdapter setupAdapter() {
        return new CustomerSelectAdapter();
    }

    @Override
    public void load() {
        new PageLoadTask(getPage(), getPageSize(), new PageLoadTask.Delegate() {
            @Override
            public List load(int page, int pageSize) {
                // An empty or null keyword means no filter. For example, typing "ab" sends page,
                // pageSize and "ab" to search.
                if (TextUtils.isEmpty(mKeyword)) {
                    return mTable.findAll(page, pageSize);
                }
                return mTable.search(page, pageSize, mKeyword);
            }

            @Override
            public void complete(List data) {
                setListData(data);
            }
        }).execute();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TCustomerInfo customer = getAdapter().getItem(position);
        ZRouter.getInstance().with("customer", customer);
        getActivity().finish();
    }
}
