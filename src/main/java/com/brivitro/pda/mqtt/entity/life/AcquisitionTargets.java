/*
 * Holds a collection-control message: a device, a schedule given as a cron string or a fixed rate,
 * and six per-metric switches, each a flag plus a target string. getInstanceFromJsonString is the
 * entry point. It parses a JSON string, copies the top-level fields, builds AcquisitionTargetsBean
 * and its nested beans only for the sub-objects present, and logs the result. The nested beans
 * share one shape and do not depend on each other. The outer object owns a single bean, which
 * stays null when the JSON carries no acquisitionTargets object.
 */
package com.brivitro.pda.mqtt.entity.life;

import android.util.Log;

import com.brivitro.pda.mqtt.MQTTConfig;

import org.json.JSONObject;

public class AcquisitionTargets {

    private String deviceId;
    private String messageId;
    private Long timestamp;
    /**
     * Default schedule that survives only on instances built directly or when parsing fails. Once
     * the JSON parses, getInstanceFromJsonString overwrites it with optString, which yields an
     * empty string when the cron key is absent, so a parsed message without cron carries "" rather
     * than this value.
     */
    private String cron = "30 * * * *";
    /**
     * Boxed, so it could be null, but it is never null after a successful parse, because optInt
     * gives 0 for a missing or non-numeric key.
     */
    private Integer fixRate;
    /**
     * Null until getInstanceFromJsonString finds an acquisitionTargets object, so callers must
     * check for null before reading any metric.
     */
    private AcquisitionTargetsBean acquisitionTargets;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCron() {
        return cron;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }

    public Integer getFixRate() {
        return fixRate;
    }

    public void setFixRate(Integer fixRate) {
        this.fixRate = fixRate;
    }

    public AcquisitionTargetsBean getAcquisitionTargets() {
        return acquisitionTargets;
    }

    public void setAcquisitionTargets(AcquisitionTargetsBean acquisitionTargets) {
        this.acquisitionTargets = acquisitionTargets;
    }

    /**
     * Groups the per-metric switches. Each field is null unless the JSON held an object under the
     * matching key, so a present but empty acquisitionTargets object gives a bean whose six fields
     * are all null.
     */
    public static class AcquisitionTargetsBean {
        //现有内存
        private AvailableRamBean availableRam;
        //当前屏幕亮度
        private BrightnessBean brightness;
        //网络类型
        private NetworkTypeBean networkType;
        //ROM空间
        private AvailableRomBean availableRom;
        //剩余容量
        private RemainingCapacityBean remainingCapacity;

        /**
         * Same flag and target pair as the other metrics, filled from the networkRssi key.
         */
        private NetworkRssiBean networkRssi;

        public AvailableRamBean getAvailableRam() {
            return availableRam;
        }

        public void setAvailableRam(AvailableRamBean availableRam) {
            this.availableRam = availableRam;
        }

        public BrightnessBean getBrightness() {
            return brightness;
        }

        public void setBrightness(BrightnessBean brightness) {
            this.brightness = brightness;
        }

        public NetworkTypeBean getNetworkType() {
            return networkType;
        }

        public void setNetworkType(NetworkTypeBean networkType) {
            this.networkType = networkType;
        }

        public AvailableRomBean getAvailableRom() {
            return availableRom;
        }

        public void setAvailableRom(AvailableRomBean availableRom) {
            this.availableRom = availableRom;
        }

        public RemainingCapacityBean getRemainingCapacity() {
            return remainingCapacity;
        }

        public void setRemainingCapacity(RemainingCapacityBean remainingCapacity) {
            this.remainingCapacity = remainingCapacity;
        }

        public NetworkRssiBean getNetworkRssi() {
            return networkRssi;
        }

        public void setNetworkRssi(NetworkRssiBean networkRssi) {
            this.networkRssi = networkRssi;
        }

        @Override
        public String toString() {
            return "AcquisitionTargetsBean{" +
                    "availableRam=" + availableRam +
                    ", brightness=" + brightness +
                    ", networkType=" + networkType +
                    ", availableRom=" + availableRom +
                    ", remainingCapacity=" + remainingCapacity +
                    ", networkRssi=" + networkRssi +
                    '}';
        }

        /**
         * In each nested bean filled by the parser, flag is never null, because optBoolean gives
         * false when it is absent, and target is an empty string rather than null when absent.
         */
        public static class NetworkRssiBean {

            private Boolean flag;
            private String target;

            public Boolean getFlag() {
                return flag;
            }

            public void setFlag(Boolean flag) {
                this.flag = flag;
            }

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            @Override
            public String toString() {
                return "AvailableRamBean{" +
                        "flag=" + flag +
                        ", target='" + target + '\'' +
                        '}';
            }
        }

        public static class AvailableRamBean {

            private Boolean flag;
            private String target;

            public Boolean getFlag() {
                return flag;
            }

            public void setFlag(Boolean flag) {
                this.flag = flag;
            }

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            @Override
            public String toString() {
                return "AvailableRamBean{" +
                        "flag=" + flag +
                        ", target='" + target + '\'' +
                        '}';
            }
        }

        public static class BrightnessBean {

            private Boolean flag;
            private String target;

            public Boolean getFlag() {
                return flag;
            }

            public void setFlag(Boolean flag) {
                this.flag = flag;
            }

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            @Override
            public String toString() {
                return "AvailableRamBean{" +
                        "flag=" + flag +
                        ", target='" + target + '\'' +
                        '}';
            }
        }

        public static class NetworkTypeBean {

            private Boolean flag;
            private String target;

            public Boolean getFlag() {
                return flag;
            }

            public void setFlag(Boolean flag) {
                this.flag = flag;
            }

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            @Override
            public String toString() {
                return "AvailableRamBean{" +
                        "flag=" + flag +
                        ", target='" + target + '\'' +
                        '}';
            }
        }

        public static class AvailableRomBean {

            private Boolean flag;
            private String target;

            public Boolean getFlag() {
                return flag;
            }

            public void setFlag(Boolean flag) {
                this.flag = flag;
            }

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            @Override
            public String toString() {
                return "AvailableRamBean{" +
                        "flag=" + flag +
                        ", target='" + target + '\'' +
                        '}';
            }
        }

        public static class RemainingCapacityBean {

            private Boolean flag;
            private String target;

            public Boolean getFlag() {
                return flag;
            }

            public void setFlag(Boolean flag) {
                this.flag = flag;
            }

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            @Override
            public String toString() {
                return "AvailableRamBean{" +
                        "flag=" + flag +
                        ", target='" + target + '\'' +
                        '}';
            }
        }
    }

    /**
     * 把 获取到的json string转成对象
     */

    public static AcquisitionTargets getInstanceFromJsonString(String jsonString) {

        // Parsing never throws to the caller: any exception is caught below and the partly or
        // wholly unfilled object is still returned. Callers can tell a malformed payload from one
        // with empty fields only by inspecting the values.
        Log.i(MQTTConfig.TAG,"开始解析采集控制消息体。。。");
        AcquisitionTargets msg = new AcquisitionTargets();
        try {
            // For these inputs only this constructor can throw, with a JSONException when the text
            // is not a JSON object. When it does, every field keeps its initial value: cron stays
            // at its default and the rest stay null.
            JSONObject data = new JSONObject(jsonString);
            // The opt getters never fail on a missing key: optString gives an empty string, and
            // optInt and optLong give 0. For input {"deviceId":"d1"} the result has messageId "",
            // cron "", fixRate 0 and timestamp 0.
            msg.setDeviceId(data.optString("deviceId"));
            msg.setMessageId(data.optString("messageId"));
            msg.setCron(data.optString("cron"));
            msg.setFixRate(data.optInt("fixRate"));
            msg.setTimestamp(data.optLong("timestamp"));

            // optJSONObject returns null both when the key is missing and when its value is not an
            // object, such as a string or an array, so both cases leave acquisitionTargets null.
            JSONObject acquisitionTargetsbeanJSON = data.optJSONObject("acquisitionTargets");

            // Stays null unless the object exists. The later blocks repeat the same null check,
            // and that check is what keeps them from calling setters on this variable while it is
            // null.
            AcquisitionTargetsBean acquisitionTargetsBean = null;
            if(null != acquisitionTargetsbeanJSON){
                acquisitionTargetsBean = new AcquisitionTargetsBean();
                JSONObject availableRamBeanJSON = acquisitionTargetsbeanJSON.optJSONObject("availableRam");
                if(null != availableRamBeanJSON){
                    AcquisitionTargetsBean.AvailableRamBean availableRamBean = new AcquisitionTargetsBean.AvailableRamBean();
                    // optBoolean gives false when flag is absent, so an entry like {"target":"x"}
                    // reads as switched off with target x.
                    availableRamBean.setFlag(availableRamBeanJSON.optBoolean("flag"));
                    availableRamBean.setTarget(availableRamBeanJSON.optString("target"));
                    acquisitionTargetsBean.setAvailableRam(availableRamBean);

                }
            }

            // Each remaining metric follows the same pattern: a missing or non-object entry leaves
            // its field null, while a present entry always yields a bean with a non-null flag and
            // target.
            if(null != acquisitionTargetsbeanJSON){
                JSONObject brightnessBeanJSON = acquisitionTargetsbeanJSON.optJSONObject("brightness");
                if(null != brightnessBeanJSON){
                    AcquisitionTargetsBean.BrightnessBean brightnessBean = new AcquisitionTargetsBean.BrightnessBean();
                    brightnessBean.setFlag(brightnessBeanJSON.optBoolean("flag"));
                    brightnessBean.setTarget(brightnessBeanJSON.optString("target"));
                    acquisitionTargetsBean.setBrightness(brightnessBean);
                }
            }

            if(null != acquisitionTargetsbeanJSON){
                JSONObject networkTypeBeanJSON = acquisitionTargetsbeanJSON.optJSONObject("networkType");
                if(null != networkTypeBeanJSON){
                    AcquisitionTargetsBean.NetworkTypeBean networkTypeBean = new AcquisitionTargetsBean.NetworkTypeBean();
                    networkTypeBean.setFlag(networkTypeBeanJSON.optBoolean("flag"));
                    networkTypeBean.setTarget(networkTypeBeanJSON.optString("target"));
                    acquisitionTargetsBean.setNetworkType(networkTypeBean);
                }

            }

            if(null != acquisitionTargetsbeanJSON){
                JSONObject availableRomBeanJSON = acquisitionTargetsbeanJSON.optJSONObject("availableRom");
                if(null != availableRomBeanJSON){
                    AcquisitionTargetsBean.AvailableRomBean availableRomBean = new AcquisitionTargetsBean.AvailableRomBean();
                    availableRomBean.setFlag(availableRomBeanJSON.optBoolean("flag"));
                    availableRomBean.setTarget(availableRomBeanJSON.optString("target"));
                    acquisitionTargetsBean.setAvailableRom(availableRomBean);
                }

            }

            if(null != acquisitionTargetsbeanJSON){
                JSONObject remainingCapacityBeanJSON = acquisitionTargetsbeanJSON.optJSONObject("remainingCapacity");
                if(null != remainingCapacityBeanJSON){
                    AcquisitionTargetsBean.RemainingCapacityBean remainingCapacityBean = new AcquisitionTargetsBean.RemainingCapacityBean();
                    remainingCapacityBean.setFlag(remainingCapacityBeanJSON.optBoolean("flag"));
                    remainingCapacityBean.setTarget(remainingCapacityBeanJSON.optString("target"));
                    acquisitionTargetsBean.setRemainingCapacity(remainingCapacityBean);
                }

            }

            if(null != acquisitionTargetsbeanJSON){
                JSONObject networkRssiBeanJSON = acquisitionTargetsbeanJSON.optJSONObject("networkRssi");
                if(null != networkRssiBeanJSON){
                    AcquisitionTargetsBean.NetworkRssiBean networkRssiBean = new AcquisitionTargetsBean.NetworkRssiBean();
                    networkRssiBean.setFlag(networkRssiBeanJSON.optBoolean("flag"));
                    networkRssiBean.setTarget(networkRssiBeanJSON.optString("target"));
                    acquisitionTargetsBean.setNetworkRssi(networkRssiBean);
                }

            }

            // Assigns the bean only when it was built. Because acquisitionTargets starts null,
            // skipping the call gives the same result as passing null.
            if(null != acquisitionTargetsBean){
                msg.setAcquisitionTargets(acquisitionTargetsBean);
            }

        } catch (Exception e) {
            // The stack trace goes to standard error rather than to the Log tag used above, and
            // execution continues to the log line and the return.
            e.printStackTrace();
        }

        // Logged after the try, so the final state is recorded even when parsing failed. The outer
        // toString calls the nested toString methods, so the whole tree appears in one entry.
        Log.i(MQTTConfig.TAG,"采集控制消息体acquisitionTargets: \n" + msg.toString());

        // Never null: each call returns a fresh instance.
        return msg;
    }

    @Override
    public String toString() {
        // String form used by the log line in getInstanceFromJsonString; a null bean prints as
        // "null".
        return "AcquisitionTargets{" +
                "deviceId='" + deviceId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", timestamp=" + timestamp +
                ", cron='" + cron + '\'' +
                ", fixRate=" + fixRate +
                ", acquisitionTargets=" + acquisitionTargets +
                '}';
    }
}
