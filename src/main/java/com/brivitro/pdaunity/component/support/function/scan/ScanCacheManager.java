/*
 * Keeps an in-memory, process-wide cache of scan records (TUploadPool) grouped by an Integer
 * function type, plus a small name-keyed list of display settings. Callers get the single instance
 * through getInstance and add records with putScanRecord, which puts the newest record at the head
 * of that type's list. Entries can later be found, replaced or removed by position or by record
 * id. Each group also carries a count that changes only through incrementCount, decrementCount and
 * setCount, never through adding or removing records. Positions returned by findPositionByRecordId
 * are list indexes for updateScanRecord and the index-based removeScanRecord.
 */
package com.brivitro.pdaunity.component.support.function.scan;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanCacheManager {
    private static ScanCacheManager mInstance;
    /**
     * 扫描回显记录缓存，按功能类型分组
     */
    private Map<Integer, ScanRecordCache> mScanRecordList = new HashMap<Integer, ScanRecordCache>();

    public static ScanCacheManager getInstance() {
        // The lock covers only creation, so concurrent first calls still end up sharing one
        // instance.
        synchronized (ScanCacheManager.class) {
            if (mInstance == null) {
                mInstance = new ScanCacheManager();
            }
        }
        return mInstance;
    }

    /**
     * 清除所有的数据暂存
     */
    public void clear() {
        mScanRecordList.clear();
    }

    /**
     * Empties one type's list but keeps its map entry and its count, whereas clear() drops every
     * type together with its count.
     */
    public void clear(Integer type) {
        ScanRecordCache record = getScanRecord(type);
        if (record != null) {
            record.list.clear();
        }
    }

    /**
     * 缓存
     */
    public void putScanRecord(Integer type, TUploadPool pool) {
        // Index 0 holds the newest record, so putting A then B gives [B, A]; a new group starts
        // with count 0, and this method does not raise it.
        ScanRecordCache recordCache = getScanRecord(type);
        if (recordCache == null) {
            recordCache = new ScanRecordCache();
        }
        recordCache.list.add(0, pool);
        mScanRecordList.put(type, recordCache);
    }

    public ScanRecordCache getScanRecord(Integer type) {
        return mScanRecordList.get(type);
    }

    /**
     * Linear search by _id that returns the first matching index, or -1 when the type has no group
     * or no record matches.
     */
    public int findPositionByRecordId(Integer type, long recordId) {
        ScanRecordCache recordCache = getScanRecord(type);
        if (recordCache == null) {
            return -1;
        }

        for (int i = 0; i < recordCache.list.size(); i++) {
            if (recordId == recordCache.list.get(i).get_id()) {
                return i;
            }
        }
        return -1;
    }

    public void removeScanRecord(Integer type, TUploadPool scanRecord) {
        ScanRecordCache recordCache = mScanRecordList.get(type);
        if (recordCache != null) {
            // Removes the first element equal to scanRecord by equals, not by id.
            recordCache.list.remove(scanRecord);
        }
    }

    public void update(TUploadPool pool) {
        // The group is chosen by the pool's own function type, so the cached entry with the same
        // id in that group is replaced; nothing is added when no entry matches.
        int position = findPositionByRecordId(pool.getFunctionType(), pool.get_id());
        if (position != -1) {
            updateScanRecord(position, pool);
        }
    }

    public void removeScanRecord(Integer type, int index) {
        ScanRecordCache recordCache = mScanRecordList.get(type);
        if (recordCache != null) {
            // Removes by position; an index outside 0..size-1 throws IndexOutOfBoundsException.
            recordCache.list.remove(index);
        }
    }

    public void updateScanRecord(int index, TUploadPool pool) {
        // index must come from the list of pool.getFunctionType(), as findPositionByRecordId
        // returns it; set also throws on an out-of-range index.
        ScanRecordCache recordCache = mScanRecordList.get(pool.getFunctionType());
        if (recordCache != null) {
            recordCache.list.set(index, pool);
        }
    }

    /**
     * 总数减一
     */
    public void decrementCount(Integer type) {
        ScanRecordCache recordCache = mScanRecordList.get(type);
        if (recordCache != null) {
            // Does nothing when the type has no group yet, so counts apply only after the first
            // putScanRecord for that type; the value can go below zero.
            recordCache.count--;
        }

    }

    public void incrementCount(Integer type) {
        ScanRecordCache recordCache = mScanRecordList.get(type);
        if (recordCache != null) {
            recordCache.count++;
        }
    }

    public static class ScanRecordCache {
        private long count;
        private List<TUploadPool> list = new ArrayList<TUploadPool>();

        /**
         * 获取缓存的数量
         */
        @Deprecated
        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        /**
         * 返回缓存列表
         */
        public List<TUploadPool> getList() {
            return list;
        }
    }

    public static class Config {
        public String name;
        public boolean show;
        public int group;
    }

    public static class ConfigList {
        public List<Config> list = new ArrayList<Config>();

        /**
         * True only when an entry with this name also has show set; an earlier matching entry with
         * show false does not stop the search.
         */
        public boolean check(String name) {
            for (Config config : list) {
                if (config.name.equals(name) && config.show) {
                    return true;
                }
            }
            return false;
        }

        public boolean exist(String name) {
            for (Config config : list) {
                if (config.name.equals(name)) {
                    return true;
                }
            }
            return false;
        }

        public int getPosition(String name) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).name.equals(name)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Replaces the first entry with the same name in place, keeping its position, or appends
         * when none matches, so names stay unique as long as only put adds them.
         */
        public void put(Config config) {
            int position = getPosition(config.name);
            if (position == -1) {
                list.add(config);
            } else {
                list.set(position, config);
            }
        }
    }
}
