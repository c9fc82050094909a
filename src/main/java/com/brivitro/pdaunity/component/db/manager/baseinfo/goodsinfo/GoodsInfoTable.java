/*
 * Contract for the goods table: insert, batch insert, update, delete, clear, list, count, detach
 * and lookup by goods code.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo;

import java.util.List;

public interface GoodsInfoTable {

    void insert(TGoodsInfo goodsInfo);

    void insertInTx(Iterable<TGoodsInfo> goodsInfos);

    void update(TGoodsInfo goodsInfo);

    void delete(TGoodsInfo goodsInfo);

    void deleteAll();

    List<TGoodsInfo> findAll();

    TGoodsInfo findByCode(String code);

    long count();

    void detachAll();
}
