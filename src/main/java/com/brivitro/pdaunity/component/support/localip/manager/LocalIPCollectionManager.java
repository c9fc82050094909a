/*
 * Packages two kinds of local-IP diagnostics as upload-pool records and queues each one with
 * PDAUploadManager as an upload task: how long a check took, and the result of a wrong-send check.
 * For timings, collectionConsuming turns a start timestamp into elapsed milliseconds,
 * getTimeConsumingData builds the TUploadPool with a JSON extend payload, and saveConsumingData
 * wraps it in a TaskModel. saveWrongCheckData takes the same path through getWrongCheckData,
 * adding a package code and a flag. The nested enums supply the int codes and label strings
 * written into those payloads.
 */
package com.brivitro.pdaunity.component.support.localip.manager;

import com.brivitro.pdaunity.component.db.extend.LocalIPTimeConsumingCollectionExtend;
import com.brivitro.pdaunity.component.db.extend.LocalIPWrongCheckExtend;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;

public class LocalIPCollectionManager {

    /**
     * Created lazily by getInstance, which synchronizes on the class only while creating it; the
     * instance holds no other state.
     */
    private static LocalIPCollectionManager mInstance;

    public static LocalIPCollectionManager getInstance() {
        synchronized (LocalIPCollectionManager.class) {
            if (mInstance == null) {
                mInstance = new LocalIPCollectionManager();
            }
        }
        return mInstance;
    }

    /**
     * 收集耗时情况
     */
    public void collectionConsuming(String billCode, CallMode callMode, long startTime, FunctionName functionName, LinkName linkName) {
        // Elapsed milliseconds narrowed to int, e.g. a startTime 1500 ms before now yields 1500;
        // differences above Integer.MAX_VALUE wrap when cast.
        int consumingTime = (int) (System.currentTimeMillis() - startTime);
        saveConsumingData(billCode, callMode, consumingTime, functionName, linkName);
    }

    /**
     * Nothing is stored locally here: the record is handed to the upload manager as the record of
     * a new TaskModel.
     */
    private void saveConsumingData(String billCode, CallMode callMode, int consumingTime, FunctionName functionName, LinkName linkName) {
        TUploadPool tUploadPool = getTimeConsumingData(billCode, callMode, consumingTime, functionName, linkName);
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(tUploadPool);
        PDAUploadManager.getInstance().createUploadTask(taskModel);
    }

    /**
     * Package-private, so only classes in this package can record wrong-send checks.
     */
    void saveWrongCheckData(FlagType flagType, String billCode, String packageCode, String originData, String realData) {
        TUploadPool tUploadPool = getWrongCheckData(flagType, billCode, packageCode, originData, realData);
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(tUploadPool);
        PDAUploadManager.getInstance().createUploadTask(taskModel);
    }

    /**
     * The record carries scan type and API type LOCAL_IP_TIME_CONSUMING, the bill code and display
     * 0; call mode, labels and duration go into the JSON extend.
     */
    private TUploadPool getTimeConsumingData(String billCode, CallMode callMode, int consumingTime, FunctionName functionName, LinkName linkName) {
        LocalIPTimeConsumingCollectionExtend localIPTimeConsumingCollectionExtend = new LocalIPTimeConsumingCollectionExtend();
        TUploadPool tUploadPool = new TUploadPool();
        tUploadPool.setScanType(ScanType.LOCAL_IP_TIME_CONSUMING.getType());
        tUploadPool.setUploadApiType(UploadApiType.LOCAL_IP_TIME_CONSUMING.getType());
        tUploadPool.setBillCode(billCode);
        // The enum fields are private but readable here because the enums are nested in this
        // class; a null enum argument throws NullPointerException at these reads.
        localIPTimeConsumingCollectionExtend.callMode = callMode.mode;
        localIPTimeConsumingCollectionExtend.functionName = functionName.name;
        localIPTimeConsumingCollectionExtend.linkName = linkName.name;
        localIPTimeConsumingCollectionExtend.consumingTime = consumingTime;
        tUploadPool.setExtend(localIPTimeConsumingCollectionExtend.toJson());
        tUploadPool.setDisplay(0);
        return tUploadPool;
    }

    /**
     * Same shape as getTimeConsumingData, but the scan type is LOCAL_IP_CHECK, the API type is
     * LOCAL_IP_WRONG_CHECK, and the package code is set on the record itself.
     */
    private TUploadPool getWrongCheckData(FlagType flagType, String billCode, String packageCode, String originData, String realData) {
        LocalIPWrongCheckExtend localIPWrongCheckExtend = new LocalIPWrongCheckExtend();
        TUploadPool tUploadPool = new TUploadPool();
        tUploadPool.setScanType(ScanType.LOCAL_IP_CHECK.getType());
        tUploadPool.setUploadApiType(UploadApiType.LOCAL_IP_WRONG_CHECK.getType());
        tUploadPool.setBillCode(billCode);
        tUploadPool.setPackageCode(packageCode);
        localIPWrongCheckExtend.flag = flagType.flag;
        localIPWrongCheckExtend.originData = originData;
        localIPWrongCheckExtend.realData = realData;
        tUploadPool.setExtend(localIPWrongCheckExtend.toJson());
        tUploadPool.setDisplay(0);
        return tUploadPool;
    }

    /**
     * LOCAL is written as 0 and REMOTE as 1 in the payload's callMode.
     */
    public enum CallMode {
        LOCAL(0), REMOTE(1);

        private int mode;

        CallMode(int mode) {
            this.mode = mode;
        }
    }

    /**
     * Each constant's label string is what goes into the payload's functionName, not the
     * constant's name.
     */
    public enum FunctionName {
        CENTER_CREATE_PACKAGE_SCAN("中心-建包扫描"),
        SITE_CREATE_PACKAGE_SCAN("网点-建包扫描"),
        SEND_SCAN("中心-发件扫描"),
        ARRIVE_SEND_SCAN("中心-到发扫描"),
        SITE_AIR_SEND_SCAN("网点-航空发件扫描"),
        CENTER_AIR_SEND_SCAN("中心-航空发件扫描");

        private String name;

        FunctionName(String name) {
            this.name = name;
        }
    }

    /**
     * Each constant's label string is copied into the payload's linkName.
     */
    public enum LinkName {
        CENTER_PACKAGE_WRONG_CHECK("中心建包错发校验"),
        SITE_PACKAGE_WRONG_CHECK("网点建包错发校验"),
        CENTER_IN_CHECK("进港错发校验"),
        CENTER_OUT_CHECK("出港错发校验"),
        LOCAL_REJECT_CHECK("本地化拦截件校验"),
        AIR_WRONG_SEND_CHECK("航空错发校验"),
        AIR_SEND_REJECT_CHECK("航空发件拦截件校验"),
        ADD_SERVICE_CHECK("增值校验"),
        EMPOWERMENT_CHECK("中心建包赋能校验");

        private String name;

        LinkName(String name) {
            this.name = name;
        }
    }

    /**
     * The flag ints, 0 to 4 in declaration order, are written into the wrong-check payload's flag.
     */
    public enum FlagType {
        CREATE_PKG(0), CENTER_IN_CHECK(1), CENTER_OUT_CHECK(2), AIR_SEND_SCAN(3), EMPOWERMENT_CHECK(4);

        private int flag;

        FlagType(int flag) {
            this.flag = flag;
        }
    }

}
