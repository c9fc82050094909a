/*
 * Drives two drop-down filters, type and time, on the fragment's layout. Both share one
 * RecyclerView list and one mask view. mType records which filter the shared list is showing, and
 * each header tap either closes the list or refills it with that filter's options. Picking an item
 * stores its index, writes the label into the header and reports the index through Callback. The
 * starting indices come from the AbnormalWarning config read in init, and each header click is
 * passed to ViewClickAOP before it is handled.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.base.adapter.SimpleArrayTextAdapter;
import com.brivitro.pdaunity.component.sp.model.scan.config.abnormalwarning.AbnormalWarning;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FilterSelectPanel {

    private final AbnormalWarningFragment mFragment;

    private View mFilterTypePanel;
    private TextView mFilterTypeName;
    private ImageView mFilterTypeArrow;

    private View mFilterTimePanel;
    private TextView mFilterTimeName;
    private ImageView mFilterTimeArrow;

    /**
     * Tells which filter fills the shared list: 0 when none is open, 1 for type and 2 for time;
     * item clicks use it to decide which selection a position belongs to.
     */
    private int mType;
    private View mMask;

    private RecyclerView mFilterList;
    private SimpleArrayTextAdapter mFilterAdapter;

    private ArrayList<String> mFilterType;
    private ArrayList<String> mFilterTime;

    /**
     * Indices into mFilterType and mFilterTime; init overwrites both from the stored config.
     */
    private int mSelectFilterTypePosition = 0;
    private int mSelectFilterTimePosition = 0;

    private Callback mCallback;

    public FilterSelectPanel(AbnormalWarningFragment fragment, Callback callback) {
        mFragment = fragment;
        mCallback = callback;
        // init runs the setters, so the callback given here is already notified of both starting
        // positions before the constructor returns.
        init();
    }

    // Builds the join point describing a listener's onClick, reported to ViewClickAOP
    private static JoinPoint.StaticPart makeClickPart(Class<?> listenerClass, int line) {
        Factory factory = new Factory("FilterSelectPanel.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", listenerClass.getName(), "android.view.View", "v",
                        "", "void"), line);
    }

    private void init() {
        mFilterTypePanel = mFragment.findViewById(R.id.filter_type);
        mFilterTypeName = (TextView) mFragment.findViewById(R.id.filter_type_name);
        mFilterTypeArrow = (ImageView) mFragment.findViewById(R.id.filter_type_arrow);

        mFilterTypePanel.setOnClickListener(new View.OnClickListener() {
            // The join point is built once per listener from the anonymous listener's own class
            // and reused for every click.
            private final JoinPoint.StaticPart mClickPart = makeClickPart(getClass(), 55);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(mClickPart, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(point);
                // Any open list is closed here, even one showing time options: with mType 2 and
                // the list visible, a tap on the type header closes it and resets mType to 0
                // instead of switching filters.
                if (mFilterList.getVisibility() == View.VISIBLE) {
                    mFilterList.setVisibility(View.GONE);
                    mMask.setVisibility(View.GONE);
                    mFilterTypeArrow.setImageResource(R.drawable.ic_arrow_bottom);
                    mFilterTimeArrow.setImageResource(R.drawable.ic_arrow_bottom);
                    mType = 0;
                } else {
                    if (mType == 2) {
                        mFilterTimeArrow.setImageResource(R.drawable.ic_arrow_bottom);
                    }
                    mType = 1;
                    mFilterList.setVisibility(View.VISIBLE);
                    mMask.setVisibility(View.VISIBLE);
                    mFilterTypeArrow.setImageResource(R.drawable.ic_arrow_top);
                    // The shared adapter is given the type options, replacing whatever the time
                    // filter showed.
                    mFilterAdapter.setNewData(mFilterType);
                }
            }
        });

        mFilterTimePanel = mFragment.findViewById(R.id.filter_time);
        mFilterTimeName = (TextView) mFragment.findViewById(R.id.filter_time_name);
        mFilterTimeArrow = (ImageView) mFragment.findViewById(R.id.filter_time_arrow);

        mFilterTimePanel.setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart mClickPart = makeClickPart(getClass(), 79);

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(mClickPart, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(point);
                // As with the type header, a tap while the list is open for either filter closes
                // it and resets both arrows.
                if (mFilterList.getVisibility() == View.VISIBLE) {
                    mFilterList.setVisibility(View.GONE);
                    mMask.setVisibility(View.GONE);
                    mFilterTimeArrow.setImageResource(R.drawable.ic_arrow_bottom);
                    mFilterTypeArrow.setImageResource(R.drawable.ic_arrow_bottom);

                    mType = 0;
                } else {
                    if (mType == 1) {
                        mFilterTypeArrow.setImageResource(R.drawable.ic_arrow_bottom);
                    }
                    mType = 2;
                    mFilterList.setVisibility(View.VISIBLE);
                    mMask.setVisibility(View.VISIBLE);
                    mFilterTimeArrow.setImageResource(R.drawable.ic_arrow_top);
                    // The shared adapter now shows the time options, so item positions are read
                    // against mFilterTime.
                    mFilterAdapter.setNewData(mFilterTime);
                }
            }
        });

        mMask = mFragment.findViewById(R.id.mask);

        mFilterAdapter = new SimpleArrayTextAdapter();
        mFilterList = (RecyclerView) mFragment.findViewById(R.id.filter_list);
        mFilterList.setLayoutManager(new LinearLayoutManager(mFragment.getContext()));
        mFilterList.setAdapter(mFilterAdapter);
        mFilterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                // pos indexes whichever list is on screen, so mType routes it; with mType 0
                // nothing is stored, but the list and mask still close.
                if (mType == 1) {
                    setSelectFilterTypePosition(pos);
                } else if (mType == 2) {
                    setSelectFilterTimePosition(pos);
                }
                mFilterList.setVisibility(View.GONE);
                mMask.setVisibility(View.GONE);
                mType = 0;
            }
        });
        // Starts hidden, so the first header tap takes the opening branch.
        mFilterList.setVisibility(View.GONE);

        mFilterType = new ArrayList<>();
        mFilterType.add("有收未发");
        mFilterType.add("有发未收");
        mFilterType.add("未到件");
        mFilterType.add("有到未派");

        mFilterTime = new ArrayList<>();
        mFilterTime.add("今天");
        mFilterTime.add("昨天");
        mFilterTime.add("前天");

        // The stored positions must fit the lists above: type 0 to 3, time 0 to 2, because the
        // setters pass them straight to get.
        AbnormalWarning config = TinySet.get(AbnormalWarning.class);

        // Comes after both lists are filled, since the setters index into them.
        setSelectFilterTypePosition(config.selectFilterTypePosition);
        setSelectFilterTimePosition(config.selectFilterTimePosition);
    }

    public void hide() {
        // An already closed list leaves the arrows and mType unchanged.
        if (mFilterList.getVisibility() == View.GONE) return;
        if (mType == 1) {
            mFilterTypeArrow.setImageResource(R.drawable.ic_arrow_bottom);
        } else if (mType == 2) {
            mFilterTimeArrow.setImageResource(R.drawable.ic_arrow_bottom);
        }
        mFilterList.setVisibility(View.GONE);
        mMask.setVisibility(View.GONE);
        mType = 0;
    }

    public int getSelectFilterTypePosition() {
        return mSelectFilterTypePosition;
    }

    /**
     * Updates the index, shows the label at that index (for example, 2 shows the third type
     * option) and points the arrow down. It notifies the callback even when the index has not
     * changed.
     */
    private void setSelectFilterTypePosition(int selectFilterTypePosition) {
        mSelectFilterTypePosition = selectFilterTypePosition;
        mFilterTypeName.setText(mFilterType.get(selectFilterTypePosition));
        mFilterTypeArrow.setImageResource(R.drawable.ic_arrow_bottom);
        if (mCallback != null) {
            mCallback.onTypeChange(selectFilterTypePosition);
        }
    }

    public int getSelectFilterTimePosition() {
        return mSelectFilterTimePosition;
    }

    /**
     * Same steps as the type setter, but for the time filter: a valid index is 0 to 2, and the
     * callback gets onTimeChange.
     */
    private void setSelectFilterTimePosition(int selectFilterTimePosition) {
        mSelectFilterTimePosition = selectFilterTimePosition;
        mFilterTimeName.setText(mFilterTime.get(selectFilterTimePosition));
        mFilterTimeArrow.setImageResource(R.drawable.ic_arrow_bottom);
        if (mCallback != null) {
            mCallback.onTimeChange(selectFilterTimePosition);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Receives the chosen index into the fixed option list, not the label text.
     */
    public interface Callback {
        void onTypeChange(int position);

        void onTimeChange(int position);
    }

}
