/*
 * Builds the common-functions section of the index tab list and swaps its shortcuts. init() paints
 * the RecyclerView white and appends a title and a permanent more item. It also installs one
 * adapter-wide item-click listener that forwards each tap to the tapped TabIndexFunction's own
 * click. setFunctions removes every non-more function and inserts the new list where the more item
 * sits, so that item stays last. Items are found by scanning adapter data into a SparseArray keyed
 * by position, so init() must run first for the more item to exist.
 */
package com.brivitro.pdaunity.module.index.index.list;

import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FunctionStore {

    private static final String TAG = "FunctionStore";
    private final RecyclerView mRecyclerView;
    private final TabIndexAdapter mAdapter;

    public FunctionStore(RecyclerView recyclerView,
                         TabIndexAdapter adapter) {
        this.mRecyclerView = recyclerView;
        this.mAdapter = adapter;
    }

    public TabIndexAdapter getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void init() {
        getRecyclerView().setBackgroundColor(Color.WHITE);
        getAdapter().addData(new TabIndexTitle("常用功能"));
        // The more item opens the full function list and is never removed by cleanFunctionItem.
        TabIndexFunction indexFunction = new TabIndexFunction(R.drawable.ic_function_more, "更多", true)
                .setClick(new View.OnClickListener() {
            // Join point passed to the click-collection aspect
            private final Factory factory = new Factory("FunctionStore.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.brivitro.pdaunity.module.index.index.list.FunctionStore$1", "android.view.View", "v", "",
                            "void"), 50);

            @Override
            public void onClick(View v) {
                ViewClickAOP.aspectOf().onViewClick(Factory.makeJP(clickPart, this, this, v));
                String moreTitle = "网点版-更多";
                // The event label depends on the stored MyFunction setting: version_model 2 picks
                // the second label, and any other value keeps the first.
                if (TinySet.get(MyFunction.class).version_model == 2) {
                    moreTitle = "中心版-更多";
                }

                UMeng.event(
                        "PDA",
                        "Jump",
                        String.format(Locale.CHINESE,"%s", moreTitle)
                );
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.index.more.FunctionActivity").jump();
            }

        });
        getAdapter().addData(indexFunction);
        // Header and title rows are not TabIndexFunction, so taps on them are ignored here, as are
        // taps on functions with no click set.
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity entity = getAdapter().getItem(position);
                if (entity instanceof TabIndexFunction) {
                    TabIndexFunction func = (TabIndexFunction) entity;
                    if (func.click != null) {
                        func.click.onClick(view);
                    }
                }
            }
        });
    }

    /**
     * Example: with data header, title, A, B, more, the items A and B are removed and more moves
     * to position 2. A list C, D, E is then inserted there, giving header, title, C, D, E, more.
     */
    public void setFunctions(List<TabIndexFunction> list) {
        cleanFunctionItem();
        int morePosition = findFunctionMorePosition();
        Log.d(TAG, "位置=" + morePosition);
        getAdapter().addData(morePosition, list);
    }

    /**
     * Keys are adapter positions, and SparseArray keeps keys in ascending order, so the loops
     * below see functions from top to bottom.
     */
    private SparseArray<TabIndexFunction> getFunctionItems() {
        SparseArray<TabIndexFunction> array = new SparseArray<>();
        List<MultiItemEntity> data = getAdapter().getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof TabIndexFunction) {
                array.put(i, (TabIndexFunction) data.get(i));
            }
        }
        return array;
    }

    private void cleanFunctionItem() {
        SparseArray<TabIndexFunction> array = getFunctionItems();
        List<TabIndexFunction> list = new ArrayList<>();
        // start is the position of the first non-more function; with no such function it stays -1
        // and nothing is removed.
        int start = -1;//开始的位置
        for (int i = 0; i < array.size(); i++) {
            TabIndexFunction item = array.valueAt(i);
            if (!item.more) {
                list.add(item);
                if (start == -1) {
                    start = array.keyAt(i);
                }
            }
        }
        // The range notification assumes the removed functions were contiguous from start;
        // removeAll matches by equals, which TabIndexFunction leaves as identity.
        if (start > 0) {
            Log.d(TAG, "开始=" + start + " 结束=" + list.size());
            getAdapter().getData().removeAll(list);
            getAdapter().notifyItemRangeRemoved(start, list.size());
        }
    }

    /**
     * Returns the adapter position of the first more item, or -1 when none exists.
     */
    private int findFunctionMorePosition() {
        SparseArray<TabIndexFunction> sparseArray = getFunctionItems();
        for (int i = 0; i < sparseArray.size(); i++) {
            TabIndexFunction item = sparseArray.valueAt(i);
            if (item.more) {
                return sparseArray.keyAt(i);
            }
        }
        return -1;
    }
}
