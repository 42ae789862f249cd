/*
 * Gets API service objects through the shared CoreNetService cache, using either its own builder
 * or one the caller passes in.
 */
package com.huawei.familyalbum.core.model;

import com.huawei.familyalbum.core.net.NetHttpOperater;
import com.huawei.familyalbum.core.service.CoreNetService;

public class CoreNetModel {
    private NetHttpOperater.Builder builder = new NetHttpOperater.Builder();

    public <T> T getService(Class<T> cls) {
        return CoreNetService.getInstance().getService(cls, this.builder);
    }

    public <T> T getService(Class<T> cls, NetHttpOperater.Builder builder) {
        return CoreNetService.getInstance().getService(cls, builder);
    }

    /**
     * Returns the held builder itself, not a copy or a new one.
     */
    public NetHttpOperater.Builder createBuilder() {
        return this.builder;
    }
}
