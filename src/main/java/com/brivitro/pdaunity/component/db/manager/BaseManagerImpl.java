/*
 * Base for per-entity managers. The constructor finds the session DAO whose class equals the
 * subclass's first generic argument and keeps it for the CRUD and paging methods, which delegate
 * to greenDAO. The raw SQL helpers instead fetch the session from DatabaseSession on every call.
 * DatabaseSession.init must have run before any subclass is constructed.
 */
package com.brivitro.pdaunity.component.db.manager;

import android.database.Cursor;

import com.brivitro.pdaunity.component.db.dao.DaoSession;
import com.brivitro.pdaunity.component.log.XLog;

import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库操作接口实现类
 */
public abstract class BaseManagerImpl<DAO extends AbstractDao, T> implements Manager<T> {

    private DAO mDao;

    /**
     * This works only for a direct subclass with concrete type arguments; for example,
     * BaseManagerImpl<TAkeyAcceptCacheDao, TAkeyAcceptCache> yields TAkeyAcceptCacheDao.class. An
     * uninitialised session or a non-parameterized superclass throws inside the try, the trace is
     * printed, and mDao stays null, so later DAO calls throw NullPointerException.
     */
    public BaseManagerImpl() {
        try {
            ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
            Class<?> clazz = (Class<?>) pt.getActualTypeArguments()[0];
            Collection<AbstractDao<?, ?>> daoList = DatabaseSession.getInstance().getSession().getAllDaos();
            for (AbstractDao<?, ?> dao : daoList) {
                // The test is exact class equality, so a DAO subclass would not match; if several
                // DAOs matched, the last one would win.
                if (dao.getClass() == clazz) {
                    mDao = (DAO) dao;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DAO getDao() {
        return mDao;
    }

    public QueryBuilder<T> newQueryBuilder() {
        return (QueryBuilder<T>) getDao().queryBuilder();
    }

    public DaoSession getSession() {
        return DatabaseSession.getInstance().getSession();
    }

    public void execSQL(String sql, Object... objects) {
        // The placeholders are java.util.Formatter specifiers. For example, ("delete from %s",
        // "akey_accept_cache") becomes "delete from akey_accept_cache", with the values inserted
        // as text rather than bound.
        sql = String.format(Locale.CHINESE, sql, objects);
        XLog.d("ContentValues", "sql = %s", sql);
        execSQL(sql);
    }

    public void execSQL(String sql) {
        getSession().getDatabase().execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        XLog.d("ContentValues", "sql = %s", sql);
        return getSession().getDatabase().rawQuery(sql, selectionArgs);
    }

    public Cursor rawQuery(String sql, Object... objects) {
        sql = String.format(Locale.CHINESE, sql, objects);
        XLog.d("ContentValues", "sql = %s", sql);
        return getSession().getDatabase().rawQuery(sql, null);
    }

    public long distinctCount(String field, String tableName) {
        // Formats the field and table into the SQL, so ("batch_code", "akey_accept_cache") runs
        // select COUNT(distinct(batch_code)) from akey_accept_cache.
        return count("select COUNT(distinct(%s)) from %s", field, tableName);
    }

    public long count(String sql, Object... objects) {
        Cursor cursor = rawQuery(sql, objects);
        try {
            // Reads the first column of the first row and returns 0 when the query yields no row;
            // the cursor is closed on every path.
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            }
            return 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * This T is the method's own type parameter, not the class's, so the caller's assignment
     * decides the target of the unchecked cast.
     */
    public <T> T findByKey(Object key) {
        return (T) getDao().load(key);
    }

    public T queryUnique(QueryBuilder<T> queryBuilder) {
        // Page 1 with size 1 gives offset 0 and limit 1, and an empty result returns null. The
        // offset and limit are set on the builder the caller passed in.
        List<T> list = findAll(queryBuilder, 1, 1);
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    @Deprecated
    @Override
    public List<T> findAll() {
        return getDao().loadAll();
    }

    public List<T> findAll(QueryBuilder<T> queryBuilder, int currentPage, int pageSize) {
        // currentPage is one-based: page 3 with size 20 gives offset 40 and limit 20, while page 1
        // gives offset 0.
        return queryBuilder.offset((currentPage - 1) * pageSize)
                .limit(pageSize)
                .list();
    }

    @Override
    public List<T> findAll(int currentPage, int pageSize) {
        return findAll(newQueryBuilder(), currentPage, pageSize);
    }

    public void update(T t) {
        getDao().update(t);
    }

    public void updateInTx(Iterable<T> iterable) {
        getDao().updateInTx(iterable);
    }

    public void insert(T t) {
        getDao().insert(t);
    }

    public void insertInTx(Iterable<T> iterable) {
        getDao().insertInTx(iterable);
    }


    @Override
    public void save(T t) {
        getDao().save(t);
    }

    @Override
    public void save(List<T> list) {
        // Unlike save(T), which inserts or updates, this inserts every element in one transaction.
        getDao().insertInTx(list);
    }

    @Override
    public T findByPrimaryKey(long primaryKey) {
        return (T) getDao().load(primaryKey);
    }

    @Override
    public void delete(T t) {
        getDao().delete(t);
    }

    @Override
    public void deleteAll() {
        getDao().deleteAll();
    }

    public void deleteInTx(List<T> datas) {
        getDao().deleteInTx(datas);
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
