package com.eltetec.entity;

import java.io.Serializable;

/**
 * A company web app: the instance installed for the company and the app it is an instance of.
 */
public class WebAppId implements Serializable {
    private final String instanceId;
    private final String appId;

    public WebAppId(String instanceId, String appId) {
        this.instanceId = instanceId;
        this.appId = appId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getAppId() {
        return appId;
    }
}
