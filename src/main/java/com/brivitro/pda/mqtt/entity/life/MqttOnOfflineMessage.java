/*
 * Carries the details of an MQTT connect or disconnect event: user name, keepalive, client
 * address, broker, action and connection time, plus optional system version fields. The
 * constructor sets the six connection fields. sysVersion and sysVersionDesc stay null until their
 * setters are called, so code that sends this object must set them first if they are to appear.
 */
package com.brivitro.pda.mqtt.entity.life;

public class MqttOnOfflineMessage {
    private String username;
    private int keepalive;
    private String clientIdAddress;
    private String broker;
    private String action;
    /**
     * Primitive long, so an instance always holds a value here; the unit is whatever the caller of
     * the constructor passes.
     */
    private long connectedAt;
    //系统版本号和系统描述
    private String sysVersion;
    private String sysVersionDesc;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getKeepalive() {
        return keepalive;
    }

    public void setKeepalive(int keepalive) {
        this.keepalive = keepalive;
    }

    public String getClientIdAddress() {
        return clientIdAddress;
    }

    public void setClientIdAddress(String clientIdAddress) {
        this.clientIdAddress = clientIdAddress;
    }

    public String getBroker() {
        return broker;
    }

    public void setBroker(String broker) {
        this.broker = broker;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getConnectedAt() {
        return connectedAt;
    }

    public void setConnectedAt(long connectedAt) {
        this.connectedAt = connectedAt;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getSysVersionDesc() {
        return sysVersionDesc;
    }

    public void setSysVersionDesc(String sysVersionDesc) {
        this.sysVersionDesc = sysVersionDesc;
    }

    public MqttOnOfflineMessage(String username, int keepalive, String clientIdAddress, String action, long connectedAt, String broker) {
        this.username = username;
        this.keepalive = keepalive;
        this.clientIdAddress = clientIdAddress;
        this.action = action;
        this.connectedAt = connectedAt;
        this.broker = broker;
    }

}
