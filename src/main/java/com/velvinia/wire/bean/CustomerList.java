/*
 * Groups the customer-service page data: a list of question rows, a list of contact rows and the
 * hours as one text. The getters return the lists themselves, so changes made through them alter
 * this object.
 */
package com.velvinia.wire.bean;

import java.util.ArrayList;

/**
 * Customer-service page: frequent questions, contact ways and service hours.
 */
public class CustomerList {

    private ArrayList<CusQaInfo> serviceFAQ;
    private ArrayList<CusContactWay> serviceList;
    private String serviceTime;

    public ArrayList<CusQaInfo> getServiceFAQ() {
        return serviceFAQ;
    }

    public ArrayList<CusContactWay> getServiceList() {
        return serviceList;
    }

    public String getServiceTime() {
        return serviceTime;
    }
}
