/*
 * Adapter base that lays out data rows followed by footer rows, with the header count fixed at
 * zero. The add, set and remove methods edit mData and send the matching range notifications.
 * onCreateViewHolder inflates a row, or reuses a footer view, and builds the holder class found by
 * reflection on the subclass's type arguments. onBindViewHolder fills data rows through convert.
 * Binding the last data row asks the load-more listener for a page, unless a request is pending or
 * loading has ended. Data rows fade in the first time each position attaches.
 */
package com.brivitro.quickrecyclerviewadapter.adapter;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: one row layout, rows filled in {@link #convert},
 * item click listeners, footer views and load more (the listener is asked for the next page when
 * the last row is shown).
 *
 * @param <T> item
 * @param <K> row holder
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** footer rows use view types from here on */
    private static final int FOOTER_VIEW_TYPE = 0x10000;

    /**
     * IDLE lets the next bind of the last row request a page. LOADING blocks requests until
     * loadMoreComplete or loadMoreFail. END blocks them until setNewData, with a listener set, or
     * setOnLoadMoreListener resets the state.
     */
    private static final int LOAD_MORE_IDLE = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_END = 2;

    /**
     * Row layout for every view type unless getLayoutId is overridden; it is 0 when the adapter is
     * built from data alone.
     */
    protected int mLayoutResId;
    /**
     * Never null, because constructors and setNewData swap a null list for an empty one. The
     * caller's list is used as is, so outside edits change rows without notifications.
     */
    protected List<T> mData;

    private final List<View> mFooterViews = new ArrayList<>();
    /**
     * Set by bindToRecyclerView, by attachment, or by the two-argument setOnLoadMoreListener;
     * load-more requests are posted through it.
     */
    private RecyclerView mRecyclerView;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private int mLoadMoreStatus = LOAD_MORE_IDLE;

    private boolean mOpenAnimationEnable = true;
    /**
     * Highest layout position already faded in; -1 lets position 0 animate.
     */
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Fills a row with its item.
     */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        return mData;
    }

    /**
     * @return the item at this data position, or null outside the data
     */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Resets load more to IDLE only when a listener is set, and restarts the fade-in from the top.
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mLoadMoreStatus = LOAD_MORE_IDLE;
        }
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        // The copy keeps data readable after mData.clear(), for example when it is a subList of
        // mData. Passing mData itself only notifies.
        if (data != mData) {
            List<T> copy = new ArrayList<>(data);
            mData.clear();
            mData.addAll(copy);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        // The new item is the last data row: with 3 items now, row 2 is inserted.
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        // a row added to an empty list changes the whole data set, as in addData(Collection)
        if (mData.size() == 1) {
            notifyDataSetChanged();
        }
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
        // Rows from position to the end shift down, so they are rebound. Inserting at 1 into a
        // list that now holds 5 refreshes 4 rows, starting at row 1.
        notifyItemRangeChanged(position + getHeaderLayoutCount(), mData.size() - position);
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        // The first inserted row is the old size: adding 2 to 3 items inserts rows 3 and 4.
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        // rows added to an empty list change the whole data set (observers counting the rows hear of it)
        if (mData.size() == newData.size()) {
            notifyDataSetChanged();
        }
    }

    public void addData(int position, Collection<? extends T> newData) {
        mData.addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        // Rebinds the rows after the inserted block. Inserting 2 at 1 into 4 items, 6 now,
        // refreshes rows 3 to 5.
        notifyItemRangeChanged(position + getHeaderLayoutCount() + newData.size(), mData.size() - position - newData.size());
    }

    /**
     * Replaces the item at this data position.
     */
    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        // Later rows move up: removing position 1 from 5 items, 4 now, refreshes rows 1 to 3.
        notifyItemRemoved(internalPosition);
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    /**
     * Rows before the data. No caller adds header rows, so the data starts at row 0.
     */
    public int getHeaderLayoutCount() {
        return 0;
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        // The footer comes after all data and any earlier footers, so it is the new last row.
        notifyItemInserted(getHeaderLayoutCount() + mData.size() + mFooterViews.size() - 1);
    }

    // ---------------------------------------------------------------- recycler view

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int dataPosition = position - getHeaderLayoutCount();
        if (dataPosition >= mData.size()) {
            // The nth footer gets FOOTER_VIEW_TYPE + n: with 3 items, row 4 is footer 1, type
            // 0x10001.
            return FOOTER_VIEW_TYPE + dataPosition - mData.size();
        }
        return getDefItemViewType(dataPosition);
    }

    /**
     * View type of the item at this data position.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /**
     * Row layout of this view type.
     */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type at or above FOOTER_VIEW_TYPE is read as a footer index, so item types must stay
        // below it.
        if (viewType >= FOOTER_VIEW_TYPE) {
            View footer = mFooterViews.get(viewType - FOOTER_VIEW_TYPE);
            // A view can have only one parent, so it is detached from an earlier parent before
            // this row takes it.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return createBaseViewHolder(footer);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        final K holder = createBaseViewHolder(view);
        // The holder needs the adapter to forward child clicks in addOnClickListener.
        holder.setAdapter(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows shift as data changes;
                // NO_POSITION is ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                    return mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v,
                            position - getHeaderLayoutCount());
                }
                return false;
            }
        });
        return holder;
    }

    /**
     * Makes the holder of the K type argument (a BaseViewHolder when it can't be read).
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> cls = holderClass();
        if (cls != null && cls != BaseViewHolder.class) {
            try {
                // A non-static inner holder class has no such constructor, because its constructor
                // also takes the outer instance, so it ends in the IllegalStateException.
                Constructor<?> constructor = cls.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            } catch (Exception e) {
                throw new IllegalStateException("无法创建 " + cls.getName(), e);
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private Class<?> holderClass() {
        // Walks up from the concrete class and returns the first type argument that is a
        // BaseViewHolder subclass. For MyAdapter extends BaseQuickAdapter<Item, MyHolder>, it
        // returns MyHolder. A type variable is not a Class, so the walk passes it over and tries
        // the next superclass.
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int dataPosition = position - getHeaderLayoutCount();
        // Footer rows have no item, so nothing is bound for them.
        if (dataPosition < 0 || dataPosition >= mData.size()) {
            return;
        }
        convert(holder, mData.get(dataPosition));
        // Binding the last data row is the load-more trigger: with 20 items, binding row 19 asks
        // for a page.
        if (dataPosition == mData.size() - 1) {
            requestLoadMore();
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Only data rows fade in, each position once until setNewData resets the mark. Rows
        // scrolled back into view don't fade again, since their position is not above the mark.
        if (mOpenAnimationEnable && position > mLastAnimatedPosition && position < getHeaderLayoutCount() + mData.size()) {
            mLastAnimatedPosition = position;
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }

    /**
     * Rows appear without the fade-in animation.
     */
    public void closeLoadAnimation() {
        mOpenAnimationEnable = false;
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ---------------------------------------------------------------- load more

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = listener != null;
        // A new listener also resets the state, clearing an END left by the earlier one.
        mLoadMoreStatus = LOAD_MORE_IDLE;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
    }

    /**
     * The page asked for has come: the next one is asked for when the last row shows again.
     */
    public void loadMoreComplete() {
        mLoadMoreStatus = LOAD_MORE_IDLE;
    }

    /**
     * No more pages: the listener is not asked again until new data is set.
     */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    public void loadMoreEnd(boolean gone) {
        mLoadMoreStatus = LOAD_MORE_END;
    }

    /**
     * The page could not be loaded: it is asked for again when the last row shows again.
     */
    public void loadMoreFail() {
        mLoadMoreStatus = LOAD_MORE_IDLE;
    }

    private void requestLoadMore() {
        // Requests only happen in IDLE, with load more on and a listener set, so repeated binds of
        // the last row while a page loads don't ask twice.
        if (!mLoadMoreEnable || mRequestLoadMoreListener == null || mLoadMoreStatus != LOAD_MORE_IDLE) {
            return;
        }
        // Set before the request runs, so binds until the caller reports back through
        // loadMoreComplete, loadMoreFail or loadMoreEnd are refused.
        mLoadMoreStatus = LOAD_MORE_LOADING;
        // Captured now, so a listener swapped before the posted request runs is not the one
        // called.
        final RequestLoadMoreListener listener = mRequestLoadMoreListener;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        };
        if (mRecyclerView != null) {
            // Posting runs the listener after the current layout pass, during which RecyclerView
            // refuses adapter notifications from newly added data.
            mRecyclerView.post(request);
        } else {
            request.run();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
