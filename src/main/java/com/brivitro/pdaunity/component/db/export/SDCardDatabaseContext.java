/*
 * A ContextWrapper that makes database files resolve inside the directory set by setDatabasePath,
 * while every other call goes to the wrapped context. setDatabasePath must be called before any
 * database is opened through it.
 */
package com.brivitro.pdaunity.component.db.export;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class SDCardDatabaseContext extends ContextWrapper {
    private String mDatabasePath;

    public SDCardDatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        // While mDatabasePath is still null, File treats the result as the bare name, which is a
        // relative path.
        return new File(mDatabasePath, name);
    }

    public void setDatabasePath(String databasePath) {
        mDatabasePath = databasePath;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The mode and factory arguments are not used here; the file from getDatabasePath is
        // opened or created directly.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
