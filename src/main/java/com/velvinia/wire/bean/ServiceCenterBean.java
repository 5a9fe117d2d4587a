package com.velvinia.wire.bean;

/**
 * Customer-service entry of the float menu. serviceType "0" work order, "1" web page, "2" text,
 * "3" image; serviceTypeDesc is the address or the text.
 */
public class ServiceCenterBean {

    private String serviceType;
    private String serviceTypeDesc;

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceTypeDesc() {
        return serviceTypeDesc;
    }
}
