/*
 * Maps TTest objects to the SQLite table "test", which has the columns _id and name, for greenDAO.
 * Property ordinals, bind indexes and cursor offsets all follow the same column order: _id first,
 * then name. DDL goes through the NBS instrumentation wrapper when the database object is an
 * SQLiteDatabase, and is executed directly otherwise. After an insert, the new row id is written
 * back into the entity.
 */
package com.brivitro.pdaunity.component.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.brivitro.pdaunity.component.db.manager.user.TTest;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "test".
*/
public class TTestDao extends AbstractDao<TTest, Long> {

    public static final String TABLENAME = "test";

    /**
     * Properties of entity TTest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark _id as the primary key. Ordinal 1 is name. These
         * positions must match bindValues and readEntity.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
    }


    public TTestDao(DaoConfig config) {
        super(config);
    }
    
    public TTestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating the table a second time does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"test\" (");
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so inserting a null _id lets
        // SQLite assign one.
        builder.append("\"_id\" INTEGER PRIMARY KEY ,"); // 0: _id
        builder.append("\"name\" TEXT"); // 1: name
        builder.append(");");
        // The cast through Object lets this instanceof compile even though Database is not
        // declared as an SQLiteDatabase.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(builder.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, builder.toString());

        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder builder = new StringBuilder();
        builder.append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"test\"");
        // Same split as in createTable: an SQLiteDatabase goes through the instrumentation
        // wrapper, and any other Database runs the statement itself.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(builder.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, builder.toString());

        }

    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TTest entity) {
        // Clearing first matters because statements are reused: a null field must stay NULL rather
        // than keep the previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Bind indexes start at 1: _id is 1 and name is 2.
            stmt.bindLong(1, _id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TTest entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor. A NULL _id reads as null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TTest readEntity(Cursor cursor, int offset) {
        // Reads column offset+0 as _id and offset+1 as name. NULL columns become null fields.
        TTest entity = new TTest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TTest entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor path.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TTest entity, long rowId) {
        // Writes the generated rowid back, so later updates and deletes on this object find its
        // row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TTest entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TTest entity) {
        // Unlike getKey, this dereferences the entity without a null check.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
