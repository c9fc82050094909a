/*
 * Order-9 startup handler that opens the main GreenDao database and hands a new session to
 * DatabaseSession. It can also turn on SQL logging.
 */
package com.brivitro.pdaunity.component.init.handler;

import android.app.Application;

import com.brivitro.pdaunity.component.db.DatabaseOpenHelper;
import com.brivitro.pdaunity.component.db.dao.DaoSession;
import com.brivitro.pdaunity.component.db.manager.DatabaseSession;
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
@AppInit(order = 9)
public class DBInit implements InitHandler
{
    @Override
    public void init(Application application)
    {
        XLog.d(TAG, "初始化数据库");
        try
        {
            DatabaseOpenHelper openHelper = new DatabaseOpenHelper(application);
            // Each call creates a fresh session, which DatabaseSession keeps for later database
            // access.
            DaoSession daoSession = openHelper.getDaoMaster().newSession();
            DatabaseSession.getInstance().init(daoSession);
            XLog.d(TAG, "初始化数据库完成");

            DevSettings settings = TinySet.get(DevSettings.class);
            // LOG_SQL and LOG_VALUES are static GreenDao flags, so turning them on affects every
            // query builder in the process, including the second database's.
            if (settings.enable_print_sql)
            {
                QueryBuilder.LOG_SQL = true;
                QueryBuilder.LOG_VALUES = true;
            }
        }
        catch (Exception ex)
        {
            // Failures are printed and swallowed, so the pool goes on to the next handler.
            ex.printStackTrace();
        }
    }
}
