/*
 * Stand-in for the SQL part of the NewLens (networkbench) performance SDK, which no registry
 * serves: the SDK times the statement and runs it; this runs it.
 */
package com.networkbench.agent.impl.instrumentation;

import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }
}
