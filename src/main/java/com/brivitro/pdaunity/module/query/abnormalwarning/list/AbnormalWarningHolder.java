/*
 * Shows one AbnormalWarningItem per row using the item_abnormal_warning layout. The bill code goes
 * into the name text and the select flag sets the checkbox.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning.list;

import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class AbnormalWarningHolder extends SimpleViewHolder<AbnormalWarningItem, AbnormalWarningAdapter> {
    public AbnormalWarningHolder(AbnormalWarningAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_abnormal_warning;
    }

    @Override
    public void flushView(BaseViewHolder holder, AbnormalWarningItem item) {
        holder.setText(R.id.name, item.billCode);
        holder.setChecked(R.id.checkbox, item.select);
    }
}
