/*
 * Binds one trace record to a timeline row: the date, time and site text, the connector lines
 * above and below the status dot, and the dot's look. The holder reads the adapter's current list
 * to tell whether its record is the first or last row, so a row's look depends on where its record
 * sits in that list. The first row is drawn highlighted as the current state.
 */
package com.brivitro.pdaunity.module.query.search.detail.tab.track;

import android.text.TextUtils;
import android.view.View;

import com.brivitro.pdaunity.component.http.rpto.scansh.GetBillTraceInfoRPTO;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

/**
 * 物流轨迹信息ViewHolder
 * <p>
 */

public class TrackInfoHolder extends SimpleViewHolder<GetBillTraceInfoRPTO, TrackTabAdapter> {

    public TrackInfoHolder(TrackTabAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.track_info;
    }

    /**
     * Rows with an empty scanTime or scanSite show blank text with the default styling.
     */
    @Override
    public void flushView(BaseViewHolder holder, GetBillTraceInfoRPTO dto) {
        //设置两条线可见
        holder.setVisible(R.id.bottom_line, true);
        holder.setVisible(R.id.top_line, true);
        // Every view goes back to the plain look before it is filled, since a recycled row may
        // still carry the first-row highlight or a hidden line from the record it showed before.
        holder.setBackgroundRes(R.id.ig_state, R.drawable.logistics_information_status_before);
        holder.setTextColor(R.id.tv_info, holder.getContext().getResources().getColor(R.color.gray3));
        holder.setTextColor(R.id.tv_date, holder.getContext().getResources().getColor(R.color.gray7));
        holder.setTextColor(R.id.tv_time, holder.getContext().getResources().getColor(R.color.gray7));
        holder.setText(R.id.tv_date, "");
        holder.setText(R.id.tv_time, "");
        holder.setText(R.id.tv_info, "");
        //内容不为空
        if (!TextUtils.isEmpty(dto.scanTime) && !TextUtils.isEmpty(dto.scanSite)) {
            //日期和时间通过"\\s+"去空格取出
            String s[] = dto.scanTime.split("\\s+");
            // scanTime is split on runs of whitespace, so "A B" gives date A and time B. A value
            // with no whitespace leaves the time blank. Leading whitespace yields an empty first
            // piece, so the date is blank.
            holder.setText(R.id.tv_date, s[0]);
            holder.setText(R.id.tv_time, s.length > 1 ? s[1] : "");
            holder.setText(R.id.tv_info, dto.scanSite);
            //重置最后一条数据和第一条数据的上线和下线
            if (dto == getAdapter().getData().get(getAdapter().getData().size() - 1)) {
                holder.getView(R.id.bottom_line).setVisibility(View.INVISIBLE);
                holder.getView(R.id.top_line).setVisibility(View.VISIBLE);
            }
            //更改第一条数据的状态
            if (dto == getAdapter().getData().get(0)) {
                holder.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
                holder.getView(R.id.top_line).setVisibility(View.INVISIBLE);
                holder.setBackgroundRes(R.id.ig_state, R.drawable.logistics_information_status_now);
                holder.setTextColor(R.id.tv_info, holder.getContext().getResources().getColor(R.color.common_color));
                holder.setTextColor(R.id.tv_date, holder.getContext().getResources().getColor(R.color.common_color));
                holder.setTextColor(R.id.tv_time, holder.getContext().getResources().getColor(R.color.common_color));
            }
        }
    }
}
