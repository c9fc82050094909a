/*
 * Process-wide, mutable MQTT settings: broker hosts, credentials filled in at runtime, timeouts
 * and topic strings built around the fixed segment 10002. Topics that embed the device or
 * organisation id are built once at class load and again by init(). CLIENT_ID and ORG_ID must
 * therefore be assigned, and init() called, before the service connects and subscribes.
 * MQTTService reads every value here directly, so changing a field changes what the next
 * connection uses.
 */
package com.brivitro.pda.mqtt;

public class MQTTConfig {

    public static String TEST_HOST = "tcp://10.9.65.209:1883";
    public static String HOST = "tcp://mqtt-fat.iot.example";
    public static String TAG = "MQTT";
    public static String ORG_ID;//org_id
    public static String CLIENT_ID; //device_id
    public static String USERNAME; //sn_code
    public static String PASSWORD; //encryption_string
    /**
     * Both this and KEEP_ALIVE_INTERVAL are in seconds and are copied into the connection options
     * when the service starts.
     */
    public static int CONNECT_TIMEOUT = 10;
    public static int KEEP_ALIVE_INTERVAL = 60;
    //**推送模型**//
    public static String PUBLISH_TOPIC_MODEL = "";
    //**订阅模型**//
    public static String RESPONSE_TOPIC_MODEL = "";

    //** 推送topic**//
    public static String PUBLISH_TOPIC_ONLINE = "iot/10002/online";

    public static String PUBLISH_TOPIC_OFFLINE = "iot/10002/offline";

    public static String PUBLISH_TOPIC = "iot/10002/message/property/report";

    public static String RESPONSE_TOPIC = "iot/10002/message/property/report";


    //**订阅设备和产品established**//
    public static String SUBSCRIBE_PRODUCT_ID = "iot/10002/message/property/write";
    /**
     * At class load CLIENT_ID and ORG_ID are not yet assigned, so these strings contain the
     * literal text null until init() rebuilds them.
     */
    public static String SUBSCRIBE_DEVICE_ID = "iot/10002/" + CLIENT_ID + "/message/property/write";
    public static String SUBSCRIBE_ORG_ID = "iot/10002/" + ORG_ID + "/message/property/write";

    //**采集配置开始控制**//
    public static String GATHER_CONTROL = "iot/10002/" + CLIENT_ID + "/acquisitionControl";
    public static String GATHER_CONTROL_ORG = "iot/10002/" + ORG_ID + "/acquisitionControl";
    public static String GATHER_CONTROL_APP = "iot/10002/acquisitionControl";
    public static String GATHER_CONTROL_REPLY = "iot/10002/acquisitionControl/reply";
    public static final String TRACK_REPORT = "iot/10002/message/trackreport";

    //**发送业务降级相关**//
    //业务消息发送主题
    public static final String DEGRADED_DATA_REPORTING = "iot/10002/message/businessDegradable";
    //业务消息发送主题(触发告警)
    public static final String DATA_DELAY_UPLOAD_ALARM = "iot/10002/message/event/report";
    //事件ID，监控产品定义
    public static final String DEGRADED_DATA_EVENT_ID = "pdaBusinessDegradable";
    /**
     * Only a delay strictly above this is reported: a delay of 351 is published, while 350 returns
     * without sending.
     */
    public static int MAX_DATA = 350; //延迟超过此值时上报

    /**
     * Rebuilds the id-dependent topics from the current CLIENT_ID and ORG_ID. GATHER_CONTROL_APP
     * has no id in it and gets the same value back.
     */
    public static void init() {
        SUBSCRIBE_DEVICE_ID = "iot/10002/" + CLIENT_ID + "/message/property/write";
        SUBSCRIBE_ORG_ID = "iot/10002/" + ORG_ID + "/message/property/write";
        GATHER_CONTROL = "iot/10002/" + CLIENT_ID + "/acquisitionControl";
        GATHER_CONTROL_ORG = "iot/10002/" + ORG_ID + "/acquisitionControl";
        GATHER_CONTROL_APP = "iot/10002/acquisitionControl";
    }
}
