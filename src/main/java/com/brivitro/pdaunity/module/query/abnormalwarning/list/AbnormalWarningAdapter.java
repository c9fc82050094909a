/*
 * Binds AbnormalWarningItem rows to a list by handing AbnormalWarningHolder's class to the
 * SimpleQuickAdapter base.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning.list;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class AbnormalWarningAdapter extends SimpleQuickAdapter<AbnormalWarningItem, AbnormalWarningHolder> {
    public AbnormalWarningAdapter() {
        super(AbnormalWarningHolder.class);
    }
}
