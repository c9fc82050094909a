/*
 * Shows a list of ActionItems in a popup window placed below an anchor view, near the right edge
 * of the screen. Rows are drawn by ItemAdapter, which is attached on the first show and reads the
 * same list that addAction, cleanAction and getAction work on. A tapped row first dismisses the
 * popup, then goes with its list position to the listener set through setOnItemClickListener.
 */
package com.brivitro.pdaunity.base.activity.titlebar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivitro.pdaunity.base.R;

import java.util.ArrayList;
import java.util.List;

public class TitleBarPopup extends PopupWindow {

    /**
     * Gap in pixels kept between the popup's right side and the right edge of the screen.
     */
    protected final int LIST_PADDING = 10;
    /**
     * Buffers for the anchor's screen position and bounds, reused and refilled on each show.
     */
    private final int[] mLocation = new int[2];
    private final Rect mRect = new Rect();
    /**
     * The display width is read once in the constructor; show uses it for the x position.
     */
    private final int mScreenWidth;
    private final int mScreenHeight;
    private final int popupGravity = Gravity.NO_GRAVITY;
    private ListView mListView;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private ItemAdapter mAdapter;
    private List<ActionItem> mActionItems = new ArrayList<>();
    private int mOffset;// 偏移

    TitleBarPopup(Context context, int width, int height, List<ActionItem> items) {
        super();
        mContext = context;
        // The list is kept by reference, not copied, so changes the caller makes to it also reach
        // the popup.
        mActionItems = items;

        // Being focusable, accepting outside touches and having the background set below lets a
        // tap outside the popup, or the back key, dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;

        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());

        setContentView(LayoutInflater.from(mContext).inflate(R.layout.support_title_bar_popup, null));

        setAnimationStyle(R.style.titleBarPopupAnimStyle);

        initUI();
    }

    public TitleBarPopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new ArrayList<ActionItem>());
    }

    public TitleBarPopup(Context context, List<ActionItem> items) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, items);
    }

    /**
     * @description 初始化UI
     */
    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.title_list);
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Dismissed before forwarding, so the item's listener can open other UI without
                // the popup still on top.
                dismiss();

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void show(View anchor) {
        show(anchor, mOffset);
    }

    /**
     * @param anchor
     * @param off
     * @description 显示在指定view的下方
     */
    public void show(View anchor, int off) {

        // A second show while the popup is open does nothing, so repeated taps on the anchor
        // neither reopen nor move it.
        if (isShowing()) {
            return;
        }

        anchor.getLocationOnScreen(mLocation);

        // The rect holds the anchor's screen bounds; only its bottom is used, as the base for y.
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());

        // The adapter is attached before measuring, so the measured width reflects the rows.
        populateActions();

        // x is screen width minus 10 minus the popup width. With WRAP_CONTENT the content is
        // measured to get the width. y puts the popup off pixels below the anchor.
        int popupWidth = getWidth();
        // WRAP_CONTENT (-2) and MATCH_PARENT (-1) are both not above zero, so either one leads to
        // measuring. For example, a screen 720 wide and a measured width of 200 give x = 720 - 10
        // - 200 = 510, and an anchor bottom of 96 with off 8 gives y = 104.
        if (popupWidth <= 0) {
            getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popupWidth = getContentView().getMeasuredWidth();
        }
        showAtLocation(anchor, popupGravity, mScreenWidth - LIST_PADDING - popupWidth, mRect.bottom + off);
    }

    private void populateActions() {

        // The adapter is set only once; later shows reuse it over the same list object.
        if (mListView.getAdapter() == null) {
            mAdapter = new ItemAdapter(mContext, mActionItems);
            mListView.setAdapter(mAdapter);
        }
    }

    public void addAction(ActionItem action) {
        if (action != null) {
            mActionItems.add(action);
        }
    }

    public void cleanAction() {
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
        }
    }

    public ActionItem getAction(int position) {
        // Returns null for any position outside the list, such as -1 or the list size, which
        // callers can treat as no item picked.
        if (position < 0 || position >= mActionItems.size()) {
            return null;
        }
        return mActionItems.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Adapter over the popup's item list; the item id is simply the row position.
     */
    private static class ItemAdapter extends BaseAdapter {

        private final Context mContext;
        private final List<ActionItem> mItems;

        public ItemAdapter(Context context, List<ActionItem> items) {
            this.mContext = context;
            this.mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public ActionItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when none is recycled, and its views are cached in a
            // ViewHolder tag so later reuse skips the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.support_title_bar_popup_item, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.title);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ActionItem item = getItem(position);
            if (item != null) {
                // An empty title or an icon of 0 clears the row, so a recycled row does not keep
                // what it last showed.
                if (!TextUtils.isEmpty(item.title)) {
                    holder.textView.setText(item.title);
                } else {
                    holder.textView.setText(null);
                }
                // Only values above 0 count as an icon, so the 0 set by the two-argument
                // ActionItem constructor leaves the row without one.
                if (item.icon > 0) {
                    Drawable drawable = mContext.getResources().getDrawable(item.icon);
                    // 图标按自身尺寸显示在文字左侧
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            // The divider is hidden only on the last row; with three items, for example, rows 0
            // and 1 show it and row 2 does not.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView textView;
            View divider;
        }
    }
}
