/*
 * Builds a delayed-upload alarm event whose identity fields are fixed when the constructor runs: a
 * fixed event id, a fresh message id, the current time and the client id from MQTTConfig. The only
 * input is an InputBean carrying the site id, site name and delayed item count. The outer object
 * has getters but no setters, so none of its fields can change after construction.
 */
package com.brivitro.pda.mqtt.entity.life;

import com.brivitro.pda.mqtt.MQTTConfig;

import java.util.UUID;

/**
 * 延迟上传报警
 */
public class DelayUpload {

    private String eventId = "dataDelayUploadAlarm";
    private String messageId;
    private Long timestamp;
    private InputBean inputs;
    private String deviceId;

    public DelayUpload(InputBean inputBean) {
        // A random UUID with its hyphens removed leaves 32 hexadecimal characters, giving each
        // alarm its own id.
        this.messageId = UUID.randomUUID().toString().replace("-", "");
        this.timestamp = System.currentTimeMillis();

        // Read once at construction, so the alarm keeps whatever value CLIENT_ID held at that
        // moment.
        this.deviceId = MQTTConfig.CLIENT_ID;
        this.inputs = inputBean;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getMessageId() {
        return messageId;
    }

    public InputBean getInputs() {
        return inputs;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public static class InputBean {

        private String siteId;
        private String siteName;
        private Integer delayUploadItems;

        public InputBean(String siteId, String siteName, Integer delayUploadItems ) {
            this.siteId = siteId;
            this.siteName = siteName;
            this.delayUploadItems = delayUploadItems;
        }

        public String getSiteId() {
            return siteId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public Integer getDelayUploadItems() {
            return delayUploadItems;
        }

        public void setDelayUploadItems(Integer delayUploadItems) {
            this.delayUploadItems = delayUploadItems;
        }

        @Override
        public String toString() {
            return "InputBean{" +
                    "siteId='" + siteId + '\'' +
                    ", siteName='" + siteName + '\'' +
                    ", delayUploadItems=" + delayUploadItems +
                    '}';
        }
    }
}
