package com.d.lib.aster.okhttp3.model;

/**
 * Common part of every reply; statusCode 200 means success.
 */
public class BaseRespModel {
    /**
     * This stays 0 when the reply lacks the field, so test for 200, not for non-zero.
     */
    public int statusCode;
}
