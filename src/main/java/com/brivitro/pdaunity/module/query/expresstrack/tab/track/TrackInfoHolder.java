/*
 * Binds one shipment trace record to a row of the track_info layout, showing the scan date, scan
 * time and scan site, and drawing the timeline connector lines. flushView first resets the row to
 * its default look, then fills in the text, then styles the row by position. When the element is
 * the last item in the adapter's data, the lower line is hidden. When it is the first item, the
 * upper line is hidden and the row is highlighted. The comparison is by reference against the
 * adapter's list, so which row looks like the start or end depends on the order the presenter
 * sorted the list into.
 */
package com.brivitro.pdaunity.module.query.expresstrack.tab.track;

import android.text.TextUtils;
import android.view.View;

import com.brivitro.pdaunity.component.http.rpto.scansh.GetBillTraceInfoRPTO;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

/**
 * Binds one trace row; the newest and oldest rows are styled by comparing the element with the first
 * and last items of the adapter's data.
 */
public class TrackInfoHolder extends SimpleViewHolder<GetBillTraceInfoRPTO, TrackTabAdapter> {

    public TrackInfoHolder(TrackTabAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.track_info;
    }

    @Override
    public void flushView(BaseViewHolder holder, GetBillTraceInfoRPTO element) {
        // Reset every row to the default look first, because a recycled row may still carry the
        // hidden line, status icon or highlight colour set for the first or last item.
        holder.setVisible(R.id.bottom_line, true);
        holder.setVisible(R.id.top_line, true);
        holder.setBackgroundRes(R.id.ig_state, R.drawable.logistics_information_status_before);
        holder.setTextColor(R.id.tv_info, holder.getContext().getResources().getColor(R.color.gray3));
        holder.setTextColor(R.id.tv_date, holder.getContext().getResources().getColor(R.color.gray7));
        holder.setTextColor(R.id.tv_time, holder.getContext().getResources().getColor(R.color.gray7));
        //  空
        if (TextUtils.isEmpty(element.scanTime) || TextUtils.isEmpty(element.scanSite)) {
            // Rows missing a scan time or a scan site show blank text and skip the first/last
            // styling, so both of their lines stay visible.
            holder.setText(R.id.tv_date, "");
            holder.setText(R.id.tv_time, "");
            holder.setText(R.id.tv_info, "");
            return;
        }
        //  拆分日期和时间
        String[] dateTime = element.scanTime.split("\\s+");
        // scanTime is split on runs of whitespace, so a value of the form "<date> <time>" fills
        // both fields; a value with no whitespace goes entirely into the date field and the time
        // is left blank.
        holder.setText(R.id.tv_date, dateTime[0]);
        holder.setText(R.id.tv_time, dateTime.length > 1 ? dateTime[1] : "");
        holder.setText(R.id.tv_info, element.scanSite);
        //  最后一个
        if (element == getAdapter().getData().get(getAdapter().getData().size() - 1)) {
            // The check is by reference, so only the exact object at the end of the adapter's list
            // matches. With a one-item list both blocks run, and the first-item block runs last,
            // so the bottom line ends up visible and the top line hidden.
            holder.getView(R.id.bottom_line).setVisibility(View.INVISIBLE);
            holder.getView(R.id.top_line).setVisibility(View.VISIBLE);

        }
        //  第一个
        if (element == getAdapter().getData().get(0)) {
            // The first row gets the "now" status icon and the common colour on all three texts,
            // marking it as the head of the current sort order.
            holder.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.top_line).setVisibility(View.INVISIBLE);
            holder.setBackgroundRes(R.id.ig_state, R.drawable.logistics_information_status_now);
            holder.setTextColor(R.id.tv_info, holder.getContext().getResources().getColor(R.color.common_color));
            holder.setTextColor(R.id.tv_date, holder.getContext().getResources().getColor(R.color.common_color));
            holder.setTextColor(R.id.tv_time, holder.getContext().getResources().getColor(R.color.common_color));
        }
    }
}
