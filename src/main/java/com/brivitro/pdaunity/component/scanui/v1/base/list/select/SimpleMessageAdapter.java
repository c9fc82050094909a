/*
 * Single-type adapter for ScanCheckBoxDetail records. It passes the SimpleMessageHolder class to
 * SimpleQuickAdapter as its row holder type.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.select;

import com.brivitro.pdaunity.component.scanui.v1.base.list.checkbox.ScanCheckBoxDetail;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class SimpleMessageAdapter extends SimpleQuickAdapter<ScanCheckBoxDetail,SimpleMessageHolder> {

    public SimpleMessageAdapter() {
        super(SimpleMessageHolder.class);

    }

}
