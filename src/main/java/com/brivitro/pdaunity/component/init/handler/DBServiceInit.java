/*
 * Order-11 startup handler, the highest order among these handlers, so the pool runs it first. It
 * opens the second database and registers its session with SecondDatabaseSession.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.brivitro.db.addedservice.SecondDatabaseOpenHelper;
import com.brivitro.db.addedservice.dao.DaoSession;
import com.brivitro.db.addedservice.manager.SecondDatabaseSession;
import com.brivitro.pdaunity.component.init.engine.AppInit;
import com.brivitro.pdaunity.component.init.engine.InitHandler;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.DevSettings;
import com.brivitro.tinyset.TinySet;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * <p>
 * Description: 初始化GreenDao
 */
@AppInit(order = 11)
public class DBServiceInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        XLog.d(TAG, "初始化数据库");
        try
        {
            SecondDatabaseOpenHelper openHelper = new SecondDatabaseOpenHelper(application);
            // Same steps as the main database handler, but with the added-service helper and DAO
            // types.
            DaoSession daoSession = openHelper.getDaoMaster().newSession();
            SecondDatabaseSession.getInstance().init(daoSession);
            XLog.d(TAG, "初始化数据库完成");

            DevSettings settings = TinySet.get(DevSettings.class);
            // This only turns logging on; with the setting off, the flags keep whatever value they
            // already have.
            if (settings.enable_print_sql)
            {
                QueryBuilder.LOG_SQL = true;
                QueryBuilder.LOG_VALUES = true;
            }
        }
        catch (Exception ex)
        {
            // Exceptions are printed and not rethrown, so a failed open does not stop later
            // handlers.
            ex.printStackTrace();
        }
    }
}
