/*
 * Starts a background refresh of two base-info update tasks, and only when the
 * DOWNLOAD_ADDED_SERVICE_INFO function switch is on. A single shared instance is created on first
 * use by getInstance. The isUpload flag is set before the engine starts and cleared only by the
 * engine's completion or failure callback. While a run is active, further calls to
 * uploadAddedServiceInfo do nothing.
 */
package com.brivitro.pdaunity.component.support.baseinfo.syncupload;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.engine.BaseInfoUpdateEngine;
import com.brivitro.pdaunity.component.event.baseinfo.update.AddedServiceInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.IncrementLabelInfoUpdate;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.upload.base.task.OweDataFilter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 更新增值服务
 */
public class UploadAddedServiceInfo {
    private static UploadAddedServiceInfo mInstance;
    /**
     * True from the moment a run starts until the engine reports completion or failure; it keeps a
     * second run from starting meanwhile.
     */
    private boolean isUpload;

    private UploadAddedServiceInfo(){
        isUpload = false;
    }

    public static UploadAddedServiceInfo getInstance(){
        if(mInstance == null){
            synchronized (OweDataFilter.class){
                if(mInstance == null){
                    mInstance = new UploadAddedServiceInfo();
                }
            }
        }
        return mInstance;
    }

    public void uploadAddedServiceInfo(){
        // Both conditions must hold. If the switch is off, the call returns without touching the
        // flag.
        if(FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.DOWNLOAD_ADDED_SERVICE_INFO) && !isUpload) {
            isUpload = true;
            // Task classes are built by reflection through their no-argument constructors and
            // added to the engine in this order.
            List<Class<?>> list = new ArrayList<>();
            list.add(AddedServiceInfoUpdate.class);
            list.add(IncrementLabelInfoUpdate.class);

            BaseInfoUpdateEngine engine = new BaseInfoUpdateEngine();
            for (int i = 0; i < list.size(); i++) {
                Class<?> class1 = list.get(i);
                try {
                    // A class that fails to instantiate is only logged and left out; the other
                    // tasks still run.
                    BaseInfoUpdate task = (BaseInfoUpdate) class1.newInstance();
                    engine.add(task);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            // Only failure and completion matter here; the message and progress callbacks are left
            // empty.
            engine.setCallback(new BaseInfoUpdateEngine.Callback() {
                @Override
                public void onMessage(String msg) {

                }

                @Override
                public void onDownloadFail(String msg) {
                    // Clearing the flag lets the next call retry the whole run.
                    isUpload = false;
                }

                @Override
                public void onMaxProgressChange(int maxProgress) {

                }

                @Override
                public void onProgressChange(int progress) {
                }

                @Override
                public void onComplete() {
                    isUpload = false;
                }
            });
            // Started only after every task and the callback are in place.
            engine.start();
        }
    }
}
