/*
 * Binds a ScanTools row into item_scanui_v1_tools: it routes radio-group changes to the item's tab
 * listener and shows or hides the count, tip, local IP text and status icon from the item's
 * fields. Each branch sets visibility both ways because rows are rebound, so a view hidden for one
 * item must be shown again for the next.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.tools;

import android.view.View;
import android.widget.RadioGroup;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class ScanToolsHolder extends AbsBaseHolder<ScanAdapter, ScanTools> {

    public ScanToolsHolder(ScanAdapter scanAdapter) {
        super(scanAdapter);
    }

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_tools;
    }

    @Override
    public void convert(BaseViewHolder holder, final ScanTools item) {
        ((RadioGroup)holder.getView(R.id.rig)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rib_detail) { //详细
                    if (item.getOnTabChangeListener() != null) {
                        item.getOnTabChangeListener().onDetail();
                    }
                } else if (checkedId == R.id.rib_simple) { //简洁
                    if (item.getOnTabChangeListener() != null) {
                        item.getOnTabChangeListener().onSimple();
                    }
                }
            }
        });
        if (item.getCount() == null) {
            holder.setVisible(R.id.txt_scan_count, false);
        } else {
            holder.setText(R.id.txt_scan_count, "已扫 " + item.getCount());
            holder.setVisible(R.id.txt_scan_count, true);
        }
        if (TextUtils.isEmpty(item.getTip())) {
            holder.setVisible(R.id.txt_tip, false);
        } else {
            holder.setText(R.id.txt_tip, item.getTip());
            holder.setVisible(R.id.txt_tip, true);
        }
        if (TextUtils.isEmpty(item.getLocalIp())) {
            holder.getView(R.id.tv_local_ip).setVisibility(View.INVISIBLE);
        } else {
            holder.setVisible(R.id.tv_local_ip, true);
            holder.setText(R.id.tv_local_ip, item.getLocalIp());
            holder.getView(R.id.tv_local_ip).setSelected(true); // 设置跑马灯
        }
        // This step runs after the IP text step and can override it: with status BLANK the IP text
        // is hidden even when an IP is set, so the text shows only when the IP is non-empty and
        // the status is not BLANK.
        if (item.getLocalIPStatus() != ScanTools.LocalIPStatus.BLANK) {
            holder.setVisible(R.id.iv_local_ip, true);
            int resId = 0;
            switch (item.getLocalIPStatus()) {
                case CONNECT:
                    resId = R.drawable.icon_localip_connect;
                    break;
                case DIS_CONNECT:
                    resId = R.drawable.icon_localip_disconnect;
                    break;
                case NEED_VERIFY:
                    resId = R.drawable.icon_localip_verify;
                    break;
            }
            // resId stays 0 only if no case matched, which none of the three non-BLANK constants
            // allow.
            holder.setImageResource(R.id.iv_local_ip, resId);
        } else {
            holder.setVisible(R.id.iv_local_ip, false);
            holder.getView(R.id.tv_local_ip).setVisibility(View.INVISIBLE);
        }
    }
}
