/*
 * Bean that fastjson fills through its setters from the token result; PushRepository.getToken
 * rejects it when ip or token is empty.
 */
package com.brivitro.framework.push.base.bean.mqtt;

/**
 * mqtt连接信息: 服务地址, 端口, clientId, 用户名及token(密码)
 */
public class MqttTokenResp {
    private String ip;
    /**
     * A primitive int, so a port absent from the response reads as 0 rather than null.
     */
    private int port;
    private String clientId;
    private String userId;
    private String token;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
