/*
 * Drop-down list of plain strings, shown as a PopupWindow directly below an anchor view and as
 * wide as that anchor. The constructor inflates the popup layout, makes it focusable and
 * dismissible by outside touches, and wires the ListView's click handler. show places the popup
 * from the anchor's screen rectangle and attaches an adapter over the item list on first display.
 * A row click closes the popup and then forwards the event to the listener set through
 * setOnItemClickListener. The item list is held by reference, so the caller's list and the adapter
 * read the same data.
 */
package com.brivitro.pdaunity.component.support.function.spinner;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivitro.pdaunity.component.support.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class SpinnerPopup extends PopupWindow {
    protected final int LIST_PADDING = 10;
    private final int[] mLocation = new int[2];
    private final Rect mRect = new Rect();
    private final int popupGravity = 0;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private final Context mContext;
    private List<String> mActionItems = new ArrayList<String>();
    private ListView mListView;
    private ItemAdapter mAdapter;
    private int mOffset;

    public SpinnerPopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                new ArrayList<String>());
    }

    public SpinnerPopup(Context context, List<String> list) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                list);
    }

    /**
     * The width set here does not last, because show replaces it with the anchor's width each
     * time.
     */
    SpinnerPopup(Context context, int width, int height, List<String> itemList) {
        this.mContext = context;
        this.mActionItems = itemList;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setWidth(width);
        setHeight(height);

        // make it see-through
        setBackgroundDrawable(new BitmapDrawable());

        setContentView(LayoutInflater.from(context).inflate(R.layout.spinner_popup, null));

        setAnimationStyle(com.brivitro.pdaunity.base.R.style.titleBarPopupAnimStyle);

        initUI();
    }

    private void initUI() {
        mListView = (ListView) getContentView().findViewById(com.brivitro.pdaunity.base.R.id.title_list);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first, so the listener runs with the popup already closed; position is
                // the row index into the item list.
                dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    /**
     * 设置Popup的偏移位置
     */
    public void setOffset(int offset) {
        // Read by show(View) on every call; it is 0 until set.
        this.mOffset = offset;
    }

    public void show(View anchor) {
        show(anchor, mOffset);
    }

    public void show(View anchor, int offset) {
        // A second call while the popup is visible is ignored, so it neither moves nor rebuilds
        // it.
        if (isShowing()) {
            return;
        }

        setWidth(anchor.getWidth());

        anchor.getLocationOnScreen(mLocation);

        // Example: a 300x48 anchor at screen (40, 200) gives rect (40, 200, 340, 248), so with
        // offset 10 the popup's top-left lands at (40, 258).
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1]
                + anchor.getHeight());

        populateActions();

        // NO_GRAVITY makes x and y act as offsets from the top-left corner.
        showAtLocation(anchor, Gravity.NO_GRAVITY, mRect.left, mRect.bottom + offset);
    }

    private void populateActions() {
        // The adapter is created on the first show and reused by later shows.
        if (mListView.getAdapter() == null) {
            mAdapter = new ItemAdapter(mContext, mActionItems);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Set listener on an item in the list
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Adapter for item list
     */
    private static class ItemAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<String> mItems;

        public ItemAdapter(Context context, List<String> list) {
            this.mContext = context;
            this.mItems = list;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public String getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, matching the id passed to the click listener.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a new row inflates the item layout and stores its text view and
            // divider in a ViewHolder tag, and a reused row reads them back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_popup_item,
                        parent, false);
                holder.textView = (TextView) convertView.findViewById(com.brivitro.pdaunity.base.R.id.title);
                holder.divider = convertView.findViewById(com.brivitro.pdaunity.base.R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String item = getItem(position);

            // A null or empty item clears the text, so a recycled row does not keep its earlier
            // text.
            if (!TextUtils.isEmpty(item)) {
                holder.textView.setText(item);
            } else {
                holder.textView.setText("");
            }

            // Only the last row hides its divider, so with three items rows 0 and 1 show it and
            // row 2 does not; both branches set it because recycled rows keep their old
            // visibility.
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
