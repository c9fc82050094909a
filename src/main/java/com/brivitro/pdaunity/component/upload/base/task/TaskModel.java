/*
 * Mutable holder pairing one upload-pool record with greenDAO where-conditions and two flags, one
 * for offline upload and one for immediate upload; it has only plain getters and setters with no
 * checks.
 */
package com.brivitro.pdaunity.component.upload.base.task;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;

import org.greenrobot.greendao.query.WhereCondition;

public class TaskModel {
    private TUploadPool record;

    private WhereCondition[] where;
    /**
     * Package-private, so code in the same package can also set it directly without the setter.
     */
    boolean needOfflineUpload;
    // 马上上传
    private boolean onceUpload = false;

    public boolean isNeedOfflineUpload() {
        return needOfflineUpload;
    }

    public void setNeedOfflineUpload(boolean needOfflineUpload) {
        this.needOfflineUpload = needOfflineUpload;
    }

    public TUploadPool getRecord() {
        return record;
    }

    public void setRecord(TUploadPool record) {
        this.record = record;
    }

    public WhereCondition[] getWhere() {
        return where;
    }

    /**
     * Stores the varargs array as given; a call with no arguments stores an empty array.
     */
    public void setWhere(WhereCondition... where) {
        this.where = where;
    }

    public boolean isOnceUpload() {
        return onceUpload;
    }

    public void setOnceUpload(boolean onceUpload) {
        this.onceUpload = onceUpload;
    }
}
