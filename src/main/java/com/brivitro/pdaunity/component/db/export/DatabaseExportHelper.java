/*
 * Copies the app's database file unchanged into the directory given by FileCenter.getExportPath
 * and returns the result of FileHelper.copyFile. getSDCardDatabasePath builds the same destination
 * path, joined with "/", so callers can locate the copy.
 */
package com.brivitro.pdaunity.component.db.export;

import android.content.Context;

import com.brivitro.pdaunity.component.db.DatabaseOpenHelper;
import com.brivitro.pdaunity.component.utils.FileCenter;
import com.brivitro.pdaunity.component.utils.FileHelper;

import java.io.File;

public class DatabaseExportHelper {
    private static final String TAG = "DatabaseExportHelper";

    /**
     * 导出数据库文件
     */
    public static boolean export(Context context) {
        String dbName = DatabaseOpenHelper.getDatabaseFileName("ztopda");
        return copyDatabaseFileToSDCard(context, dbName);
    }

    public static String getSDCardDatabasePath() {
        String dbName = DatabaseOpenHelper.getDatabaseFileName("ztopda");
        String dbPath = FileCenter.getExportPath() + "/" + dbName;
        return dbPath;
    }

    private static boolean copyDatabaseFileToSDCard(Context context, String dbName) {
        // The source file is resolved through the given context's getDatabasePath, so a wrapping
        // context such as SDCardDatabaseContext changes which file is copied.
        File dbFile = context.getDatabasePath(dbName);
        File dest = new File(FileCenter.getExportPath(), dbName);
        return FileHelper.copyFile(dbFile, dest);
    }

}
