/*
 * Implements the upload-pool contract on a greenDAO DAO through the inherited newQueryBuilder,
 * getDao, findAll(builder, page, size) and rawQuery helpers. Chained where calls are combined with
 * AND. Many queries add Display = 1 and exclude the DELETE state, so records removed with delete
 * stay in the table but drop out of normal views. findG006Delete and getG006DeleteCount select
 * exactly those deleted rows. Three methods read the fun_scan_record table with raw SQL and either
 * build partial entities or fold grouped counts into SparseIntArray maps keyed by type.
 */
package com.brivitro.pdaunity.component.db.manager.scan.upload.pool;

import android.database.Cursor;
import android.util.Log;
import android.util.SparseIntArray;

import com.alibaba.fastjson.JSON;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao.Properties;
import com.brivitro.pdaunity.component.db.extend.RealNameReceiveExtend;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 上报记录
 *
 */
@Service
public class UploadPoolTableImpl extends BaseManagerImpl<TUploadPoolDao, TUploadPool> implements UploadPoolTable {

    /**
     * 清理前多少天的数据
     *
     * @param day 天
     */
    @Override
    public void cleanExpire(int day) {
        // 保留天数
        // 查询多少天之前的数据
        Calendar calendar = Calendar.getInstance();
        // Starts from TimeManager's time and steps back by whole calendar days. For example, day 7
        // at noon on the 10th gives a cutoff of noon on the 3rd.
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        calendar.add(Calendar.DATE, -day);
        // Rows still in NOT_UPLOAD survive at any age, so cleanup never drops pending data. The
        // delete runs as SQL without detaching entities, so entities already loaded may stay in
        // greenDAO's identity scope.
        newQueryBuilder().where(
                Properties.ScanTime.lt(calendar.getTimeInMillis()),
                Properties.UploadState.notEq(UploadState.NOT_UPLOAD.getType())
        ).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Uses the same cutoff as cleanExpire but compares UploadTime instead of ScanTime. It removes
     * only rows of scan type 510.
     */
    @Override
    public void cleanExpireByLocalIp(int day) {
        // 保留天数
        // 查询多少天之前的数据
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        calendar.add(Calendar.DATE, -day);
        newQueryBuilder().where(
                Properties.UploadTime.lt(calendar.getTimeInMillis()),
                Properties.ScanType.eq(510),
                Properties.UploadState.notEq(UploadState.NOT_UPLOAD.getType())
        ).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void delete(TUploadPool pUploadPool) {
        // 更新表字段
        pUploadPool.setUploadState(UploadState.DELETE.getType());
        // Both states are set so the record leaves the data queue checked by getNoUploadCount and
        // the image queue checked by getNoUploadImageCount.
        pUploadPool.setImageUploadState(UploadState.DELETE.getType());
        // The row is updated, not removed; deleteData is the physical removal.
        getDao().update(pUploadPool);
    }

    /**
     * 按上传状态和功能类型分页查询
     */
    @Override
    public List<TUploadPool> findAll(int currentPage, int pageSize, UploadState uploadState, ScanType scanType) {
        // A null argument drops that filter. Unlike the other overloads, this one adds no DELETE
        // exclusion and no Display filter, so a null state also returns deleted rows.
        QueryBuilder builder = newQueryBuilder();
        builder.orderDesc(Properties.ScanTime);
        if (uploadState != null) {
            builder.where(Properties.UploadState
                    .eq(uploadState
                            .getType()));
        }
        if (scanType != null) {
            builder.where(Properties.ScanType.eq(scanType.getType()));
        }
        // Offset and limit are applied by the inherited paged findAll.
        return findAll(builder, currentPage, pageSize);
    }


    /**
     * 查看待删除的G006
     */
    @Override
    public List<TUploadPool> findG006Delete(int currentPage, int pageSize) {
        QueryBuilder builder = newQueryBuilder();
        // Uses the same conditions as getG006DeleteCount, deleted rows with scan type at most 110,
        // so that count matches the total of these pages.
        builder.orderDesc(Properties.ScanTime)
                .where(Properties.UploadState.eq(UploadState.DELETE.getType()))
                .where(Properties.ScanType.le(110));
        return findAll(builder, currentPage, pageSize);
    }

    /**
     * 根据上传状态查找上报记录 (!!必须uploadState可用)
     */
    @Override
    public List<TUploadPool> findAllByUpdateState(int currentPage, int pageSize,
                                                  UploadState uploadState) {
        // 查询一定条数
        QueryBuilder<TUploadPool> builder = newQueryBuilder();
        // uploadState must be non-null because getType is called on it. Pages start at 1: page 3
        // with pageSize 20 skips 40 rows and returns up to 20.
        return builder.where(Properties.Display.eq(1),
                Properties.UploadState.eq(uploadState.getType()))
                .orderDesc(Properties.ScanTime)
                .offset((currentPage - 1) * pageSize)
                .limit(pageSize).list();
    }

    /**
     * 根据上传状态查找图片上报记录
     */
    @Override
    public List<TUploadPool> findAllByImageUpdateState(int currentPage, int pageSize,
                                                       UploadState imageUploadState) {
        // 查询一定条数
        QueryBuilder<TUploadPool> builder = newQueryBuilder();
        // Only rows that carry an image are considered. They are paged the same way as
        // findAllByUpdateState, newest scan first.
        return builder.where(Properties.Image.isNotNull(),
                Properties.ImageUploadState.eq(imageUploadState.getType()))
                .orderDesc(Properties.ScanTime)
                .offset((currentPage - 1) * pageSize)
                .limit(pageSize).list();
    }

    /**
     * 查询所有
     */
    @Override
    public List<TUploadPool> findAll(int currentPage,
                                     int pageSize,
                                     WhereCondition pQueryCond,
                                     WhereCondition... pSubQueryCond) {
        // The caller's conditions are ANDed with the DELETE exclusion. There is no Display filter
        // here, so hidden rows are included.
        QueryBuilder<TUploadPool> builder = newQueryBuilder()
                .where(pQueryCond, pSubQueryCond)
                .where(Properties.UploadState.notEq(UploadState.DELETE.getType()))
                .orderDesc(Properties.ScanTime);
        return findAll(builder, currentPage, pageSize);
    }

    /**
     * 某功能点下指定包号的未删除记录数
     */
    @Override
    public long countBill(int functionType, String billCode) {
        // The billCode argument is compared with the PackageCode column, not BillCode, and deleted
        // rows are not counted.
        QueryBuilder builder = newQueryBuilder().where(
                Properties.ScanType.eq(functionType),
                Properties.PackageCode.eq(billCode),
                Properties.UploadState.notEq(UploadState.DELETE.getType())
        );
        return builder.count();
    }

    /**
     * 某功能点还有多少未上传
     */
    @Override
    public long count(ScanType scanType) {
        // Counts only rows of this type that are still NOT_UPLOAD. scanType must be non-null.
        QueryBuilder builder = newQueryBuilder().where(
                Properties.ScanType.eq(scanType.getType()),
                Properties.UploadState.eq(UploadState.NOT_UPLOAD.getType())
        );
        return builder.count();
    }

    /**
     * 还有多少待上传数据
     */
    @Override
    public long getNoUploadCount() {
        // Includes hidden rows; getNoUploadCountForDisplay is the Display = 1 variant.
        QueryBuilder builder = newQueryBuilder()
                .where(Properties.UploadState.eq(UploadState.NOT_UPLOAD.getType()));
        return builder.count();
    }

    /**
     * 查询待删除G006的数量
     */
    @Override
    public long getG006DeleteCount() {
        QueryBuilder builder = newQueryBuilder()
                .where(Properties.UploadState.eq(UploadState.DELETE.getType()),
                        Properties.ScanType.le(110));
        return builder.count();
    }

    /**
     * 还有多少待上传图片
     */
    @Override
    public long getNoUploadImageCount() {
        QueryBuilder builder = newQueryBuilder()
                .where(Properties.Image.isNotNull(),
                        Properties.ImageUploadState.eq(UploadState.NOT_UPLOAD.getType()));
        return builder.count();
    }

    /**
     * 还有多少待上传数据
     */
    @Override
    public long getNoUploadCountForDisplay() {
        QueryBuilder builder = newQueryBuilder()
                .where(Properties.Display.eq(1),
                        Properties.UploadState.eq(UploadState.NOT_UPLOAD.getType()));
        return builder.count();
    }

    /**
     * 已上传
     */
    @Override
    public long getUploadCount(long time) {
        // The window runs inclusively from time up to TimeManager's current time, so rows with a
        // later ScanTime are left out.
        QueryBuilder builder = newQueryBuilder()
                .where(Properties.Display.eq(1))
                .where(Properties.UploadState.eq(UploadState.UPLOADED.getType()),
                        Properties.ScanTime.ge(time),
                        Properties.ScanTime.le(TimeManager.getInstance().getTime()));
        return builder.count();
    }

    /**
     * 查询指定功能点下一条数据
     */
    @Override
    public TUploadPool findOne(ScanType scanType, WhereCondition... conditions) {
        // Any exception while building or running the query is printed and treated as no match, so
        // callers get null rather than an exception.
        List<TUploadPool> list = null;
        QueryBuilder builder= null;
        try {
            builder = newQueryBuilder();
            // The type filter plus the caller's conditions, excluding deleted rows, sorted newest
            // first and limited to one row.
            list = builder.where(Properties.ScanType.eq(scanType.getType()), conditions)
                    .where(Properties.UploadState.notEq(UploadState.DELETE.getType()))
                    .orderDesc(Properties.ScanTime)
                    .limit(1)
                    .list();
        } catch (Exception e){
            e.printStackTrace();
        }

        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 查询数据
     */
    @Override
    public TUploadPool findOne(WhereCondition... conditions) {
        List<TUploadPool> list = null;
        QueryBuilder builder = null;
        try {
            builder = newQueryBuilder();
            // Same as the typed overload but without a scan-type filter. The conditions array may
            // be empty.
            list = builder.where(Properties.UploadState.notEq(UploadState.DELETE.getType()), conditions)
                    .orderDesc(Properties.ScanTime)
                    .limit(1)
                    .list();
        } catch (Exception e){
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据主键查找
     */
    @Override
    public TUploadPool findById(Long id) {
        return findByKey(id);
    }

    /**
     * 待重试
     */
    @Override
    public List<TUploadPool> getRetryList() {
        QueryBuilder<TUploadPool> builder = newQueryBuilder();

        // Selects rows with RetryCount of 1 or more, whatever their upload state or Display value,
        // in no set order.
        builder.where(Properties.RetryCount.ge(1));
        return builder.list();
    }

    /**
     * 查找集合数据
     */
    @Override
    public List<TUploadPool> findList(WhereCondition pQueryCond) {
        // Unlike the varargs overload, this one applies no ordering.
        QueryBuilder<TUploadPool> builder = newQueryBuilder()
                .where(pQueryCond,
                        Properties.UploadState.notEq(UploadState.DELETE.getType()),
                        Properties.Display.eq(1));

        return builder.list();
    }

    /**
     * 查找集合数据
     */
    @Override
    public List<TUploadPool> findList(WhereCondition pQueryCond, WhereCondition... pSubQueryCond) {
        QueryBuilder builder = newQueryBuilder()
                .where(pQueryCond, pSubQueryCond)
                .where(Properties.Display.eq(1),
                        Properties.UploadState.notEq(UploadState.DELETE.getType()))
                .orderDesc(Properties.ScanTime);

        return builder.list();
    }

    /**
     * 查找集合数据
     */
    @Override
    public List<TUploadPool> findAllList(WhereCondition pQueryCond, WhereCondition... pSubQueryCond) {
        // Differs from findList by having no Display filter and no ordering.
        QueryBuilder builder = newQueryBuilder()
                .where(pQueryCond, pSubQueryCond)
                .where(Properties.UploadState.notEq(UploadState.DELETE.getType()));
        return builder.list();
    }

    /**
     * 滑道搜索
     */
    @Override
    public List<TUploadPool> searchSortLineList(String sortLine) {
        List<TUploadPool> arry = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The same search text is matched as a substring of either the line or the code.
            // Grouping yields one row per line and code pair, and _id comes from one row of that
            // group.
            String sql = "select _id,scan_type,sort_line,sort_code from fun_scan_record where (sort_line like ? or sort_code like ?) and scan_type=? group by sort_line,sort_code";
            // For example, "A1" is sent as "%A1%" for both placeholders. The scan type is bound as
            // a string.
            cursor = rawQuery(sql, new String[]{"%" + sortLine + "%", "%" + sortLine + "%", "" + ScanType.AUTO_SORT.getType()});

            while (cursor.moveToNext()) {
                long rowid = cursor.getLong(0);
                int scanType = cursor.getInt(1);
                String sort_line = cursor.getString(2);
                String sort_code = cursor.getString(3);
                // Builds partial entities with only the id, type, line and code set. Other fields
                // keep their defaults, so these objects are not full copies of stored rows.
                TUploadPool tUploadPool = new TUploadPool();
                tUploadPool.set_id(rowid);
                tUploadPool.setScanType(scanType);
                tUploadPool.setSortLine(sort_line);
                tUploadPool.setSortCode(sort_code);
                arry.add(tUploadPool);
            }
            cursor.close();
        } catch (Exception e) {
            // On failure the method logs the error and returns the items read so far. It never
            // returns null.
            Log.e("searchSortLineList", e.toString());
        }
        return arry;
    }

    @Override
    public List<TUploadPool> findAll(int currentPage, int pageSize, int scanType,
                                     long startTime, long endTime, UploadState uploadState) {
        QueryBuilder<TUploadPool> builder = newQueryBuilder()
                .where(Properties.ScanTime.ge(startTime), Properties.ScanTime.le(endTime),
                        Properties.Display.eq(1)).orderDesc(Properties.ScanTime);
        // A null state means every state except DELETE.
        if (uploadState != null) {
            builder.where(Properties.UploadState.eq(uploadState.getType()));
        } else {
            builder.where(Properties.UploadState.notEq(UploadState.DELETE.getType()));
        }
        // Zero or a negative value means no scan-type filter.
        if (scanType > 0) {
            builder.where(Properties.ScanType.eq(scanType));
        }
        return findAll(builder, currentPage, pageSize);
    }

    @Override
    public List<TUploadPool> findAll(int currentPage, int pageSize, long startTime, long endTime, UploadState uploadState) {
        QueryBuilder<TUploadPool> builder = newQueryBuilder()
                .where(Properties.ScanTime.ge(startTime), Properties.ScanTime.le(endTime),
                        Properties.Display.eq(1)).orderDesc(Properties.ScanTime);
        if (uploadState != null) {
            builder.where(Properties.UploadState.eq(uploadState.getType()));
        } else {
            builder.where(Properties.UploadState.notEq(UploadState.DELETE.getType()));
        }
        return findAll(builder, currentPage, pageSize);
    }

    @Override
    public long findAndDelete(long p_IColumnid) {
        // Looks the row up by _id, then hands it to the soft delete.
        TUploadPool pTUploadPool = newQueryBuilder().where(Properties._id.eq(p_IColumnid)).unique();
        delete(pTUploadPool);
        return p_IColumnid;
    }

    @Override
    public long getScanCountByScanType(String p_ScanUserCode,
                                       Long startTime,
                                       Long endTime,
                                       int billType, UploadState uploadState) {
        // Both time bounds are inclusive. startTime and endTime are Long objects passed straight
        // into the conditions.
        QueryBuilder builder = newQueryBuilder()
                .where(Properties.Display.eq(1),
                        Properties.ScanTime.ge(startTime),
                        Properties.ScanTime.le(endTime));
        if (uploadState == null) {
            builder.where(Properties.UploadState.notEq(UploadState.DELETE.getType()));
        } else {
            builder.where(Properties.UploadState.eq(uploadState.getType()));
        }
        if (TextUtils.isNotEmpty(p_ScanUserCode)) {
            builder.where(Properties.ScanUserCode.eq(p_ScanUserCode));
        }
        // Both -1 and 0 mean all scan types.
        if (billType != -1 && billType != 0) {
            builder.where(Properties.ScanType.eq(billType));
        }
        return builder.count();
    }

    @Override
    public TUploadPool findOverTimeData() {
        QueryBuilder<TUploadPool> builder = newQueryBuilder();
        // Picks the newest visible pending row by ScanTime, not the oldest. Returns null when
        // there are none.
        builder.where(Properties.Display.eq(1),
                Properties.UploadState.eq(UploadState.NOT_UPLOAD.getType()))
                .orderDesc(Properties.ScanTime)
                .limit(1);
        List<TUploadPool> pTUploadPools = builder.list();
        if (pTUploadPools.size() > 0) {
            return pTUploadPools.get(0);
        } else {
            return null;
        }
    }

    @Override
    public void updateUserIdForRealName(String userID, String billCode) {
        QueryBuilder<TUploadPool> builder = newQueryBuilder();
        builder.where(Properties.ScanType.eq(ScanType.G042.getType()));
        // limit(1) keeps unique() from failing when several G042 rows share the bill code.
        builder.where(Properties.BillCode.eq(billCode)).limit(1);
        TUploadPool tUploadRecord = builder.unique();
        // The extend JSON is parsed, only userID is replaced, and the bean is serialized back and
        // saved, so its other fields are kept.
        RealNameReceiveExtend extendBean =
                JSON.parseObject(tUploadRecord.getExtend(), RealNameReceiveExtend.class);
        extendBean.userID = userID;
        tUploadRecord.setExtend(extendBean.toJson());
        update(tUploadRecord);
    }

    /**
     * 删除一条数据
     */
    @Override
    public void deleteData(TUploadPool pUploadPool) {
        // Removes the row itself, unlike delete, which only changes its states.
        getDao().delete(pUploadPool);
    }

    /**
     * 通过滑道、格口查询起始时间之后有没有续包的单子，若有直接取到续包的第一个单子
     */
    @Override
    public TUploadPool findContinueBindBag(Long startTime, String sortLine, String sortCode) {
        // With no ordering, which matching row is returned depends on database order. unique()
        // returns null when nothing matches.
        return newQueryBuilder().where(
                Properties.ScanType.eq(ScanType.AUTO_SORT.getType()),
                Properties.SortLine.eq(sortLine),
                Properties.SortCode.eq(sortCode),
                Properties.ScanTime.ge(startTime))
                .limit(1).unique();
    }

    /**
     * 获取功能计数
     */
    @Override
    public SparseIntArray getCommonFunction(String userCode,long startTime, long endTime) {
        // Time bounds are strict, so a row scanned exactly at startTime is not counted. Rows are
        // grouped by function_type, not scan_type, with no Display or state filter.
        String sqlString = "select function_type,count(0) as number from fun_scan_record where scan_user_code=? and scan_time>"+startTime+" and scan_time<"+endTime+" GROUP BY function_type";
        SparseIntArray sparseIntArray = new SparseIntArray();
        Cursor cursor =rawQuery(sqlString,new String[]{String.valueOf(userCode)});
        try {
            while(cursor.moveToNext()){
                int billType = cursor.getInt(0);
                int billCount = cursor.getInt(1);
                // GROUP BY gives each function type one row, so each key is set once with its
                // count.
                sparseIntArray.put(billType,billCount);
            }
        }finally {
            // The cursor is closed even when reading a column throws.
            cursor.close();
        }
        return sparseIntArray;
    }

    @Override
    public List<SparseIntArray> performanceCount(String userCode, long startTime, long endTime) {
        // Only visible rows in upload states 0 and 1 within strict time bounds are counted. Each
        // state and type pair produces one grouped row.
        String sqlString = "select scan_type,upload_state,count(0)  number from fun_scan_record where display=1 " +
                "and scan_user_code=? and scan_time>"+startTime+" and scan_time<"+endTime+" and upload_state in(0,1) group by upload_state,scan_type order by number desc ";
        List<SparseIntArray> sparseIntArrays = new ArrayList<>();
        SparseIntArray uploadSuceess = new SparseIntArray();
        SparseIntArray uploadFail = new SparseIntArray();
        Cursor cursor =rawQuery(sqlString,new String[]{String.valueOf(userCode)});
        try {
            while(cursor.moveToNext()){
                int billType = cursor.getInt(0);
                int billState = cursor.getInt(1);
                int billCount = cursor.getInt(2);
                // UPLOADED rows go to the first map and every other admitted state goes to the
                // second, each keyed by scan type.
                if(billState ==UploadState.UPLOADED.getType()){
                    uploadSuceess.put(billType,billCount);
                }else{
                    uploadFail.put(billType,billCount);
                }
            }
        }finally {
            cursor.close();
        }
        // The order is fixed, uploaded first and the rest second. Both maps are added even when
        // empty, so callers can always index 0 and 1.
        sparseIntArrays.add(uploadSuceess);
        sparseIntArrays.add(uploadFail);
        return sparseIntArrays;
    }

}
