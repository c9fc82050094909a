/*
 * Hosts the four-column function grid and switches its tiles between normal and edit mode.
 * setFunctionList loads rows and stamps each FunctionItem with the current mode. openEdit and
 * closeEdit change the mode at once, scroll to the top, and after 500 ms set edit on every tile;
 * openEdit also marks as deletable each tile whose functionType appears in the given icon list.
 * setItemModel updates a single tile's del flag, found by functionType, after an insert or delete.
 * The model field is the state shared between loading and mode switching.
 */
package com.brivitro.pdaunity.module.index.more.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIcon;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.util.RecyclerViewUtil;

import java.util.List;

public class FunctionView extends FrameLayout {

    private static final String TAG = "FunctionView";

    /**
     * 普通模式
     */
    private static final int MODEL_NORMAL = 1;
    /**
     * 编辑模式
     */
    private static final int MODEL_EDIT = 2;
    private RecyclerView mRVFunction;
    private FunctionAdapter mFunAdapter;

    /**
     * 功能模式 当前是否为编辑模式
     */
    private int model = MODEL_NORMAL;

    public FunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Chains to the three-argument constructor with defStyleAttr 0, so init runs whichever
     * constructor is used.
     */
    public FunctionView(Context context) {
        this(context, null);
    }

    public FunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_function_function, this);

        mRVFunction = findViewById(R.id.rv_function);

        // Four spans per row: a header and group titles take the whole row and each function tile
        // takes one span, so four tiles sit side by side.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mFunAdapter.getHeaderLayoutCount() > 0 && position == 0) {
                    return 4;
                }

                // Adapter positions count header views, so the header count is subtracted to index
                // the data list; with one header, position 3 reads data item 2.
                position -= mFunAdapter.getHeaderLayoutCount();
                MultiItemEntity item = mFunAdapter.getItem(position);
                if (item instanceof FunctionGroup) {
                    return 4;
                } else if (item instanceof FunctionItem) {
                    return 1;
                }

                // Any other item type, or no item, falls back to a full row.
                return 4;
            }
        });

        // The adapter is assigned before the layout manager is attached because the span lookup
        // reads mFunAdapter.
        mFunAdapter = new FunctionAdapter();
        mRVFunction.setAdapter(mFunAdapter);
        mRVFunction.setLayoutManager(layoutManager);

        RecyclerViewUtil.changeItemAnimation(mRVFunction, false);
    }

    /**
     * Sets each FunctionItem's edit flag from the current mode before handing the list to the
     * adapter, so a list loaded during edit mode appears in edit mode; del flags are left
     * untouched.
     */
    public void setFunctionList(List<MultiItemEntity> list) {
        for (MultiItemEntity entity : list) {
            if (entity instanceof FunctionItem) {
                FunctionItem item = (FunctionItem) entity;
                item.edit = model == MODEL_EDIT;
            }
        }
        mFunAdapter.setNewData(list);
    }

    /**
     * 全部列表小图标进入可删除模式
     */
    public void openEdit(final List<FunctionIcon> urls) {
        XLog.d(TAG, "打开编辑模式");
        // The mode changes immediately, but the tiles change only when the delayed task runs 500
        // ms later.
        model = MODEL_EDIT;
        mRVFunction.smoothScrollToPosition(0);
        enableListViewEditModel(urls, true, 500);
    }

    public void closeEdit() {
        XLog.d(TAG, "关闭编辑模式");
        model = MODEL_NORMAL;
        mRVFunction.smoothScrollToPosition(0);
        enableListViewEditModel(null, false, 500);
    }

    /**
     * @param enable 是否进入编辑模式
     */
    private void enableListViewEditModel(final List<FunctionIcon> urls, final boolean enable, long delayMillis) {
        // The flags are applied by a task posted to this view after delayMillis, so it runs on the
        // UI thread once the smooth scroll has started.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                XLog.d(TAG, "post enableListViewEditModel");
                enableListViewEditModel(urls, enable);
            }
        }, delayMillis);
    }

    /**
     * Walks the adapter's data, skipping group rows, and sets edit on each tile; a tile is also
     * marked del when any icon in urls shares its functionType. With null urls, as passed by
     * closeEdit, del flags keep their previous values. A full refresh follows because any tile may
     * have changed.
     */
    private void enableListViewEditModel(List<FunctionIcon> urls, boolean enable) {

        List<MultiItemEntity> data = mFunAdapter.getData();

        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity entity = data.get(i);
            if (!(entity instanceof FunctionItem)) {
                continue;
            }
            FunctionItem item = (FunctionItem) entity;

            item.edit = enable;

            if (urls != null) {
                for (int x = 0; x < urls.size(); x++) {
                    FunctionIcon icon = urls.get(x);

                    if (icon.functionType == item.icon.functionType) {
                        item.del = true;
                    }
                }
            }

            XLog.d(TAG, "post " + i);
        }
        mFunAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan for the first tile whose icon has the same functionType; returns its index in
     * the data list, or -1 when none matches.
     */
    private int findItem(FunctionIcon icon) {
        List<MultiItemEntity> data = mFunAdapter.getData();
        int count = data.size();
        for (int i = 0; i < count; i++) {
            MultiItemEntity entity = data.get(i);
            if (entity instanceof FunctionItem) {
                FunctionItem item = (FunctionItem) entity;
                if (item.icon.functionType == icon.functionType) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * 在编辑模式下插入或者删除后
     * 刷新当前新插入或者删除条目的状态
     *
     * @param icon 需要设置状态的条目
     * @param del  标识是否需要置灰
     */
    public void setItemModel(FunctionIcon icon, boolean del) {
        // pos is a data-list index from findItem, and only FunctionItem entries can match there,
        // so the cast below holds.
        int pos = findItem(icon);
        if (pos == -1) {
            // 没有找到需要设置的条目
            return;
        }

        final MultiItemEntity item = mFunAdapter.getItem(pos);
        if (item == null) {
            return;
        }

        FunctionItem functionItem = (FunctionItem) item;
        if (functionItem.icon.functionType == icon.functionType) {
            functionItem.del = del;
        }

        // Only the changed tile is redrawn, not the whole grid.
        mFunAdapter.notifyItemChanged(pos);
    }

    /**
     * pos indexes the adapter's data list, the same indexing the span lookup uses after removing
     * headers.
     */
    public MultiItemEntity getItem(int pos) {
        return mFunAdapter.getItem(pos);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        mFunAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        mRVFunction.addOnScrollListener(onScrollListener);
    }

    public FunctionAdapter getAdapter(){
        return mFunAdapter;
    }
}
