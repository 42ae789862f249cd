/*
 * Reads and writes fields by name through reflection, lifting access checks first.
 * getDeclaredField searches only the given class, so cl must be the class that declares the field,
 * not a subclass.
 */
package com.cmic.cmccssolibrary.util;

import java.lang.reflect.Field;

class ReflectUtil {

    static Object getFieldValue(Object obj, Class<?> cl, String field) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field f = cl.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(obj);
    }

    static void setFieldValue(Object obj, Class<?> cl, String field, Object value) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field f = cl.getDeclaredField(field);
        f.setAccessible(true);
        f.set(obj, value);
    }

}
