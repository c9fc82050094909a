/*
 * Base for list query screens. A ScanControllerV1 built in initView follows the fragment's resume
 * and pause, and each completed scan is bracketed by the controller's lock and progress dialog.
 * onComplete passes through the scan aspect, which runs onComplete_aroundBody0 to reset to page 1,
 * note the start time and call query. Subclasses fetch rows in query(page) and return them through
 * setResult, which replaces or appends rows and updates load-more. A load-more request moves to
 * the next page and calls query on a pool thread.
 */
package com.brivitro.pdaunity.component.scanui.v1.common;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.pdaunity.base.fragment.SimpleListFragment;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.util.RecyclerViewUtil;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 查询扫描界面基类
 */
public abstract class QueryFragmentV1 extends SimpleListFragment<ScanAdapter> implements BaseQuickAdapter.OnItemLongClickListener, ScanControllerV1.Callback {

    /**
     * Minimum time in milliseconds. If a query takes 50 ms, its rows are posted 200 ms later, for
     * 250 ms in total; if it takes 300 ms they are posted at once.
     */
    private static final int MIN_QUERY_TIME = 200;

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    private ScanControllerV1 mController;
    /**
     * Off by default and read only by ifLoadMoreEnable; enableLoadMore does not check it.
     */
    private boolean mLoadMoreEnable = false;
    /**
     * Starts at 1. Each scan completion resets it to 1 and each load-more request raises it by
     * one.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * elapsedRealtime when the latest query began; setResult subtracts it to get the query's cost.
     */
    private long mQueryStartTime = 0L;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("QueryFragmentV1.java", QueryFragmentV1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.brivitro.pdaunity.component.scanui.v1.common.QueryFragmentV1",
                "", "", "", "void"), 67);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.brivitro.pdaunity.component.scanui.v1.common.QueryFragmentV1", "",
                "", "", "void"), 73);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete", "com.brivitro.pdaunity.component.scanui.v1.common.QueryFragmentV1",
                "", "", "", "void"), 106);
    }

    public void setPage(int page) {
        mPage = page;
    }

    public int getPage() {
        return mPage;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * 启用或者关闭加载更多
     */
    public void setLoadMoreEnable(boolean isEnable) {
        mLoadMoreEnable = isEnable;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        RecyclerViewUtil.changeItemAnimation(getRecyclerView(), false);
        getAdapter().bindToRecyclerView(getRecyclerView());
        getAdapter().setOnItemLongClickListener(this);
        // The fragment serves as both owner and callback. onResume and onPause use mController, so
        // they assume initView has run.
        mController = new ScanControllerV1(this, getAdapter(), this, group);
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
        mController.onResume();
    }

    @Override
    public void onPause() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onPause();
        mController.onPause();
    }

    @Override
    public void onCompleteStart() {
        // Lock and dialog are taken here and released by onCompleteEnd in the reverse order.
        mController.lock();
        mController.showProgressDialog();
    }

    @Override
    public void onCompleteEnd() {
        mController.dismissProgressDialog();
        mController.unlock();
    }

    @Override
    protected ScanAdapter setupAdapter() {
        return new ScanAdapter();
    }

    public ScanControllerV1 getController() {
        return mController;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return mController.onItemLongClick(adapter, view, position);
    }

    /**
     * The body of onComplete, run when the aspect proceeds. The page is reset before the timestamp
     * and the query, so both query and setResult see page 1.
     */
    static final void onComplete_aroundBody0(QueryFragmentV1 fragment, JoinPoint point) {
        fragment.setPage(1);
        fragment.mQueryStartTime = SystemClock.elapsedRealtime();
        fragment.query(fragment.getPage());
    }

    // Runs the query through the scan aspect's around advice
    @Override
    public void onComplete() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            // The closure carries {this, point}, which run unpacks to call onComplete_aroundBody0.
            aop.onScanComplete(new QueryFragmentV1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    protected void query(int page) {

    }

    protected void setResult(final List list) {
        // Measured when setResult is called, so the cost spans from the stamp made in onComplete
        // or in the load-more request.
        final long cost = SystemClock.elapsedRealtime() - mQueryStartTime;

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // getPage is read when the runnable runs: page 1 replaces the list and later pages
                // append.
                if (getPage() == 1) {
                    getController().getSwitchList().clear();
                }

                getController().getSwitchList().addAll(list);
                ifLoadMoreEnable(list);

                // Only an empty first page shows a toast; an empty later page just ends load-more.
                if (getPage() == 1 && list.size() == 0) {
                    showToast("没有查询到数据", 0);
                }
                Log.d(TAG, "addAll:" + list.size() + " cost:" + cost);
            }
        }, cost >= MIN_QUERY_TIME ? 0 : MIN_QUERY_TIME);
    }

    private void ifLoadMoreEnable(List list) {
        if (!mLoadMoreEnable) {
            return;
        }

        // With a page size of 10: a first page of 7 rows ends load-more. A first page of 10 rows
        // turns it on, the only place enableLoadMore(true) is called. A later page of 3 rows ends
        // it.
        if (getPage() == 1) {
            if (list.size() < getPageSize()) {
                getAdapter().loadMoreEnd(true);
            } else {
                enableLoadMore(true);
                getAdapter().loadMoreComplete();
            }
        } else {
            if (list.size() >= getPageSize()) {
                getAdapter().loadMoreComplete();
            } else {
                getAdapter().loadMoreEnd(true);
            }
        }
    }

    /**
     * 启用或禁用加载更多功能
     */
    public void enableLoadMore(boolean isEnable) {
        if (isEnable) {
            getAdapter().setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    Log.d(TAG, "onLoadMoreRequested");
                    // The page is bumped here and query runs on a ThreadPoolManager thread, so query
                    // may be called off the UI thread.
                    final int page = getPage() + 1;
                    setPage(page);
                    // A fresh stamp, so setResult measures this page's cost.
                    mQueryStartTime = SystemClock.elapsedRealtime();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            query(page);
                        }
                    });
                }
            });
            getAdapter().setEnableLoadMore(true);
        } else {
            // Disabling also removes the listener, so no further page requests arrive.
            getAdapter().setOnLoadMoreListener(null);
            getAdapter().setEnableLoadMore(false);
        }
    }

    /**
     * Lets onComplete rethrow a checked throwable from the aspect without declaring it; the
     * unchecked cast throws the same object unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
