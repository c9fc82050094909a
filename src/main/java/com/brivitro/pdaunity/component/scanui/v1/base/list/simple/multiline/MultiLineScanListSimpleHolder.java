/*
 * Renders a MultiLineScanListSimple into a layout with four row slots and a button area. Each slot
 * whose index has a data row is cleared and refilled with freshly built single-line marquee
 * TextViews; slots beyond the data are hidden. The button area appears with the item's label, and
 * is registered for adapter click handling, only when the item's flag is set and the label is
 * non-empty.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.simple.multiline;

import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.List;

public class MultiLineScanListSimpleHolder extends AbsBaseHolder<ScanAdapter, MultiLineScanListSimple> {
    /**
     * Slot order fixes the row mapping: data index 0 goes to item_1, index 3 to item_4, and any
     * rows past the fourth are never drawn.
     */
    private int[] itemRes = {R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4};

    public MultiLineScanListSimpleHolder(ScanAdapter recyclerViewAdapter) {
        super(recyclerViewAdapter);
    }

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_multi_list_simple;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiLineScanListSimple item) {
        for (int i = 0; i < itemRes.length; i++) {
            int itemId = itemRes[i];
            // Example: with 2 rows, item_1 and item_2 are filled and shown while item_3 and item_4
            // are hidden.
            if (i < item.data.size()) {
                List<String> rowValues = item.data.get(i);
                LinearLayout container = (LinearLayout) helper.getView(itemId);
                helper.setVisible(itemId, true);
                // Recycled views keep the children from an earlier bind, so clearing first stops
                // text from a previous item piling up in the slot.
                container.removeAllViews();
                for (String text : rowValues) {
                    Log.d("MultiLineScanHolder", "value:  " + text);
                    TextView textView = new TextView(helper.getContext());
                    textView.setText(text);
                    textView.setTextColor(helper.getColor(R.color.font_color_3));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    // Marquee scrolling only runs on a selected single-line view, so these
                    // settings work together; a repeat limit of -1 scrolls without end.
                    textView.setSelected(true);
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textView.setSingleLine(true);
                    textView.setMarqueeRepeatLimit(-1);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // The MATCH_PARENT height given to the constructor is replaced by a fixed 18dp
                    // converted to pixels.
                    layoutParams.height = PhoneManager.getInstance().dip2px(18);
                    container.addView(textView, layoutParams);
                }
            } else {
                helper.setVisible(itemId, false);
            }
        }

        // Both conditions must hold: a set flag with an empty label still hides the button area.
        if (item.isShowButton() && !TextUtils.isEmpty(item.buttonDesc)) {
            Log.d("MultiLineScanHolder", "button:  " + item.buttonDesc);
            helper.setVisible(R.id.item_5, true);
            ((Button) helper.getView(R.id.btn_done)).setText(item.buttonDesc);
            // Registers btn_done so its taps reach the adapter's child click listener instead of
            // being handled here.
            helper.addOnClickListener(R.id.btn_done);
        } else {
            helper.setVisible(R.id.item_5, false);
        }
    }
}
