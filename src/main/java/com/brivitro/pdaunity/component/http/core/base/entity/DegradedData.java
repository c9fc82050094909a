/*
 * Serializable record of one degraded-request event: device, event and message identifiers and a
 * timestamp, plus an InputDTO with site, function, path, request parameters and an exception code
 * and message. The fields are public and unchecked, so any of them may be null or zero. These
 * toString forms are what DegradedDataManage logs when an entry is added.
 */
package com.brivitro.pdaunity.component.http.core.base.entity;

import java.io.Serializable;

public class DegradedData implements Serializable {

    public String deviceId;
    public String eventId;
    public String messageId;
    public long   timestamp;
    public InputDTO inputs;

    /**
     * Holds the nested input details; its toString quotes each string field, so a null prints as
     * 'null'.
     */
    public static class InputDTO implements Serializable
    {
        public long siteId;
        public String  siteName;
        public int functionType;
        public String functionName;
        public String path;
        public String pathName;
        public String reqPara;
        public String excCode;
        public String excMsg;

        @Override
        public String toString() {
            return "InputDTO{" +
                    "siteId=" + siteId +
                    ", siteName='" + siteName + '\'' +
                    ", functionType=" + functionType +
                    ", functionName='" + functionName + '\'' +
                    ", path='" + path + '\'' +
                    ", pathName='" + pathName + '\'' +
                    ", reqPara='" + reqPara + '\'' +
                    ", excCode='" + excCode + '\'' +
                    ", excMsg='" + excMsg + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The inputs field is printed under the label input, using InputDTO's own toString.
        return "DegradedData{" +
                "deviceId='" + deviceId + '\'' +
                ", eventId='" + eventId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", timestamp=" + timestamp +
                ", input=" + inputs +
                '}';
    }
}
