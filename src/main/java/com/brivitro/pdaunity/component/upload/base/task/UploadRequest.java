/*
 * Carries one upload batch: its mode, target API type, a success flag for each record, error text
 * and code, and a handled flag. The constructor puts every record into a HashMap marked false.
 * Records equal by equals and hashCode therefore become one entry. Callers mark records with
 * setUploadSuccess or setUploadFail and read them back with isUploadSuccess.
 */
package com.brivitro.pdaunity.component.upload.base.task;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 上传请求对象
 */
public class UploadRequest {

    /**
     * 上传的方式
     */
    private UploadMode mode;

    /**
     * 上传的数据
     */
    private Map<TUploadPool, Boolean> data;

    /**
     * 指示从哪个接口上传
     */
    private UploadApiType uploadApiType;

    /**
     * 是否处理完数据
     */
    private boolean handler;

    public UploadRequest(UploadMode mode, List<TUploadPool> data, UploadApiType uploadApiType) {
        this.mode = mode;
        this.data = new HashMap<>();
        this.uploadApiType = uploadApiType;

        for (TUploadPool entity : data) {
            this.data.put(entity, false);
        }
    }

    public UploadMode getMode() {
        return mode;
    }

    /**
     * Returns the map's live key set, so removing from it also removes records from the batch.
     */
    public Set<TUploadPool> getData() {
        return this.data.keySet();
    }

    public void setUploadSuccess(TUploadPool record) {
        // Putting a record that was not in the batch adds it as a new entry.
        data.put(record, true);
    }

    public void setUploadFail(TUploadPool record) {
        data.put(record, false);
    }

    public boolean isUploadSuccess(TUploadPool record) {
        // A record never added yields null, and unboxing it throws NullPointerException.
        return data.get(record);
    }

    public UploadApiType getUploadApiType() {
        return uploadApiType;
    }

    public boolean isHandler() {
        return handler;
    }

    public void setHandler(boolean handler) {
        this.handler = handler;
    }

    /**
     * Error text reported for the batch, set by callers; it stays null until set.
     */
    private String error;

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    /**
     * 支持StateCode
     */
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
