/*
 * Binds a group header row and sets its top margin. Only the first row in the list keeps the
 * layout's own spacing; later headers get a 10 dp gap.
 */
package com.brivitro.pdaunity.module.setting.ping.list;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class PingGroupHolder extends SimpleMultiItemViewHolder<PingGroup, PingAdapter> {

    /**
     * The layout's original top margin, captured on this holder's first bind because the params
     * object is overwritten afterwards.
     */
    private Integer layoutTopMargin;

    public PingGroupHolder(PingAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_ping_group;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, PingGroup entity) {
        RelativeLayout content = (RelativeLayout) holder.getView(R.id.content);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) content.getLayoutParams();
        if(layoutTopMargin == null){
            layoutTopMargin = params.topMargin;
        }
        // Position 0 gets the saved margin back, since a recycled view may still carry the 10 dp
        // value.
        if(holder.getAdapterPosition() != 0){
            params.topMargin = PhoneManager.getInstance().dip2px(10);
        }else{
            params.topMargin = layoutTopMargin;
        }
        content.setLayoutParams(params);
        holder.setText(R.id.txt_name,entity.name);
    }
}
