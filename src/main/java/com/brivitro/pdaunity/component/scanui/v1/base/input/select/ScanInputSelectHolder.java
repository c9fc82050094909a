/*
 * Binds a ScanInputSelect to the item_scanui_v1_input_select layout for ScanAdapter. On each bind
 * of a visible row, the label, value, hint, arrow, delete and done buttons and click handler are
 * all rewritten, so a view recycled from another row carries nothing over. A hidden row is set
 * GONE and collapsed to height 0. Row taps go to the item's OnInputClick with the position current
 * at tap time.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.select;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class ScanInputSelectHolder extends AbsBaseHolder<ScanAdapter, ScanInputSelect> {

    public ScanInputSelectHolder(ScanAdapter owner) {
        super(owner);
    }

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_input_select;
    }

    @Override
    public void convert(final BaseViewHolder helper, final ScanInputSelect item) {
        if (item.show){
            helper.getConvertView().setVisibility(View.VISIBLE);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, undoing a zero height left by an earlier
            // hidden bind of this view.
            setHeight(helper.getConvertView(), -2);
            LinearLayout content = (LinearLayout) helper.getView(R.id.content);
            // Logs the clickable flag on every bind of a visible row.
            XLog.d("item.clickable", "item.clickable=" + item.clickable);
            // Both flags follow item.clickable, so a non-clickable row is also disabled.
            content.setClickable(item.clickable);
            content.setEnabled(item.clickable);
            TextView txtName = (TextView) content.findViewById(R.id.txt_name);
            TextView txtValue = (TextView) content.findViewById(R.id.txt_value);
            ImageView arrow = (ImageView) content.findViewById(R.id.arrow);
            txtName.setText(item.name);
            // The hint is set before the text; TextView shows the hint only while the value is
            // empty.
            txtValue.setHint(item.hint);
            txtValue.setText(item.value);
            helper.setVisible(R.id.del, item.isShowDeleteButton());
            helper.setOnClickListener(R.id.del, item.getDeleteButtonClick());
            arrow.setVisibility(item.showArrow ? View.VISIBLE : View.GONE);
            // A new listener is created on each bind and captures this item, replacing the one
            // from the view's previous item.
            content.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (item.click == null) {
                        return;
                    }
                    // getAdapterPosition is read at tap time, not at bind time, so it stays right
                    // after rows above are inserted or removed; RecyclerView returns NO_POSITION
                    // (-1) when the row has no position at that moment.
                    item.click.click(helper.getAdapterPosition(), item);
                }
            });
            displayDoneButton(helper, item);
        }else{
            // Child views are left as they are here; the next visible bind rewrites all of them.
            helper.getConvertView().setVisibility(View.GONE);
            setHeight(helper.getConvertView(), 0);
        }
    }

    private void setHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Visibility, text and listener are set together on every bind, so the button matches this
     * item rather than the view's previous one.
     */
    private void displayDoneButton(BaseViewHolder holder, ScanInputSelect item) {
        holder.setVisible(R.id.btn_done, item.isShowDoneButton());
        holder.setText(R.id.btn_done, item.getDoneButtonText());
        holder.setOnClickListener(R.id.btn_done, item.getOnDoneClick());
    }
}
