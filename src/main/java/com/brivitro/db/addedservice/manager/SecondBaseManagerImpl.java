/*
 * Generic base for table managers on the second database. Each subclass names its DAO class and
 * entity type, and the constructor finds the matching DAO instance in the shared session. CRUD,
 * paging and counting then delegate to that DAO or to raw SQL on the session's database.
 * SecondDatabaseSession must be initialised before any subclass is constructed.
 */
package com.brivitro.db.addedservice.manager;

import android.database.Cursor;

import com.brivitro.db.addedservice.dao.DaoSession;
import com.brivitro.pdaunity.component.log.XLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public abstract class SecondBaseManagerImpl<DAO extends AbstractDao, T> implements SecondManager<T> {

    /**
     * Set once in the constructor; if the lookup fails it stays null and every DAO-based method
     * throws NullPointerException.
     */
    private DAO mDao;

    public SecondBaseManagerImpl() {
        try {
            // Type arguments are read from the direct superclass declaration, so only a class
            // extending this one with concrete arguments yields the DAO class; anything else
            // throws and is caught below.
            Type superType = getClass().getGenericSuperclass();
            ParameterizedType parameterizedType = (ParameterizedType) superType;
            Class daoClz = (Class) parameterizedType.getActualTypeArguments()[0];
            Collection<AbstractDao<?, ?>> daos = SecondDatabaseSession.getInstance().getSession().getAllDaos();
            for (AbstractDao<?, ?> dao : daos) {
                // Exact class match; the loop does not stop, so a later match would replace an
                // earlier one.
                if (dao.getClass() == daoClz) {
                    mDao = (DAO) dao;
                }
            }
        } catch (Exception e) {
            // Failures, an uninitialised session included, are only printed, leaving mDao null.
            e.printStackTrace();
        }
    }

    public DAO getDao() {
        return mDao;
    }

    public QueryBuilder<T> newQueryBuilder() {
        return getDao().queryBuilder();
    }

    public DaoSession getSession() {
        return SecondDatabaseSession.getInstance().getSession();
    }

    public void execSQL(String sql, Object... args) {
        // Arguments are formatted with Locale.CHINESE and the result is logged; the one-argument
        // execSQL skips both, so a literal % passes through unchanged there.
        sql = String.format(Locale.CHINESE, sql, args);
        XLog.d("ContentValues", "sql = %s", sql);
        execSQL(sql);
    }

    public void execSQL(String sql) {
        getSession().getDatabase().execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] args) {
        XLog.d("ContentValues", "sql = %s", sql);
        return getSession().getDatabase().rawQuery(sql, args);
    }

    /**
     * Unlike the String[] overload, arguments are formatted into the text and nothing is bound.
     */
    public Cursor rawQuery(String sql, Object... args) {
        sql = String.format(Locale.CHINESE, sql, args);
        XLog.d("ContentValues", "sql = %s", sql);
        return getSession().getDatabase().rawQuery(sql, null);
    }

    public long distinctCount(String field, String tableName) {
        // For example, field bill_code and table t give select COUNT(distinct(bill_code)) from t.
        return count("select COUNT(distinct(%s)) from %s", field, tableName);
    }

    public long count(String sql, Object... args) {
        Cursor cursor = rawQuery(sql, args);
        try {
            // Reads the first column of the first row, or returns 0 when there is no row.
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            }
            return 0;
        } finally {
            cursor.close();
        }
    }

    public <T> T findByKey(Object entity) {
        return (T) getDao().load(entity);
    }

    public T queryUnique(QueryBuilder<T> builder) {
        // Sets offset 0 and limit 1 on the given builder and returns null on an empty result.
        List<T> list = findAll(builder, 1, 1);
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * @deprecated 注意这样查询有可能造成OOM，请使用分页查询
     */
    @Override
    @Deprecated
    public List<T> findAll() {
        return getDao().loadAll();
    }

    /**
     * 分页查询
     * @param pageNo 页码
     * @param pageSize 每页的条目数量
     * @return 结果集合
     */
    public List<T> findAll(QueryBuilder<T> builder, int pageNo, int pageSize) {
        // Pages count from 1: page 3 of size 20 skips 40 rows and takes 20.
        return builder.offset((pageNo - 1) * pageSize).limit(pageSize)
                .list();
    }

    /**
     * 分页查询
     * @param pageNo 页码
     * @param pageSize 每页的条目数量
     * @return 结果集合
     */
    @Override
    public List<T> findAll(int pageNo, int pageSize) {
        return findAll(newQueryBuilder(), pageNo, pageSize);
    }

    public void update(T entity) {
        getDao().update(entity);
    }

    public void updateInTx(Iterable<T> iterable) {
        getDao().updateInTx(iterable);
    }

    public void insert(T entity) {
        getDao().insert(entity);
    }

    public void insertInTx(Iterable<T> iterable) {
        getDao().insertInTx(iterable);
    }

    @Override
    public void save(T entity) {
        getDao().save(entity);
    }

    @Override
    public void save(List<T> entitys) {
        // Inserts every entity in one transaction, not the insert-or-update that save(T) delegates
        // to.
        getDao().insertInTx(entitys);
    }

    @Override
    public T findByPrimaryKey(long primaryKey) {
        return (T) getDao().load(primaryKey);
    }

    @Override
    public void delete(T entity) {
        getDao().delete(entity);
    }

    @Override
    public void deleteAll() {
        getDao().deleteAll();
    }

    public void deleteInTx(List<T> entitys) {
        getDao().deleteInTx(entitys);
    }

    public void deleteInTx(Iterable<T> iterable) {
        getDao().deleteInTx(iterable);
    }

    @Override
    public long count() {
        return getDao().count();
    }

    public void detachAll() {
        getDao().detachAll();
    }
}
