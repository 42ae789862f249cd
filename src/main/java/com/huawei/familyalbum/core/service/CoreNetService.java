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
     * Creates the service when the cache is empty or holds a different interface; otherwise
     * the cached object is returned.
     */
    public <T> T getService(Class<T> cls) {
        if (!cls.isInstance(service)) {
            service = defaultBuilder.build().getService(cls);
        }
        return (T) service;
    }

    /**
     * The builder matters only while the cache is empty or holds a different interface.
     */
    public <T> T getService(Class<T> cls, NetHttpOperater.Builder builder) {
        if (!cls.isInstance(service)) {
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
