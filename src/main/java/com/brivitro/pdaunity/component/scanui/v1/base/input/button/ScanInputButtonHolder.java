/*
 * Binds a ScanInputButton item to the button row layout each time a row is shown or recycled.
 * convert copies the text, enabled state and click listener onto the Button. It also adjusts the
 * bottom margin, caching the layout's original margin in a view tag so that a recycled row can
 * restore it.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.button;

import android.view.ViewGroup;
import android.widget.Button;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class ScanInputButtonHolder extends AbsBaseHolder<ScanAdapter, ScanInputButton> {
    public ScanInputButtonHolder(ScanAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_input_button;
    }

    @Override
    public void convert(BaseViewHolder helper, ScanInputButton data) {
        Button btn = (Button) helper.getView(R.id.scanui_button);
        btn.setText(data.getText());
        btn.setEnabled(data.isEnable());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
        // The tag keyed by the button's id holds the margin read on the first bind; without it, a
        // row once set to 50 could never get its original margin back after recycling.
        Object layoutMargin = btn.getTag(R.id.scanui_button);
        if (layoutMargin == null) {
            layoutMargin = params.bottomMargin;
            btn.setTag(R.id.scanui_button, layoutMargin);
        }
        // Example: a layout margin of 8 is cached; marginBotton true gives 50, and false gives 8
        // again. Both values are in pixels, not dp.
        params.bottomMargin = data.isMarginBotton() ? 50 : (Integer) layoutMargin;
        btn.setLayoutParams(params);
        btn.setOnClickListener(data.getOnClickListener());
    }
}
