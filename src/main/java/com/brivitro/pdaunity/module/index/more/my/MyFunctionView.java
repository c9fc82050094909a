/*
 * A collapsible panel that shows the user's chosen functions in a four-column grid and has an edit
 * mode that animates the panel open and closed. Callers fill it with setMyFunctionList, which also
 * measures the open height ahead of time, and then add or remove items. Tapping a grid item
 * removes it and reports it through OnFunctionItemListener. The edit button or openEdit swaps the
 * section for an edit tip, grows the view from the header height to the target height, then lets
 * it wrap its content and reveals the list. closeEdit collapses the list and shrinks the view
 * back. The type phase flag, the model flag and the single animator hold the state these paths
 * share.
 */
package com.brivitro.pdaunity.module.index.more.my;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIcon;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.util.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFunctionView extends FrameLayout {

    private static final String TAG = "MyFunctionView";
    private RecyclerView mRVMyFunction;
    private Button mBtnEdit;
    private View mLLEditTip;
    private View mLLMyFunction;
    private MyFunctionAdapter mMyFunAdapter;
    /**
     * Natural height of the RecyclerView from the last unconstrained measure in activeMeasure.
     */
    private int mListHeight;
    /**
     * Height the open animation grows to and the close animation starts from; set by activeMeasure
     * and replaced by the laid-out height after an item-count change.
     */
    private int mTargetHeight;
    /**
     * Fixed 40dp in pixels: the height at which open starts and close ends.
     */
    private int mHeaderHeight;
    private static final int mColumnCount = 4;
    /**
     * Defaults to 7; addMyFunction refuses items once the adapter holds this many.
     */
    private int mMaxFunctionCount = 7;
    private View mLLHeader;
    private MyFunctionDrag mMyFunctionDrag;
    private static final int TYPE_IDLE = 0;
    private static final int TYPE_OPEN = 1;
    private static final int TYPE_OPENING = 2;
    private static final int TYPE_CLOSE = 3;
    private static final int TYPE_CLOSING = 4;
    private static final int TYPE_ITEM_COUNT_CHANGE = 5;
    /**
     * Animation phase; onLayout only acts when it is TYPE_ITEM_COUNT_CHANGE, and no other code
     * reads it.
     */
    private int type = TYPE_IDLE;
    private static final int MODEL_NORMAL = 1;
    private static final int MODEL_EDIT = 2;
    /**
     * Read only by hasEditModel, which guards the edit button.
     */
    private int model = MODEL_NORMAL;
    private OnEditModelChangeListener mOnEditModelChangeListener;
    private OnFunctionItemListener mOnFunctionItemListener;
    /**
     * The single running height animator; each new open or close cancels it first, so two
     * animations never set the height at the same time.
     */
    private ValueAnimator mAnimator;

    public MyFunctionView(Context context) {
        this(context, null);
    }

    public MyFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_function_my_function, this);
        mLLHeader = findViewById(R.id.ll_header);
        mLLEditTip = findViewById(R.id.ll_edit_tip);
        mLLMyFunction = findViewById(R.id.ll_my_function);
        mBtnEdit = findViewById(R.id.btn_edit);
        mRVMyFunction = findViewById(R.id.rv_my_function);

        mHeaderHeight = PhoneManager.getInstance().dip2px(40);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), mColumnCount);
        mMyFunAdapter = new MyFunctionAdapter();

        // Inflated with attachToRoot false so it is not added to this FrameLayout; it lives only
        // as the adapter's footer.
        View placeholderView = LayoutInflater.from(context).inflate(R.layout.item_fun_placeholder, this, false);
        mMyFunAdapter.addFooterView(placeholderView);

        mRVMyFunction.setAdapter(mMyFunAdapter);
        mRVMyFunction.setLayoutManager(gridLayoutManager);
        RecyclerViewUtil.changeItemAnimation(mRVMyFunction, false);

        mMyFunctionDrag = new MyFunctionDrag(mRVMyFunction);

        mMyFunAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                XLog.d(TAG, "onItemClick %d", position);
                MyFunctionItem item = mMyFunAdapter.getItem(position);
                // Ignores positions for which the adapter returns no data item.
                if (item == null) return;
                // Removal fires the data observer below, which triggers itemCountChange.
                mMyFunAdapter.remove(position);
                if(mOnFunctionItemListener != null) mOnFunctionItemListener.onRemove(item);
            }
        });

        // Every kind of change, whatever its range, goes to the same itemCountChange handler.
        mMyFunAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                XLog.d(TAG, "onChanged 变化 %d", mMyFunAdapter.getData().size());
                itemCountChange();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                XLog.d(TAG, "onItemRangeChanged 变化 %d", mMyFunAdapter.getData().size());
                itemCountChange();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                XLog.d(TAG, "onItemRangeInserted 变化 %d", mMyFunAdapter.getData().size());
                itemCountChange();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                XLog.d(TAG, "onItemRangeMoved 变化 %d", mMyFunAdapter.getData().size());
                itemCountChange();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                XLog.d(TAG, "onItemRangeRemoved 变化 %d", mMyFunAdapter.getData().size());
                itemCountChange();
            }
        });

        mBtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While already editing, a second tap does nothing, so onOpen is not fired twice
                // and the open animation is not restarted.
                if(hasEditModel()) return;
                openEdit();
            };
        });

        // Starts in normal mode with the edit tip hidden and the list collapsed to zero height.
        switchEditModel(false);
        hideList();
    }

    public void setMaxFunctionCount(int maxFunctionCount) {
        mMaxFunctionCount = maxFunctionCount;
    }

    public void setMyFunctionList(List<MyFunctionItem> myFunctionList) {
        mMyFunAdapter.setNewData(myFunctionList);
        // Must run after setNewData so the measurement sees the new items.
        activeMeasure();
    }

    public boolean addMyFunction(MyFunctionItem myFunction) {
        // With the default limit of 7 and 7 items already present, the add is refused, the
        // listener gets 7 and false is returned.
        if(mMaxFunctionCount <= mMyFunAdapter.getData().size()){
            if(mOnFunctionItemListener != null)mOnFunctionItemListener.onOverMaxCount(mMaxFunctionCount);
            return false;
        }
        // 布局计算期间不添加
        if(mRVMyFunction.isComputingLayout()) return false;
        // addData fires the data observer, which re-lays out the view while the list is showing.
        mMyFunAdapter.addData(myFunction);
        return true;
    }

    public boolean removeMyFunction(FunctionIcon fIcon) {
        int position = findItem(fIcon);
        // Returns false when no item with the same functionType is present.
        if(position == -1) return false;
        mMyFunAdapter.remove(position);
        return true;
    }

    public float getHeaderAlpha() {
        return mLLHeader.getAlpha();
    }

    public void setHeaderAlpha(float alpha) {
        mLLHeader.setAlpha(alpha);
    }

    public int getHeaderHeight() {
        // Returns the header's measured height, which can differ from the fixed 40dp mHeaderHeight
        // used by the animations.
        return mLLHeader.getMeasuredHeight();
    }

    private int findItem(FunctionIcon fIcon) {
        List<MyFunctionItem> functionItemList = mMyFunAdapter.getData();
        for (int i = 0; i < functionItemList.size(); i++) {
            MyFunctionItem item = functionItemList.get(i);
            // The first item whose functionType matches wins; later duplicates are left untouched.
            if(item.icon.functionType == fIcon.functionType) return i;
        }
        return -1;
    }

    public void setOnEditModelChangeListener(OnEditModelChangeListener onEditModelChangeListener) {
        this.mOnEditModelChangeListener = onEditModelChangeListener;
    }

    public void setOnFunctionItemListener(OnFunctionItemListener onFunctionItemListener) {
        this.mOnFunctionItemListener = onFunctionItemListener;
    }

    private void itemCountChange() {
        // Does nothing while the list is collapsed to height 0. That covers the time after init,
        // during the open animation and after a close; changes only re-lay out the view once the
        // open animation has finished.
        if(mRVMyFunction.getLayoutParams().height == 0) return;
        type = TYPE_ITEM_COUNT_CHANGE;
        requestLayout();
    }

    private void activeMeasure() {
        // UNSPECIFIED in both directions gives each view its natural size, whatever the parent's
        // bounds.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mLLMyFunction.measure(widthSpec, heightSpec);
        mRVMyFunction.measure(widthSpec, heightSpec);
        mListHeight = mRVMyFunction.getMeasuredHeight();
        // Open height is the grid plus the function section above it.
        mTargetHeight = mListHeight + mLLMyFunction.getMeasuredHeight();
        XLog.d(TAG, "计算高度 %d", mTargetHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Exceptions from the standard layout are printed and swallowed, so the height bookkeeping
        // below still runs.
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int height = bottom - top;
        // Takes the real laid-out height as the new target so a later close shrinks from the
        // current size; the zero-height check skips layouts where the view has no height.
        if(type == TYPE_ITEM_COUNT_CHANGE && height > 0) {
            mTargetHeight = height;
            // Integer division plus one, e.g. 5 items gives 5/4+1 = 2 rows; the value is only
            // logged.
            int rowCount = mMyFunAdapter.getData().size() / mColumnCount + 1;
            XLog.d(TAG, "高度变化 %d   %d", height, rowCount);
        }
    }

    public List<MyFunctionItem> getData() {
        return mMyFunAdapter.getData();
    }

    /**
     * 获取我的功能List
     */
    public List<FunctionIcon> getMyFunctions() {
        // Builds a new list of icons in the adapter's current order, so changing it does not touch
        // the adapter.
        List<FunctionIcon> myFuns = new ArrayList<>();
        List<MyFunctionItem> data = getData();
        for (MyFunctionItem item : data) {
            myFuns.add(item.icon);
        }
        return myFuns;
    }

    public boolean hasEditModel() {
        return model == MODEL_EDIT;
    }

    public void openEdit() {
        XLog.d(TAG, "打开编辑模式");
        // The listener is told before the mode and phase change and before the animation starts.
        if(mOnEditModelChangeListener != null) mOnEditModelChangeListener.onOpen();
        model = MODEL_EDIT;
        type = TYPE_OPEN;
        openAnimation();
    }

    public void closeEdit() {
        XLog.d(TAG, "关闭编辑模式");
        // As with onOpen, the listener is told before the state changes.
        if(mOnEditModelChangeListener != null) mOnEditModelChangeListener.onClose();
        model = MODEL_NORMAL;
        type = TYPE_CLOSE;
        closeAnimation();
    }

    public void switchEditModel(boolean isEdit) {
        if(isEdit) {
            mLLEditTip.setVisibility(View.VISIBLE);
            mLLMyFunction.setVisibility(View.GONE);
        } else {
            mLLEditTip.setVisibility(View.GONE);
            mLLMyFunction.setVisibility(View.VISIBLE);
        }
    }

    public void showList() {
        setListHeight(LayoutParams.WRAP_CONTENT);
    }

    public void hideList() {
        setListHeight(0);
    }

    /**
     * Changes the RecyclerView's existing layout params in place and reapplies them so a new
     * layout is requested.
     */
    private void setListHeight(int height) {
        ViewGroup.LayoutParams lp = mRVMyFunction.getLayoutParams();
        lp.height = height;
        mRVMyFunction.setLayoutParams(lp);
    }

    private void setHeight(int height) {
        // Needs this view to already have layout params from its parent.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }

    private void openAnimation() {
        type = TYPE_OPENING;
        // Shows the edit tip in place of the function section before any height change.
        switchEditModel(true);
        if (mAnimator != null) mAnimator.cancel();
        ValueAnimator va = ValueAnimator.ofInt(0, 100);
        mAnimator = va;
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                // The 1.0 factor keeps the step fractional. With a 120px header and a 600px target
                // the step is 4.8, so at 50 the height is 120 + 240 = 360px.
                int curHeight = mHeaderHeight + (int) ((1.0 * (mTargetHeight - mHeaderHeight) / 100) * curValue);
                setHeight(curHeight);
                if (curValue == 100) {
                    type = TYPE_IDLE;
                    // At the final value the fixed height is released to WRAP_CONTENT and the list
                    // is shown at its natural height.
                    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    showList();
                }
            }
        });
        va.start();
    }

    private void closeAnimation() {
        type = TYPE_CLOSING;
        // Fixes the current height before the list collapses to 0, so the view does not jump
        // smaller before the animation starts.
        setHeight(getMeasuredHeight());
        hideList();
        if (mAnimator != null) mAnimator.cancel();
        ValueAnimator va = ValueAnimator.ofInt(100, 0);
        mAnimator = va;
        // Waits 200ms before shrinking.
        va.setStartDelay(200);
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                int curHeight = mHeaderHeight + (int) ((1.0 * (mTargetHeight - mHeaderHeight) / 100) * curValue);
                setHeight(curHeight);
                // When fully shrunk, the function section comes back in place of the edit tip; the
                // view keeps the mHeaderHeight fixed height.
                if (curValue == 0) {
                    switchEditModel(false);
                }
            }
        });
        va.start();
    }

    public interface OnEditModelChangeListener {
        void onOpen();
        void onClose();
    }

    public interface OnFunctionItemListener {
        void onRemove(MyFunctionItem item);
        /**
         * Receives the int limit widened to long.
         */
        void onOverMaxCount(long maxCount);
    }
}
