/*
 * Prunes and clears local database tables on a worker thread from ThreadPoolManager, then reports
 * through a Callback. clear() returns at once. The runnable calls cleanExpire with a per-table
 * age, empties the position-info and added-service tables, and empties the truck and trailer
 * tables only when the company code held in Token matches one constant. onSuccess is called last.
 */
package com.brivitro.pdaunity.component.event.login;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.arrivedelivery.CarArriveDeliveryTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice.AddedServiceInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTable;
import com.brivitro.pdaunity.component.db.manager.detainregister.DetainRegisterTable;
import com.brivitro.pdaunity.component.db.manager.expressreceipt.ExpressReceiptTable;
import com.brivitro.pdaunity.component.db.manager.misdeed.YellowBillTable;
import com.brivitro.pdaunity.component.db.manager.notify.NotifyMessageTable;
import com.brivitro.pdaunity.component.db.manager.performance.PerformanceTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.tinyset.TinySet;

public class DatabaseCleanExpireHelper {

    // 该公司编码需要清除车牌车挂数据
    public static final String FU_TIAN_HUA_QIANG = "75566";

    /**
     * 清理数据库
     * @param callback  回调
     */
    public static void clear(final Callback callback) {
        // Ages differ in unit by table: the comments mark 3 as three months for scan records but
        // 30 as one month for notify messages. callback must be non-null because it is
        // dereferenced at the end.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 三个月以前的扫描记录
                DatabaseManager.get(UploadPoolTable.class).cleanExpire(3);
                // Second pass on the upload pool table, with argument 2, run after the age-based
                // cleanup of the same table.
                DatabaseManager.get(UploadPoolTable.class).cleanExpireByLocalIp(2);

                // 电子面单三个月以前的数据
                DatabaseManager.get(ExpressReceiptTable.class).cleanExpire(3);

                // 三个月以前的黄单数据
                DatabaseManager.get(YellowBillTable.class).cleanExpire(3);

                // 三个月以前的滞留登记数据
                DatabaseManager.get(DetainRegisterTable.class).cleanExpire(3);

                // 两个月以前的车到外发数据
                DatabaseManager.get(CarArriveDeliveryTable.class).cleanExpire(2);

                // 一个月以前的消息中心数据
                DatabaseManager.get(NotifyMessageTable.class).cleanExpire(30);

                // 三个月以前的绩效数据
                DatabaseManager.get(PerformanceTable.class).cleanExpire(3);

                // 清理位置信息表和增值服务表
                DatabaseManager.get(PositionInfoTable.class).deleteAll();
                // deleteAll empties these two tables whatever the age of their rows.
                DatabaseManager.get(AddedServiceInfoTable.class).deleteAll();

                // Calling equals on the constant means a null u_company_code gives false instead
                // of throwing NullPointerException.
                if(FU_TIAN_HUA_QIANG.equals(TinySet.get(Token.class).u_company_code)) {
                    // 该公司每次登录后清除车牌车挂
                    DatabaseManager.get(TruckInfoTable.class).deleteAll();
                    DatabaseManager.get(TrailerInfoTable.class).deleteAll();
                }

                // Runs on the worker thread, not on the thread that called clear, and only after
                // every step above has finished.
                callback.onSuccess();
            }
        });
    }

    public interface Callback {
        void onSuccess();
        void onFail(String msg);
    }

}
