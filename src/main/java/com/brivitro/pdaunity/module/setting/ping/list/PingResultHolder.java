/*
 * Binds a result row that shows the label and host, with the ping time colored by speed band.
 */
package com.brivitro.pdaunity.module.setting.ping.list;

import android.widget.TextView;

import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

import java.util.Locale;

public class PingResultHolder extends SimpleMultiItemViewHolder<PingResult, PingAdapter> {

    public PingResultHolder(PingAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_ping_item;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, PingResult entity) {
        holder.setText(R.id.txt_name,entity.desc + "    " + entity.host);

        TextView time = (TextView) holder.getView(R.id.txt_time);
        // A negative time is a failure and shows a fixed failure text instead of a number.
        if(entity.ping_time < 0){
            time.setTextColor(0xffff8000);
            time.setText("失败 -1009");
        } else {
            // Under 400 ms uses one color, 400 up to 1000 reuses the failure color, and 1000 or
            // more uses a third.
            if(entity.ping_time < 400) time.setTextColor(0xff4caf50);
            else if (entity.ping_time < 1000) time.setTextColor(0xffff8000);
            else time.setTextColor(0xfff44336);

            // Two decimals; for example, 123.456 is shown as 123.46 ms.
            time.setText(String.format(Locale.CHINESE,"%.02f ms",entity.ping_time));
        }
    }
}
