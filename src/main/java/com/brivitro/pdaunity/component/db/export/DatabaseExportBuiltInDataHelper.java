/*
 * Produces a copy of the app's database that keeps data only in tables whose entity classes carry
 * @BuiltInData. export copies the live file into the built-in export directory and opens the copy
 * through SDCardDatabaseContext with a fresh DatabaseOpenHelper. It then runs filterBuiltInData
 * over every DAO of a new session, which calls deleteAll on each of the other tables. The helper
 * is closed on every path, and after an exception the partly filtered copy is deleted.
 */
package com.brivitro.pdaunity.component.db.export;

import android.content.Context;
import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseOpenHelper;
import com.brivitro.pdaunity.component.db.annotations.BuiltInData;
import com.brivitro.pdaunity.component.utils.FileCenter;
import com.brivitro.pdaunity.component.utils.FileHelper;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;

import org.greenrobot.greendao.AbstractDao;

public class DatabaseExportBuiltInDataHelper {
    private static final String TAG = "ExportBuiltInDataHelper";

    /**
     * 导出应用内置数据
     */
    public static boolean export(Context context) {
        String dbName = DatabaseOpenHelper.getDatabaseFileName("ztopda");
        // If the copy fails, nothing is opened and false is returned; the cleanup in the finally
        // block below does not run.
        if (!copyDatabaseFileToSDCard(context, dbName)) {
            return false;
        }
        // Wrapping the context redirects database lookups by name to the export directory, so a
        // helper that resolves the name through this context works on the copy rather than the
        // file in the app's database directory.
        Context dbContext = createSDCardDatabaseContext(context);
        DatabaseOpenHelper openHelper = new DatabaseOpenHelper(dbContext, dbName);
        boolean success = false;
        try {
            Collection<AbstractDao<?, ?>> daoList = openHelper
                    .getDaoMaster().newSession().getAllDaos();
            filterBuiltInData(daoList);
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "export built-in data failed", e);
        } finally {
            openHelper.close();
            if (!success) {
                // This is the same file copyDatabaseFileToSDCard wrote, because both join
                // getExportBuiltinPath with the same database name.
                new File(getSDCardDatabasePath()).delete();
            }
        }
        return success;
    }

    public static String getSDCardDatabasePath() {
        String dbName = DatabaseOpenHelper.getDatabaseFileName("ztopda");
        String dbPath = FileCenter.getExportBuiltinPath() + "/" + dbName;
        return dbPath;
    }

    /**
     * 在数据库中只保留内置数据，其他数据全部删除
     */
    private static void filterBuiltInData(Collection<AbstractDao<?, ?>> daoCollection) {
        for (AbstractDao<?, ?> dao : daoCollection) {
            // The entity class is the first type argument of the DAO's generic superclass, so
            // AbstractDao<Entity, Key> gives Entity. A DAO that does not directly extend a
            // parameterized type makes this cast throw, and export then reports failure.
            ParameterizedType pt = (ParameterizedType) dao.getClass().getGenericSuperclass();
            Class<?> clazz = (Class<?>) pt.getActualTypeArguments()[0];
            Annotation[] annotations = clazz.getAnnotations();
            BuiltInData builtInData = findAnnotation(annotations, BuiltInData.class);
            if (builtInData == null) {
                dao.deleteAll();
                Log.e(TAG, dao.getTablename() + " deleteAll");
            }
        }
    }

    private static boolean copyDatabaseFileToSDCard(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        File dest = new File(FileCenter.getExportBuiltinPath(), dbName);
        return FileHelper.copyFile(dbFile, dest);
    }

    private static Context createSDCardDatabaseContext(Context context) {
        SDCardDatabaseContext dbContext = new SDCardDatabaseContext(context);
        dbContext.setDatabasePath(FileCenter.getExportBuiltinPath());
        return dbContext;
    }

    private static <T> T findAnnotation(Annotation[] annotations, Class<T> clazz) {
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().equals(clazz)) {
                return (T) annotation;
            }
        }
        return null;
    }

}
