/*
 * Process-wide store of DegradedData entries, kept in a LinkedList behind one eagerly created
 * singleton. add and clear are synchronized on the instance, while getDegradedDataList hands back
 * that same list object rather than a copy.
 */
package com.brivitro.pdaunity.component.http.core.base.entity;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * 请求降级 管理
 */
public class DegradedDataManage {

    private static final   String              TAG                = "DegradedDataManage";

    private static final DegradedDataManage INSTANCE = new DegradedDataManage();

    /**
     * 降级数据
     */
    private volatile List<DegradedData> degradedDataList = new LinkedList<>();

    private DegradedDataManage(){
    }


    public static DegradedDataManage getInstance() {
        return INSTANCE;
    }


    public List<DegradedData>  getDegradedDataList(){
        return this.degradedDataList;
    }



    public   synchronized  void clear(){
        this.degradedDataList.clear();
    }

    /**
     * Logs the entry at debug level before appending it. Duplicates are kept, and a null argument
     * throws at toString before anything is added.
     */
    public synchronized boolean add(DegradedData degradedData){
        Log.d(TAG, degradedData.toString());
        return this.degradedDataList.add(degradedData);
    }
}
