/*
 * Collects device readings (battery level, CPU rate, free RAM and storage, screen brightness) and
 * uploads them as one JSON object. The singleton keeps the last Context it was given in a static
 * field. getDeviceInfo builds a new gatherer on each call using that Context. When all collectors
 * finish, the listener maps their results to the upload fields and sends them, ignoring the reply.
 */
package com.brivitro.pdaunity.component.upload.base.task;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.gather.api.BatteryInfoGather;
import com.brivitro.gather.api.CPUInfoGather;
import com.brivitro.gather.api.ScreenInfoGather;
import com.brivitro.gather.api.StorageInfoGather;
import com.brivitro.gather.base.BaseDeviceInfoGather;
import com.brivitro.gather.base.DeviceInfoManager;
import com.brivitro.gather.listener.OnGatherListener;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceInfoManage {
    private static DeviceInfoManage deviceInfoManage;
    /**
     * Overwritten on every getInstance call, so the gatherers use whichever Context was passed
     * most recently.
     */
    private static Context mContext;

    /**
     * Double-checked locking creates the instance once, but the Context is stored before that
     * check on every call.
     */
    public static DeviceInfoManage getInstance(Context context) {
        mContext = context;
        if (deviceInfoManage == null) {
            synchronized (DeviceInfoManage.class) {
                if (deviceInfoManage == null) {
                    deviceInfoManage = new DeviceInfoManage();
                }
            }
        }
        return deviceInfoManage;
    }

    /**
     * The key passed to each collector ("level", "screen_brightness") is the key later read from
     * the result map in onAllDone.
     */
    public void getDeviceInfo() {
        DeviceInfoManager.NewInstance(mContext)
                .addCollector(BatteryInfoGather.getInstance(mContext, "level"))
                .addCollector(CPUInfoGather.getInstance(mContext, ""))
                .addCollector(StorageInfoGather.getInstance(mContext, ""))
                .addCollector(ScreenInfoGather.getInstance(mContext, "screen_brightness"))
                .bindListener(listener)
                .start();
    }


    /**
     * Only onAllDone does work; start, per-collector success or failure, and auto completion are
     * ignored.
     */
    OnGatherListener listener = new OnGatherListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSingleSuccess(BaseDeviceInfoGather function) {
        }

        @Override
        public void onSingleFailure(BaseDeviceInfoGather function, String info) {
        }

        @Override
        public void onAutoAllDone(DeviceInfoManager self) {
        }

        @Override
        public void onAllDone(DeviceInfoManager self) {
            Map<String, Object> result = self.getDeviceInfoResult();
            JSONObject jsonObject = new JSONObject();
            // A key with no result gives null here, so that field is sent as null rather than
            // failing.
            jsonObject.put("remainingCapacity", result.get("level"));
            jsonObject.put("soc", result.get("processCpuRate"));
            jsonObject.put("availableRam", result.get(StorageInfoGather.RAM));
            jsonObject.put("availableRom", result.get(StorageInfoGather.SDCARD));
            jsonObject.put("brightness", result.get("screen_brightness"));
            // The upload is fire-and-forget: both the response and any failure are discarded, so a
            // failed upload is not retried.
            HttpManager.get(ScanShRequest.class).uploadDeviceInfo(jsonObject, new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {

                }

                @Override
                public void onResponse(Call call, Response response) {

                }
            });
        }
    };

}
