/*
 * A Gson exclusion strategy that excludes nothing: both checks return false, so every field and
 * class is kept.
 */
package com.chinamobile.mcloudtv.phone.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * 注解排除策略
 */
public class AnnotationExclusion implements ExclusionStrategy {

    /** field级别的过滤 */
    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        return false;
    }

    /** class级别的过滤 */
    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        return  false;
    }
}
