/*
 * Operations on the locally cached TAkeyAcceptCache rows, most of them scoped by a batch and a
 * custom code. AkeyAcceptCacheTableImpl implements them over the akey_accept_cache table with
 * greenDAO queries and raw SQL.
 */
package com.brivitro.pdaunity.component.db.manager.akeyaccept;

import java.util.List;

public interface AkeyAcceptCacheTable {
    void insert(TAkeyAcceptCache cache);

    void update(TAkeyAcceptCache cache);

    void delete(TAkeyAcceptCache cache);

    void deleteAll();

    List<TAkeyAcceptCache> findAll();

    List<TAkeyAcceptCache> findAllByCode(String code, String type);

    TAkeyAcceptCache findByName(String name);

    /**
     * The implementation compares this first argument with the batch number, not with a bill code.
     */
    boolean isRepeat(String billCode, int customCode);

    /**
     * Returns a list of at most one matching row; an empty list means no match.
     */
    List<TAkeyAcceptCache> isRepeatBillCode(String billCode, int customCode);

    List<String> selectDistinctByBatch(int customCode, int currentPage, int pageSize);

    int selectBranchCounts(int customCode);

    int getUploadedCountsByBatch(String batchCode, int customCode);

    int getTotalCountsByBatch(String batchCode, int customCode);

    void deleteByBatchAndCustomCode(String batchCode, int customCode);

    void updateInTx(List<TAkeyAcceptCache> caches);

    void save(List<TAkeyAcceptCache> caches);

    List<TAkeyAcceptCache> queryBillcodes(String batchCode, int customCode);

    void cleanExpire(int day);

    void deleteByCodeAndContent(String type, String code, String content);

    void deleteRepeatTemplate(String type, String billCode, String batchNum, String content);

    /**
     * The implementation matches this argument against the batch_code column.
     */
    void deleteByBatchCode(String billCode, int customCode);
}
