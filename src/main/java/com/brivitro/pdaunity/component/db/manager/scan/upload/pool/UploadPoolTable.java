/*
 * Declares the operations on upload-pool records: lookups by condition or key, paged listings,
 * counts by upload state, deletions, cleanup and targeted updates. In the implementation shown,
 * delete marks a record with the DELETE state instead of removing it, and most reads and counts
 * skip that state. Physical removal is done by deleteData, cleanExpire and cleanExpireByLocalIp.
 * Paged methods take a page number and size. In the overloads that build their own offset, the
 * page number starts at 1.
 */
package com.brivitro.pdaunity.component.db.manager.scan.upload.pool;

import android.util.SparseIntArray;

import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 上传记录池
 *
 */

public interface UploadPoolTable {

    /**
     * 获取待重试的数据
     */
    List<TUploadPool> getRetryList();

    /**
     * 查找集合数据
     */
    List<TUploadPool> findList(WhereCondition cond);

    /**
     * 查找集合数据
     */
    List<TUploadPool> findList(WhereCondition cond, WhereCondition... condition);

    /**
     * 查找集合数据
     */
    List<TUploadPool> findAllList(WhereCondition cond, WhereCondition... condition);

    /**
     * 获得对象
     */
    TUploadPool findOne(WhereCondition... condition);

    /**
     * 获取超时功能
     */
    TUploadPool findOverTimeData();

    /**
     * 获得对象
     */
    TUploadPool findOne(ScanType scanType, WhereCondition... condition);

    /**
     * 查询所有
     */
    List<TUploadPool> findAll(int currentPage,
                              int pageSize,
                              WhereCondition queryCond,
                              WhereCondition... subCond);

    /**
     * 查询所有
     */
    List<TUploadPool> findAll(int currentPage,
                              int pageSize,
                              int scanType,
                              long startTime,
                              long endTime,
                              UploadState uploadState);

    /**
     * 查询所有
     */
    List<TUploadPool> findAll(int currentPage,
                              int pageSize,
                              long startTime,
                              long endTime,
                              UploadState uploadState);

    /**
     * 查询所有
     */
    List<TUploadPool> findAll(int currentPage,
                              int pageSize,
                              UploadState uploadState,
                              ScanType scanType);

    /**
     * 查询需要删除的G006单子
     */
    List<TUploadPool> findG006Delete(int currentPage,
                                     int pageSize);

    /**
     * 查询所有
     */
    List<TUploadPool> findAll(int currentPage,
                              int pageSize);

    /**
     * 按上传状态查询
     */
    List<TUploadPool> findAllByUpdateState(int currentPage,
                                           int pageSize, UploadState uploadState);

    /**
     * 按图片上传状态查询
     */
    List<TUploadPool> findAllByImageUpdateState(int currentPage,
                                                int pageSize, UploadState uploadState);

    /**
     * 计件
     */
    long countBill(int functionType, String billCode);

    /**
     * 通过功能类型获取数量
     */
    long count(ScanType scanType);

    /**
     * 待上传数据
     */
    long getNoUploadCount();

    /**
     * 查询待删除G006的数量
     */
    long getG006DeleteCount();

    /**
     * 待上传图片数据
     */
    long getNoUploadImageCount();

    /**
     * 待上传的显示数据
     */
    long getNoUploadCountForDisplay();

    /**
     * 已上传数据
     */
    long getUploadCount(long time);

    /**
     * 删除一条记录
     */
    void delete(TUploadPool pUploadPool);

    /**
     * 物理删除
     */
    void deleteData(TUploadPool pUploadPool);

    /**
     * 清理前多少天的数据
     */
    void cleanExpire(int day);

    /**
     * 根据本机IP清理前多少天的数据
     */
    void cleanExpireByLocalIp(int day);


    /**
     * 保存
     */
    void save(TUploadPool pUploadPool);

    /**
     * 更新
     */
    void update(TUploadPool pUploadPool);

    /**
     * 根据主键找
     */
    TUploadPool findById(Long id);

    /**
     * Takes a primitive id, unlike findById, which accepts a Long.
     */
    TUploadPool findByPrimaryKey(long id);

    /**
     * The implementation returns at most one auto-sort record with exactly this sort line and sort
     * code, scanned at or after the given time, or null when there is none.
     */
    TUploadPool findContinueBindBag(Long time, String sortLine, String sortCode);

    /**
     * 删除全部
     */
    public void deleteAll();

    /**
     * 搜索滑道
     */
    List<TUploadPool> searchSortLineList(String sortLine);

    /**
     * The implementation marks the record with this id as deleted through delete and returns the
     * same id it was given, so the result is not a count of affected rows.
     */
    public long findAndDelete(long rowId);

    /**
     * The implementation counts visible records in the inclusive time window. A null state counts
     * every non-deleted state, an empty user code counts all users, and a billType of -1 or 0
     * counts all scan types.
     */
    long getScanCountByScanType(String p_ScanUserCode, Long startTime, Long endTime, int billType , UploadState uploadState);

    /**
     * 更新快递员ID为实名认证的
     */
    void updateUserIdForRealName(String userID, String billCode);

    /**
     * 获取操作功能
     */
    SparseIntArray getCommonFunction(String userCode, long startTime, long endTime);

    /**
     * The implementation always returns a two-element list of maps from scan type to count. Index
     * 0 holds UPLOADED counts and index 1 holds counts for the other state the query admits.
     */
    List<SparseIntArray> performanceCount(String userCode, long startTime, long endTime);

}
