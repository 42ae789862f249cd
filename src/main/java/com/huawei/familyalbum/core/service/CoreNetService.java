package com.huawei.familyalbum.core.service;

import com.huawei.familyalbum.core.net.NetHttpOperater;

/**
 * Caches a single service object for the whole process.
 */
public class CoreNetService {
    private static CoreNetService instance = null;
    private static Object service = null;
    private static NetHttpOperater.Builder defaultBuilder = new NetHttpOperater.Builder();

    public static CoreNetService getInstance() {
        if (instance == null) {
            instance = new CoreNetService();
        }
        return instance;
    }

    /**
     * Only the first call creates the service. Later calls cast that cached object to whatever
     * class is asked for, so a different interface fails with ClassCastException.
     */
    public <T> T getService(Class<T> cls) {
        if (service == null) {
            service = defaultBuilder.build().getService(cls);
        }
        return (T) service;
    }

    /**
     * The builder matters only on the first call, while the cache is still empty.
     */
    public <T> T getService(Class<T> cls, NetHttpOperater.Builder builder) {
        if (service == null) {
            service = builder.build().getService(cls);
        }
        return (T) service;
    }

    public void build(NetHttpOperater.Builder builder) {
        defaultBuilder = builder;
    }

    public NetHttpOperater.Builder build() {
        return defaultBuilder;
    }
}
