/*
 * Plain data for one checkbox list row: bill code, receiver name and phone, send count and status,
 * and the checked flag, which ScanCheckBoxViewHolder writes back when the box is tapped.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.checkbox;

public class ScanCheckBoxDetail {

    public boolean isChecked;

    public String billCode;

    public int sendNumber = 0;

    public String receiverName;

    public String receiverPhoneNumber;

    public OnCheckBoxClickListener listener;

    public String sendStatus;

    /**
     * Invoked by the view holder after isChecked has been updated, so the implementation sees the
     * new state.
     */
    public interface OnCheckBoxClickListener {
        void clicked(ScanCheckBoxDetail detail);
    }
}
