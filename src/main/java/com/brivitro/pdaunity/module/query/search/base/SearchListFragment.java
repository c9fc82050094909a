/*
 * Base screen for a search box above a grouped result list. initView looks up the input, clear and
 * back views, then builds the list with the subclass's adapter. Every edit to the box calls the
 * subclass's search with isFull false, and every scan calls it with isFull true. Results arrive
 * through setListData, and each row tap is dispatched to the tapped item's own click listener.
 */
package com.brivitro.pdaunity.module.query.search.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.base.widget.list.ListGroup;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragment;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.List;

public abstract class SearchListFragment<Adapter extends BaseQuickAdapter> extends AbsScanFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * 列表分组
     */
    protected ListGroup mListGroup;

    /**
     * 适配器
     */
    protected Adapter mAdapter;

    /**
     * 布局管理器
     */
    protected RecyclerView.LayoutManager mLayoutManager;

    /**
     * 单号
     */
    private EditText mEdtBillCode;

    /**
     * 清空
     */
    private ImageView mImgBillCodeClear;

    @Override
    protected int getContentView() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView(View mainView) {
        super.initView(mainView);
        initSearch();
        initList(mainView);
    }

    private void initList(View mainView) {
        // The adapter must exist before setOnItemClickListener at the end of this method, which
        // dereferences mAdapter.
        mAdapter = setupAdapter();
        mLayoutManager = setupLayoutManager();
        mListGroup = mainView.findViewById(R.id.list);
        mListGroup.setLayoutManager(mLayoutManager);
        mListGroup.setAdapter(getAdapter());
        // The fragment itself handles row taps; see onItemClick.
        setOnItemClickListener(this);
    }

    private void initSearch() {

        mEdtBillCode = (EditText) findViewById(R.id.edt_billcode);
        mEdtBillCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change, including clearing, runs a non-full search with the whole current
                // text, so results follow the typing one character at a time.
                search(mEdtBillCode.getText().toString(), false);
                if (!TextUtils.isEmpty(editable)) {
                    mImgBillCodeClear.setVisibility(View.VISIBLE);
                } else {
                    mImgBillCodeClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Assigned after the watcher is registered; the watcher only touches it once the text
        // changes, which does not happen during setup.
        mImgBillCodeClear = (ImageView) findViewById(R.id.img_billcode_clear);
        mImgBillCodeClear.setVisibility(View.INVISIBLE);
        // Clearing the text fires the watcher, which runs an empty search and hides this button.
        mImgBillCodeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除
                mEdtBillCode.setText("");
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * 搜索数据
     *
     * @param keyword 关键字
     * @param isFull  是否全匹配
     */
    protected abstract void search(String keyword, boolean isFull);

    @Override
    public void onScan(String code) {
        // An empty scan plays the warning sound and searches nothing.
        if (TextUtils.isEmpty(code)) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            return;
        }
        // The box is cleared before the full search, and that clearing fires the watcher, so an
        // empty non-full search is requested first.
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
        // 清除
        mEdtBillCode.setText("");
        // 扫描搜索
        search(code, true);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mListGroup.addItemDecoration(decor);
    }

    /**
     * 设置布局管理器
     */
    protected RecyclerView.LayoutManager setupLayoutManager() {
        // Default vertical list; subclasses can override this.
        return new LinearLayoutManager(getContext());
    }

    /**
     * 设置适配器
     */
    protected abstract Adapter setupAdapter();

    /**
     * 获取适配器
     */
    protected Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * 获取布局管理器
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * 获取列表视图
     */
    protected RecyclerView getRecyclerView() {
        return mListGroup.getRecyclerView();
    }

    /**
     * 设置列表项点击事件
     */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        // Requires initList to have run, since mAdapter is null until then.
        mAdapter.setOnItemClickListener(listener);
    }

    /**
     * 展示错误
     */
    public void showError(String msg) {
        mListGroup.showError(msg);
    }

    /**
     * 展示加载中
     */
    public void showLoading() {
        mListGroup.showLoading();
    }

    /**
     * 展示列表
     */
    public void showList() {
        mListGroup.showList();
    }

    /**
     * 设置列表数据
     */
    public void setListData(List data) {
        // Hands the raw list to ListGroup; SearchAllFragment passes the builder's live item list
        // here.
        mListGroup.setData(data);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Log.d("123", "点击" + position);
        // Reads the tapped item from the adapter's data; groups and margins are not ClickItems and
        // ignore taps.
        SearchListBuilder.Item listItem = (SearchListBuilder.Item) getAdapter().getData().get(position);
        if(listItem instanceof  SearchListBuilder.ClickItem){
            // A true result means the listener changed the item, so only that row is rebound via
            // setData.
            if (((SearchListBuilder.ClickItem) listItem).triggerClick()) {
                // 有数据变更，刷新数据
                getAdapter().setData(position, listItem);
            }
        }

    }
}
