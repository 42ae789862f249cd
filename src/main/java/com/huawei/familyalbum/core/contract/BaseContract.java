/*
 * Empty marker interface with no members to implement.
 */
package com.huawei.familyalbum.core.contract;

public interface BaseContract {
}
