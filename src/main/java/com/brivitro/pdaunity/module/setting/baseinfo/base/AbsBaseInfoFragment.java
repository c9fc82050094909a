/*
 * List page for one kind of base info, driven entirely through the AbsBaseInfoDelegate.View passed
 * to setDelegateView. That View must be set before initView, because initView, onShow and every
 * load call it. Pages hold 20 rows; each page is fetched through PageLoadTask from View.load and
 * passed to setListData. The title reads "name [count]", with the count taken on a worker thread
 * and applied through post. Clearing runs View.clearBaseInfo on a worker thread and, only if it
 * returns true, refreshes the title and list.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.base;

import android.os.Bundle;
import android.view.View;

import com.brivitro.pdaunity.base.utils.PageLoadTask;
import com.brivitro.pdaunity.component.support.table.TableAdapter;
import com.brivitro.pdaunity.component.support.table.TableCol;
import com.brivitro.pdaunity.component.support.table.TableRow;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeaderFragment;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.List;
import java.util.Locale;

/**
 * 基础资料列表页
 */
public class AbsBaseInfoFragment extends TableHeaderFragment implements AbsBaseInfoDelegate.Operator {

    /**
     * The hosting screen; every data and title call goes through it.
     */
    private AbsBaseInfoDelegate.View mView;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // 20 rows per page for screens that honour pageSize; the screens that load everything on
        // page 1 ignore it.
        setPageSize(20);// 默认设置每页 20 条数据

        loadTitle();

        // The listener is checked only here, so one set after initView is not wired to the adapter
        // unless initView runs again.
        if (onItemClickedListener != null) {
            getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    TableRow tableRow = getAdapter().getItem(position);

                    // The first column's value is passed on, for example the code in the
                    // added-service table.
                    String value = tableRow.getRows().get(0).getValue();
                    onItemClickedListener.onItemClicked(value);
                }
            });
        }
    }

    private void loadTitle() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The count reads the database, so it runs on a pool thread, and the title update
                // is posted back.
                final long count = mView.getBaseInfoDataCount();
                post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, title "航空网点" with count 125 gives "航空网点 [125]".
                        mView.titleChange(String.format(Locale.CHINESE, "%s [%d]", mView.getBaseInfoTitle(), count));
                    }
                });
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // Both the count and the rows refresh on every show, so the list is current when the
        // screen is returned to.
        loadTitle();
        reload();
    }

    /**
     * 基础资料更新
     */
    @Override
    public void updateBaseInfo() {
    }

    @Override
    public void clearBaseInfo() {
        // Always asynchronous; the screen changes only after the worker finishes.
        asyncClear();
    }

    @Override
    public TableHeader[] getTableHeader() {
        // Headers come from the hosting screen; the base fragment's getTableHeader(index) relies
        // on these when newCol asks for widths.
        return mView.getTableHeader();
    }


    @Override
    public void load(int pageIndex, int pageSize) {
        // Each page request is handed to PageLoadTask rather than loaded inline.
        asyncLoad(pageIndex, pageSize);
    }

    public void asyncLoad(final int pageIndex, final int pageSize) {
        // PageLoadTask calls load with the page numbers, then complete with the list that load
        // returned.
        PageLoadTask pageLoadTask = new PageLoadTask(pageIndex, pageSize, new PageLoadTask.Delegate() {
            @Override
            public List load(int pageIndex, int pageSize) {
                return mView.load(pageIndex, pageSize);
            }

            @Override
            public void complete(List dataList) {
                setListData(dataList);
            }
        });
        pageLoadTask.execute();
    }

    private void asyncClear() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Deletion runs on a pool thread; only the resulting flag is posted back.
                final boolean result = mView.clearBaseInfo();
                post(new Runnable() {
                    @Override
                    public void run() {
                        // On false the title and list stay as they were.
                        if (result) {
                            loadTitle();
                            reload();
                        }
                    }
                });
            }
        });
    }

    public void setDelegateView(AbsBaseInfoDelegate.View mTestView) {
        // Must be called before the fragment's initView, because initView and every later load use
        // it.
        this.mView = mTestView;
    }

    public interface OnItemClickedListener {
        void onItemClicked(String value);
    }

    /**
     * Read once in initView when the adapter's click handler is installed.
     */
    private OnItemClickedListener onItemClickedListener;

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }
}
