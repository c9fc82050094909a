/*
 * Binds an AbsScanDetail into a layout whose detail container holds row layouts, each with two
 * cell layouts that carry a name view and a value view. convert first calls group to split the
 * values into rows, then walks the container's direct children: rows that have data get their
 * cells filled, and unused cells and rows are hidden. Every branch resets the text or the
 * visibility, so a reused view shows nothing of a previously bound item.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.detail;

import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseMultiItemQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsScanDetailHodler<Adapter extends BaseMultiItemQuickAdapter, Item extends AbsScanDetail>
        extends AbsBaseHolder<Adapter, Item> {

    public AbsScanDetailHodler(Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_list_detail;
    }

    @Override
    public void convert(BaseViewHolder holder, Item item) {
        //1.处理详情
        LinearLayout detail = holder.getView(R.id.detail);

        SparseArray<List<AbsScanDetail.Value>> array = group(item);

        //只获取第一层子view
        for (int j = 0; j < detail.getChildCount(); j++) {
            LinearLayout v = (LinearLayout) detail.getChildAt(j);

            // group produces keys 0, 1, 2 in order, so j matches the row index. Grouped rows
            // beyond the layout's child count are never shown.
            if (j < array.size()) {

                int viewIndex = array.keyAt(j);

                List<AbsScanDetail.Value> l = array.valueAt(j);

                // Each row is cast as having at least two LinearLayout cells. A row with one value
                // hides its second cell.
                for (int m = 0; m < 2; m++) {
                    LinearLayout tmp = (LinearLayout) v.getChildAt(m);

                    if (m < l.size()) {
                        AbsScanDetail.Value value = l.get(m);
                        tmp.setGravity(value.gravity);

                        // The ": " separator is added only when a value follows, so a name-only
                        // cell shows the bare name.
                        if (TextUtils.isNotEmpty(value.name)) {
                            String name = value.name;
                            if (TextUtils.isNotEmpty(value.value)) {
                                name += ": ";
                            }
                            TextView tv = tmp.findViewById(R.id.txt_name);
                            tv.setText(name);
                            tv.setTextColor(value.nameColor);
                        } else {
                            TextView tv = tmp.findViewById(R.id.txt_name);
                            tv.setText("");
                        }
                        if (TextUtils.isNotEmpty(value.value)) {
                            TextView tv = tmp.findViewById(R.id.txt_value);
                            tv.setText(value.value);
                            tv.setSelected(true);
                            tv.setTextColor(value.valueColor);
                        } else {
                            TextView tv = tmp.findViewById(R.id.txt_value);
                            tv.setText("");
                        }


                        if (tmp.getVisibility() == View.GONE) {
                            tmp.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tmp.setVisibility(View.GONE);
                    }
                }

                if (v.getVisibility() == View.GONE) {
                    v.setVisibility(View.VISIBLE);
                }

            } else {
                v.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Packs the values into rows with at most two per row, and a singleLine value alone in its
     * row. Example: A, B(singleLine), C, D, E. A takes row 0. B finds row 0 taken, moves to 1,
     * then advances to 2. C and D fill row 2, and its size of 2 advances to 3. E lands in row 3.
     * The result is [A], [B], [C,D], [E]. An empty list hides every row.
     */
    private SparseArray<List<AbsScanDetail.Value>> group(AbsScanDetail item) {

        SparseArray<List<AbsScanDetail.Value>> array = new SparseArray<>();

        int index = 0;
        for (int i = 0; i < item.list.size(); i++) {
            AbsScanDetail.Value value = item.list.get(i);

            //如果当前的名称是需要单独一行显示则直接使用下位置重新生成
            if (value.singleLine) {
                // Advances only when the current row already has an entry, so no row key is left
                // empty.
                if (array.get(index) != null) {
                    index += 1;
                }
            }

            List<AbsScanDetail.Value> tmp = array.get(index);
            if (tmp == null) {
                tmp = new ArrayList<>();
            }

            tmp.add(value);

            array.put(index, tmp);

            //如果当前需要单独显示或者已经取了2个则重新生成下标(即新增)
            if (value.singleLine || tmp.size() == 2) {
                index += 1;
            }
        }

        return array;
    }
}
