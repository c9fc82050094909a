/*
 * Toolbar row model carrying a scan count, tip text, a local IP string with its connection state,
 * and a listener for switching between detail and simple views. Setters chain by returning this,
 * and ScanToolsHolder reads every field when it binds the row.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.tools;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class ScanTools implements MultiItemEntity{

    public interface OnTabChangeListener {
        void onDetail();

        void onSimple();
    }

    /**
     * BLANK is the default and makes the holder hide both the IP icon and the IP text, while each
     * of the other three values selects its own status icon.
     */
    public enum LocalIPStatus {
        BLANK,
        CONNECT,
        DIS_CONNECT,
        NEED_VERIFY
    }

    private OnTabChangeListener mOnTabChangeListener;

    private Long count = 0L;
    private String tip;
    private String localIp;
    private LocalIPStatus mIPStatus = LocalIPStatus.BLANK;

    public OnTabChangeListener getOnTabChangeListener() {
        return mOnTabChangeListener;
    }

    public ScanTools setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        mOnTabChangeListener = onTabChangeListener;
        return this;
    }

    public Long getCount() {
        return count;
    }

    public ScanTools setCount(Long count) {
        // Negative input is clamped, so -3 stores 0 and 5 stores 5; the Long is unboxed for the
        // comparison, so a null argument throws NullPointerException instead of being stored.
        this.count = count > 0 ? count : 0;
        return this;
    }

    public String getTip() {
        return tip;
    }

    public ScanTools setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public ScanTools setLocalIp(String localIp) {
        this.localIp = localIp;
        return this;
    }

    public String getLocalIp() {
        return localIp;
    }

    public LocalIPStatus getLocalIPStatus() {
        return mIPStatus;
    }

    public ScanTools setLocalIPStatus(LocalIPStatus localIPStatus) {
        this.mIPStatus = localIPStatus;
        return this;
    }

    @Override
    public int getItemType() {
        return 2;
    }

}
