/*
 * Lets the operator choose an agency from the local PostInfoTable, listing all rows page by page
 * or searching by the typed keyword. Every edit of the search box stores the keyword and reloads,
 * and load reads that keyword at query time. Tapping a row hands its TPostInfo to ZRouter under
 * the key agency and closes the activity.
 */
package com.brivitro.pdaunity.component.support.select.agency;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.brivitro.pdaunity.base.fragment.LoadMoreFragment;
import com.brivitro.pdaunity.base.utils.PageLoadTask;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.PostInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.TPostInfo;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.widget.InputEditText;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

public class AgencySelectFragment extends LoadMoreFragment<AgencySelectAdapter> {
    private InputEditText mEdtSearch;
    private PostInfoTable mTable;
    private String mKeyword;

    @Override
    protected int getContentView() {
        // Reuses the fragment_select_customer layout, which supplies the img_back and edt_search
        // views looked up in initView.
        return R.layout.fragment_select_customer;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mTable = DatabaseManager.get(PostInfoTable.class);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mEdtSearch = (InputEditText) findViewById(R.id.edt_search);
        mEdtSearch.setHint("请输入代理点编号或名称");
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box also reloads, which brings back the full list.
                mKeyword = editable.toString();
                reload();
            }
        });

        reload();

        mListGroup.getListEmpty().setIcon(R.drawable.zto_skin_list_no_search_data);
        mListGroup.getListEmpty().setMsg("暂无搜索结果~");
    }

    @Override
    protected AgencySelectAdapter setupAdapter() {
        return new AgencySelectAdapter();
    }

    @Override
    public void load() {
        new PageLoadTask(getPage(), getPageSize(), new PageLoadTask.Delegate() {
            @Override
            public List load(int offset, int pageSize) {
                // An empty keyword selects findAll. Any other text goes to search with the same
                // offset and page size taken from getPage and getPageSize.
                return TextUtils.isEmpty(mKeyword)
                        ? mTable.findAll(offset, pageSize)
                        : mTable.search(offset, pageSize, mKeyword);
            }

            @Override
            public void complete(List list) {
                setListData(list);
            }
        }).execute();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View childView, int position) {
        // Unlike the user picker, there is no null, enable or network check here. Whatever getItem
        // returns is passed on and the screen closes.
        TPostInfo info = getAdapter().getItem(position);
        ZRouter.getInstance().with("agency", info);
        getActivity().finish();
    }
}
