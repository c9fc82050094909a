package com.brivitro.pdaunity.component.db.manager.arrivedelivery;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TCarArriveDelivery {
    @Id
    private Long _id;
    private String lastSiteCode; // 上一站编号
    private String lastSiteName; // 上一站网点名
    private String scanSiteCode; // 自己的编号
    private String scanSiteName; // 自己的网点名
    private long scanTime; // 扫描时间
    @Generated(hash = 24858192)
    public TCarArriveDelivery(Long _id, String lastSiteCode,
            String lastSiteName, String scanSiteCode, String scanSiteName,
            long scanTime) {
        this._id = _id;
        this.lastSiteCode = lastSiteCode;
        this.lastSiteName = lastSiteName;
        this.scanSiteCode = scanSiteCode;
        this.scanSiteName = scanSiteName;
        this.scanTime = scanTime;
    }
    @Generated(hash = 1268330156)
    public TCarArriveDelivery() {
    }
    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public String getLastSiteCode() {
        return this.lastSiteCode;
    }
    public void setLastSiteCode(String lastSiteCode) {
        this.lastSiteCode = lastSiteCode;
    }
    public String getLastSiteName() {
        return this.lastSiteName;
    }
    public void setLastSiteName(String lastSiteName) {
        this.lastSiteName = lastSiteName;
    }
    public String getScanSiteCode() {
        return this.scanSiteCode;
    }
    public void setScanSiteCode(String scanSiteCode) {
        this.scanSiteCode = scanSiteCode;
    }
    public String getScanSiteName() {
        return this.scanSiteName;
    }
    public void setScanSiteName(String scanSiteName) {
        this.scanSiteName = scanSiteName;
    }
    public long getScanTime() {
        return this.scanTime;
    }
    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

}
