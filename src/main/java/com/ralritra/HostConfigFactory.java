/*
 * Each call builds a new HostConfig whose host comes from ApiUrls.host and whose port is always
 * the string "80".
 */
package com.ralritra;

import com.fentatro.healthywalk.api.ApiUrls;

/**
 * 服务端配置信息工厂类
 *
 */
public class HostConfigFactory {

    //创建配置信息
    public static HostConfig createHostConfig() {
        HostConfig hostConfig = new HostConfig();

        hostConfig.setHost(ApiUrls.host);
        hostConfig.setPort("80");

        return hostConfig;
    }
}
