package com.velvinia.wire.database;

import com.velvinia.wire.bean.ServiceCenterBean;

/**
 * Process-wide holder of the customer-service settings (service type and its address or text)
 * loaded after login by ServiceCenterController. Cleared on logout.
 */
public class ServiceCenterStore {

    private static volatile ServiceCenterStore instance;

    private ServiceCenterBean serviceCenter;
    private boolean loaded;

    private ServiceCenterStore() {
    }

    public static ServiceCenterStore getInstance() {
        if (instance == null) {
            synchronized (ServiceCenterStore.class) {
                if (instance == null) {
                    instance = new ServiceCenterStore();
                }
            }
        }
        return instance;
    }

    public synchronized void save(ServiceCenterBean bean) {
        serviceCenter = bean;
    }

    /**
     * The stored settings, or null while nothing has been loaded since the last clear.
     */
    public synchronized ServiceCenterBean getServiceCenter() {
        return serviceCenter;
    }

    /**
     * Same as getServiceCenter.
     */
    public synchronized ServiceCenterBean getServiceCenterBean() {
        return serviceCenter;
    }

    public synchronized void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public synchronized boolean isLoaded() {
        return loaded && serviceCenter != null;
    }

    public synchronized void clear() {
        serviceCenter = null;
        loaded = false;
    }
}
