/*
 * Empty base type with no fields or methods of its own.
 */
package com.huawei.familyalbum.core.bean;

public class JSONBean {
}
