/*
 * Builds and drives the title bar view. It inflates one layout, keeps its child views, and
 * switches between a single title and a panel with a title and subtitle. The right side has three
 * slots, a text button and two image buttons, and each setter that fills a slot makes it the only
 * visible one. Menu setters build a TitleBarPopup from ActionItems and open it through MENU_CLICK.
 * A picked row comes back through ITEM_CLICK and runs that item's own listener.
 */
package com.brivitro.pdaunity.base.activity.titlebar;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.activity.SupportActivity;

import java.util.List;

public class TitleBarImpl implements TitleBar {

    private SupportActivity activity;
    private View mRoot;
    private TextView titleView;
    private ImageView backView;
    private View minTitlePanel;
    private TextView minTitleView;
    private TextView minSubTitleView;
    private Button confirmView;
    private ImageView negativeView;
    private ImageView positiveView;
    private TitleBarPopup mTitleBarPopup;

    public TitleBarImpl(SupportActivity supportActivity) {
        this.activity = supportActivity;
        setup();
    }

    /**
     * 初始化
     */
    private void setup() {
        // Inflated without a parent, so the view stays detached until whoever calls getView adds
        // it.
        mRoot = activity.getLayoutInflater().inflate(R.layout.support_title_bar, null, false);

        titleView = findViewById(R.id.title);

        backView = findViewById(R.id.back);

        minTitlePanel = findViewById(R.id.min_title_panel);
        minTitleView = findViewById(R.id.min_title);
        minSubTitleView = findViewById(R.id.min_sub_title);

        confirmView = findViewById(R.id.confirm);
        negativeView = findViewById(R.id.negative);
        positiveView = findViewById(R.id.positive);

        // DEFAULT_BACK_CLICK is already set here even though it is declared further down, because
        // field initializers run before the constructor body calls setup.
        setBackClick(DEFAULT_BACK_CLICK);
    }

    /**
     * Protected so the activities in this package can fetch the root view and place it.
     */
    protected View getView() {
        return mRoot;
    }

    /**
     * The return type is inferred from the assignment target, so a layout view of another type
     * fails with ClassCastException at the assignment.
     */
    private <T extends View> T findViewById(int resId) {
        return (T) mRoot.findViewById(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title leaves the bar as it is, including any subtitle panel already
        // shown.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        minTitlePanel.setVisibility(View.GONE);

        titleView.setText(title);
        // The selected state lets the TextView scroll as a marquee when its layout enables marquee
        // ellipsizing.
        titleView.setSelected(true);
    }

    @Override
    public void setSubTitle(CharSequence title, CharSequence subTitle) {
        // Only the main title is checked; an empty subtitle is still set, as blank text.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setVisibility(View.GONE);
        minTitlePanel.setVisibility(View.VISIBLE);

        minTitleView.setText(title);
        minSubTitleView.setText(subTitle);
    }

    @Override
    public void setBackClick(View.OnClickListener onClickListener) {
        backView.setOnClickListener(onClickListener);
    }

    @Override
    public void setMenuDisable() {
        confirmView.setVisibility(View.GONE);
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);
    }

    @Override
    public void setConfirm(CharSequence text, View.OnClickListener onClickListener) {
        confirmView.setText(text);
        confirmView.setOnClickListener(onClickListener);

        confirmView.setVisibility(View.VISIBLE);
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);
    }

    @Override
    public void setConfirmText(CharSequence text) {
        // Changes the text only; visibility and listener stay as they were.
        confirmView.setText(text);
    }

    @Override
    public void setConfirmClick(View.OnClickListener onClickListener) {
        confirmView.setOnClickListener(onClickListener);

        confirmView.setVisibility(View.VISIBLE);
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);
    }

    @Override
    public void setNegativeImage(int resId, View.OnClickListener onClickListener) {
        negativeView.setImageResource(resId);
        negativeView.setOnClickListener(onClickListener);

        confirmView.setVisibility(View.GONE);
        negativeView.setVisibility(View.VISIBLE);
        positiveView.setVisibility(View.GONE);
    }

    @Override
    public void setPositiveImage(int resId, View.OnClickListener onClickListener) {
        positiveView.setImageResource(resId);
        positiveView.setOnClickListener(onClickListener);

        confirmView.setVisibility(View.GONE);
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMenuImage(int resId, List<ActionItem> items) {
        negativeView.setImageResource(resId);
        // The negative image slot serves as the menu button here, and MENU_CLICK opens the popup
        // below it.
        negativeView.setOnClickListener(MENU_CLICK);
        // Each menu setter replaces any earlier popup, so only the items from the latest call can
        // be picked.
        mTitleBarPopup = new TitleBarPopup(getView().getContext(), items);
        mTitleBarPopup.setOnItemClickListener(ITEM_CLICK);

        confirmView.setVisibility(View.GONE);
        negativeView.setVisibility(View.VISIBLE);
        positiveView.setVisibility(View.GONE);
    }

    @Override
    public void setMenuText(CharSequence text, List<ActionItem> items) {
        confirmView.setText(text);
        confirmView.setOnClickListener(MENU_CLICK);
        mTitleBarPopup = new TitleBarPopup(getView().getContext(), items);
        mTitleBarPopup.setOnItemClickListener(ITEM_CLICK);

        confirmView.setVisibility(View.VISIBLE);
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);
    }

    @Override
    public void setMenuText(CharSequence text, int off, List<ActionItem> items) {
        confirmView.setText(text);
        confirmView.setOnClickListener(MENU_CLICK);
        mTitleBarPopup = new TitleBarPopup(getView().getContext(), items);
        // The offset is stored in the popup and added to its y position each time MENU_CLICK shows
        // it; for example, 8 places it 8 pixels further down.
        mTitleBarPopup.setOffset(off);
        mTitleBarPopup.setOnItemClickListener(ITEM_CLICK);

        confirmView.setVisibility(View.VISIBLE);
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);
    }

    /**
     * The row position is used directly as an index into the popup's item list; an out-of-range
     * position gives null and is ignored.
     */
    private AdapterView.OnItemClickListener ITEM_CLICK = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mTitleBarPopup == null) {
                return;
            }
            ActionItem actionItem = mTitleBarPopup.getAction(position);
            if (actionItem == null) {
                return;
            }
            // Each ActionItem passed to a menu setter needs a non-null listener, because it is
            // called here without a check.
            actionItem.mOnClickListener.onClick(view);
        }
    };

    /**
     * Default back action, installed by setup, which closes the hosting activity; setBackClick
     * replaces it.
     */
    private View.OnClickListener DEFAULT_BACK_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.finish();
        }
    };

    private View.OnClickListener MENU_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Null until a menu setter has run.
            if (mTitleBarPopup != null) {
                mTitleBarPopup.show(v);
            }
        }
    };
}
