/*
 * Publishes device telemetry over MQTT on a schedule the server controls. When the singleton is
 * first created it fills the MQTTConfig credentials from the stored Token. init binds MQTTService
 * with this object as its message callback, loads the saved AcquisitionTargets, schedules a cron4j
 * job from their cron and registers the device info collectors. Each job run, or a call to
 * onStart, starts a gather; when every collector has finished, the listener publishes a JSON
 * report filtered by the targets, plus any queued degraded data and meta entries. Messages on the
 * control topics replace the targets, persist them and reschedule the job.
 */
package com.brivitro.pdaunity.component.event.mqtt;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.brivitro.gather.api.BatteryInfoGather;
import com.brivitro.gather.api.LocationInfoGather;
import com.brivitro.gather.api.NetWorkInfoGather;
import com.brivitro.gather.api.ScreenInfoGather;
import com.brivitro.gather.api.StorageInfoGather;
import com.brivitro.gather.base.BaseDeviceInfoGather;
import com.brivitro.gather.base.DeviceInfoManager;
import com.brivitro.gather.listener.OnGatherListener;
import com.brivitro.lib.aspectj.collection.aop.LogAOP;
import com.brivitro.pda.mqtt.MQTTConfig;
import com.brivitro.pda.mqtt.core.IGetMessageCallBack;
import com.brivitro.pda.mqtt.core.MQTTService;
import com.brivitro.pda.mqtt.core.MyServiceConnection;
import com.brivitro.pda.mqtt.entity.PublishEntity;
import com.brivitro.pda.mqtt.entity.life.AcquisitionTargets;
import com.brivitro.pda.mqtt.util.EncryptUtil;
import com.brivitro.pdaunity.component.env.EnvConfig;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.http.core.base.entity.DegradedData;
import com.brivitro.pdaunity.component.http.core.base.entity.DegradedDataManage;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.umeng.UMetaManage;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.tinyset.TinySet;

import it.sauronsoftware.cron4j.Scheduler;
import it.sauronsoftware.cron4j.SchedulingPattern;
import it.sauronsoftware.cron4j.Task;
import it.sauronsoftware.cron4j.TaskExecutionContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MQTTManager implements IGetMessageCallBack {
    private static final String TAG = "MQTTManager";
    private static final JoinPoint.StaticPart LOG_CALLBACK_JOIN_POINT;
    private static MQTTManager mInstance;

    private MyServiceConnection serviceConnection;
    private final Scheduler scheduler = new Scheduler();
    /**
     * Current collection settings. setMessage writes them from the MQTT callback, while gather and
     * job code read them on other threads, hence volatile. A null value means there are no
     * settings, and prepareData then reports every property.
     */
    private volatile AcquisitionTargets acquisitionTargets;
    /**
     * ID of the job currently held by scheduler; an empty string means no job has been scheduled
     * yet.
     */
    private volatile String schedulerJob = "";
    private Context context;
    /**
     * Result of bindService. Together with serviceConnection it stops init from binding twice
     * until onStop resets both.
     */
    private boolean hasConnected;
    /**
     * Device serial taken from the Token; it serves as client ID, user name and deviceId in each
     * report.
     */
    private String sn;

    static {
        // Join point describing logCallBack, handed to the logging aspect
        Factory factory = new Factory("MQTTManager.java", MQTTManager.class);
        LOG_CALLBACK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "logCallBack", "com.brivitro.pdaunity.component.event.mqtt.MQTTManager",
                        "java.lang.String", "log", "", "void"), 162);
    }

    private MQTTManager() {
        initMQTT();
    }

    /**
     * Lazy singleton. The first call runs initMQTT, so a Token must already be stored in TinySet,
     * because its fields are read directly.
     */
    public static MQTTManager getInstance() {
        synchronized (MQTTManager.class) {
            if (null == mInstance) {
                mInstance = new MQTTManager();
            }
        }
        return mInstance;
    }

    /**
     * Binds the service and registers the collectors only on the first call, or on the first call
     * after onStop. The context is kept because GatherTasK starts gathers with it.
     */
    public void init(Context context) {
        this.context = context;
        if (serviceConnection == null && !hasConnected) {
            initService(context);
            initGather(context);
        }
    }

    private void initMQTT() {
        Token token = TinySet.get(Token.class);
        // CLIENT_ID and USERNAME are both the device serial, and EncryptUtil computes the password
        // from that serial and the token key.
        MQTTConfig.CLIENT_ID = sn = token.sn;
        MQTTConfig.USERNAME = sn;
        MQTTConfig.ORG_ID = TinySet.get(Token.class).u_code;
        MQTTConfig.PASSWORD = EncryptUtil.encryptMD5(sn, token.key);
        MQTTConfig.init();
        // The broker host is chosen by the debug flag, and it is assigned after MQTTConfig.init()
        // has run.
        if(EnvConfig.hasDEBUG()){
            MQTTConfig.HOST = "tcp://mqtt-fat.example:1883";
        }else {
            MQTTConfig.HOST = "tcp://mqtt1.example:1883";
        }
        // 设置项pda.mqtt.host指定时连接该地址(例如本机的broker)
        MQTTConfig.HOST = System.getProperty("pda.mqtt.host", MQTTConfig.HOST);
    }

    /**
     * 初始化服务
     */
    private void initService(Context context) {
        serviceConnection = new MyServiceConnection();
        serviceConnection.setIGetMessageCallBack(MQTTManager.this);
        // bindService only reports whether binding was started; the connection itself arrives
        // later through MyServiceConnection.
        hasConnected = context.bindService(new Intent(context, MQTTService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // Restores the targets persisted by setMessage, so a restart keeps the last schedule.
        acquisitionTargets = TinySet.get(AcquisitionTargets.class);
        initJob();
    }

    /**
     * Synchronized because it runs both from initService and from the MQTT message callback. Any
     * earlier job is descheduled first, so at most one gather job exists. With no cron the method
     * only logs and leaves any existing job in place.
     */
    private synchronized void initJob() {
        if (acquisitionTargets == null || acquisitionTargets.getCron() == null || acquisitionTargets.getCron().isEmpty()) {
            XLog.d(TAG, "----initJob()-----acquisitionTargets为空");
        } else {
            if (!schedulerJob.isEmpty()) {
                scheduler.deschedule(schedulerJob);
                XLog.d(TAG, "----initJob()-----deschedule---" + schedulerJob);
            }
            XLog.d(TAG, "----initJob()-----to schedule---");
            schedulerJob = scheduler.schedule(acquisitionTargets.getCron(), new GatherTasK());
            XLog.d(TAG, "----initJob()-----scheduled---" + schedulerJob);
            // The scheduler is started only once; later calls just swap the job.
            if (!scheduler.isStarted()) {
                scheduler.start();
            }
        }
    }

    /**
     * 初始化采集器
     */
    private void initGather(Context context) {
        // Each start() runs these five collectors, and listener is told when all of them have
        // finished.
        DeviceInfoManager.getInstance(context)
                .addCollector(BatteryInfoGather.getInstance())
                .addCollector(StorageInfoGather.getInstance())
                .addCollector(ScreenInfoGather.getInstance())
                .addCollector(NetWorkInfoGather.getInstance())
                .addCollector(LocationInfoGather.getInstance())
                .bindListener(listener);
    }

    OnGatherListener listener = new OnGatherListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSingleSuccess(BaseDeviceInfoGather gather) {
        }

        @Override
        public void onSingleFailure(BaseDeviceInfoGather gather, String error) {
        }

        // Runs after each gather completes. The device report is always published. Degraded data
        // is sent only when the list is non-empty and the network is connected, and is then
        // cleared, so entries stay queued while offline. Meta entries are sent and cleared without
        // any network check.
        @Override
        public void onAllDone(DeviceInfoManager deviceInfoManager) {
            XLog.d(TAG,"发送硬件信息,时间: "+ DateUtils.getSpecHms(System.currentTimeMillis()));
            MQTTService.publish(prepareData(deviceInfoManager.getDeviceInfoResult()), MQTTConfig.PUBLISH_TOPIC);

            List<DegradedData> degradedDataList = DegradedDataManage.getInstance().getDegradedDataList();
            if (!degradedDataList.isEmpty() && NetworkEventManager.getInstance().isAvailable()) {
                MQTTService.publish(JSON.toJSONString(degradedDataList), "iot/10002/message/event/report");
                DegradedDataManage.getInstance().clear();
            }

            if (!UMetaManage.getInstance().getMetas().isEmpty()) {
                MQTTService.publish(JSON.toJSONString(UMetaManage.getInstance().getMetas()), "iot/10002/message/trackreport");
                UMetaManage.getInstance().clear();
            }
        }

        @Override
        public void onAutoAllDone(DeviceInfoManager deviceInfoManager) {

        }
    };

    /**
     * Starts an immediate gather, but only when a cron is configured, the same condition under
     * which initJob schedules a job.
     */
    public void onStart(Context context) {
        if (acquisitionTargets == null || acquisitionTargets.getCron() == null || acquisitionTargets.getCron().isEmpty()) {
            return;
        }
        DeviceInfoManager.getInstance(context).start();
    }

    /**
     * Unbinds and resets both flags so that a later init binds again. Calling it while not bound
     * does nothing.
     */
    public void onStop(Context context) {
        if (serviceConnection != null && hasConnected) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
            hasConnected = false;
        }
    }

    /**
     * Called by the service for each incoming message. The three control topics carry new
     * AcquisitionTargets, and a message on the event report topic clears the local degraded data
     * queue.
     */
    @Override
    public void setMessage(String topic, String message) {
        XLog.d(TAG, "topic = " + topic + ", message = " + message);
        if (MQTTConfig.GATHER_CONTROL.equalsIgnoreCase(topic.trim()) || MQTTConfig.GATHER_CONTROL_APP.equalsIgnoreCase(topic.trim())
                || MQTTConfig.GATHER_CONTROL_ORG.equalsIgnoreCase(topic.trim())) {
            AcquisitionTargets targets = AcquisitionTargets.getInstanceFromJsonString(message);
            String cron = targets == null ? null : targets.getCron();
            // A non-empty cron that cron4j rejects discards the whole message and keeps the old
            // targets. A null or empty cron is accepted: the targets are stored, but initJob then
            // leaves whatever job was running.
            if (cron != null && !cron.isEmpty() && !SchedulingPattern.validate(cron)) {
                XLog.d(TAG, "----setMessage()-----invalid cron---" + cron);
                return;
            }
            // Persisted so that initService can restore it after a restart. If parsing yields
            // null, acquisitionTargets becomes null and prepareData reports all six properties.
            acquisitionTargets = targets;
            TinySet.set(acquisitionTargets);
            initJob();
        } else if ("iot/10002/message/event/report".equalsIgnoreCase(topic.trim())) {
            DegradedDataManage.getInstance().clear();
        }
    }

    @Override
    public void logCallBack(String log) {
        // Passes the log call to the logging aspect
        JoinPoint point = Factory.makeJP(LOG_CALLBACK_JOIN_POINT, this, this, log);
        LogAOP.aspectOf().onLogAfter(point);
    }

    /**
     * cron4j task run at each time matched by the targets' cron. It only starts a gather; the
     * result is published later from listener.onAllDone. The overrides below tell cron4j that the
     * task supports pause, stop, completeness and status tracking.
     */
    class GatherTasK extends Task {
        @Override
        public void execute(TaskExecutionContext taskExecutionContext) throws RuntimeException {
            XLog.d(TAG, "----initJob()-----scheduler-----acquisitionTargets----cron");
            DeviceInfoManager.getInstance(context).start();
        }

        @Override
        public boolean canBePaused() {
            return true;
        }

        @Override
        public boolean canBeStopped() {
            return true;
        }

        @Override
        public boolean supportsCompletenessTracking() {
            return true;
        }

        @Override
        public boolean supportsStatusTracking() {
            return true;
        }


    }


    /**
     * Builds the JSON report from the gathered map. The message ID is a random UUID with its four
     * hyphens removed, which leaves 32 hex characters. A property is included only when its target
     * entry exists and its flag is true, and it is renamed from the collector key. For example, if
     * only brightness is flagged, properties holds just brightness = map's screen_brightness.
     */
    private String prepareData(Map<String, Object> map) {
        PublishEntity publishEntity = new PublishEntity();
        publishEntity.setDeviceId(sn);
        publishEntity.setMessageId(UUID.randomUUID().toString().replace("-", ""));
        publishEntity.setTimestamp(System.currentTimeMillis());

        HashMap<String, Object> headers = new HashMap<>();
        // Keys missing from the map give null values, which stay in the header.
        headers.put("longitude", map.get("longitude"));
        headers.put("latitude", map.get("latitude"));
        publishEntity.setHeader(headers);


        HashMap<String, Object> properties = new HashMap<>();
        // When there are no targets, or the inner target block is null, all six properties are
        // sent.
        if (acquisitionTargets != null && acquisitionTargets.getAcquisitionTargets() != null) {
            if (acquisitionTargets.getAcquisitionTargets().getRemainingCapacity() != null && acquisitionTargets.getAcquisitionTargets().getRemainingCapacity().getFlag()) {
                properties.put("remainingCapacity", map.get("battery_now"));
            }

            if (acquisitionTargets.getAcquisitionTargets().getAvailableRam() != null && acquisitionTargets.getAcquisitionTargets().getAvailableRam().getFlag()) {
                properties.put("availableRam", map.get("ram"));
            }

            if (acquisitionTargets.getAcquisitionTargets().getAvailableRom() != null && acquisitionTargets.getAcquisitionTargets().getAvailableRom().getFlag()) {
                properties.put("availableRom", map.get("sdcard"));
            }

            if (acquisitionTargets.getAcquisitionTargets().getBrightness() != null && acquisitionTargets.getAcquisitionTargets().getBrightness().getFlag()) {
                properties.put("brightness", map.get("screen_brightness"));
            }

            if (acquisitionTargets.getAcquisitionTargets().getNetworkType() != null && acquisitionTargets.getAcquisitionTargets().getNetworkType().getFlag()) {
                properties.put("networkType", map.get("network_type"));
            }

            if (acquisitionTargets.getAcquisitionTargets().getNetworkRssi() != null && acquisitionTargets.getAcquisitionTargets().getNetworkRssi().getFlag()) {
                properties.put("networkRssi", map.get("network_rssi"));
            }
        } else {
            properties.put("remainingCapacity", map.get("battery_now"));
            properties.put("availableRam", map.get("ram"));
            properties.put("availableRom", map.get("sdcard"));
            properties.put("brightness", map.get("screen_brightness"));
            properties.put("networkType", map.get("network_type"));
            properties.put("networkRssi", map.get("network_rssi"));
        }

        publishEntity.setProperties(properties);

        return JSON.toJSONString(publishEntity);
    }

}
