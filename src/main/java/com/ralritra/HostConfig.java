/*
 * Holds a server host and port as strings, but only the host can be read back, because the port
 * has a setter and no getter.
 */
package com.ralritra;

/**
 * 服务端配置信息
 *
 */
public class HostConfig {

    /**
     * IP地址
     */
    private String host;

    /**
     * 端口
     */
    private String port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
