/*
 * Declares the operations on stored trailer records: counting, paged listing, lookups by trailer
 * code or name, single and batch inserts, updates, deletes, removal of repeats and reading the
 * latest modification time, all on TTrailerInfo entities.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo;

import java.util.List;

/**
 * Description: 尾货基础信息获取
 */

public interface TrailerInfoTable {

    /**
     * 数据库数量
     *
     * @return
     */
    long count();

    /**
     * 查询整个表
     *
     * @param pageIndex
     * @param pageSize
     * @return
     */
    List<TTrailerInfo> findAll(int pageIndex, int pageSize);

    /**
     * 根据尾货编码返回基础资料
     */
    TTrailerInfo findByCode(String code);

    /**
     * 根据尾货名称返回基础资料
     */
    TTrailerInfo findByName(String name);

    /**
     * 插入一条基础资料
     */
    void insert(TTrailerInfo trailerInfo);

    /**
     * 事务中进行插入
     *
     * @param trailerInfo
     */
    void insertInTx(Iterable<TTrailerInfo> trailerInfo);

    /**
     * 更新操作
     */
    void update(TTrailerInfo trailerInfo);

    void detachAll();

    void delete(TTrailerInfo trailerInfo);

    void deleteAll();

    void deleteRepeat();

    /**
     * Returns the largest stored modify_time, or 0 when no row is read.
     */
    long nextTime();
}
