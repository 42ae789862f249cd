/*
 * Loads a dex file and makes its classes visible through the app's own class loader by splicing
 * its dex elements in front of that loader's list. A DexClassLoader opens the file, and the
 * dexElements arrays of both loaders' pathList are read by reflection. The combined array, new
 * elements first, is then written back into the app loader's pathList. Class lookup walks
 * dexElements in order, so a class present in both resolves to the loaded dex's copy.
 */
package com.cmic.cmccssolibrary.util;

import android.os.StrictMode;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.lang.reflect.Array;

public class DexInjector {
    public static void loadDex(String path, String oat) throws NoSuchFieldException, IllegalAccessException {

        // The VM policy is swapped for an empty one while the file is opened and restored at the
        // end, but only if every step in between succeeds.
        StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Assumes this class was loaded by a PathClassLoader; any other loader type throws
        // ClassCastException.
        PathClassLoader pathLoader = (PathClassLoader) DexInjector.class.getClassLoader();
        // path serves as both the dex path and the native library search path; oat is the
        // directory for optimized output.
        DexClassLoader dexLoader = new DexClassLoader(path, oat, path, pathLoader);

        // the loaded dex elements are placed before the existing ones
        Object leftDexElements = getDexElements(getPathList(pathLoader));
        Object rightDexElements = getDexElements(getPathList(dexLoader));
        Object dexElements = combineArrays(rightDexElements, leftDexElements);

        Object pathList = getPathList(pathLoader);
        ReflectUtil.setFieldValue(pathList, pathList.getClass(), "dexElements", dexElements);

        StrictMode.setVmPolicy(oldPolicy);
    }

    /**
     * pathList is declared on BaseDexClassLoader, which both loader types extend, so the lookup
     * targets that class rather than the runtime subclass.
     */
    private static Object getPathList(Object baseDexClassLoader) throws NoSuchFieldException, IllegalAccessException {
        return ReflectUtil.getFieldValue(baseDexClassLoader, BaseDexClassLoader.class, "pathList");
    }

    private static Object getDexElements(Object pathList) throws NoSuchFieldException, IllegalAccessException {
        return ReflectUtil.getFieldValue(pathList, pathList.getClass(), "dexElements");
    }

    /**
     * Returns a new array of lhs's component type with lhs elements first. For example, lengths 2
     * and 3 give 5 slots: i=0..1 copy from lhs, and i=2..4 copy rhs[i-2].
     */
    private static Object combineArrays(Object arrayLhs, Object arrayRhs) {
        Class<?> componentType = arrayLhs.getClass().getComponentType();
        int lhsLength = Array.getLength(arrayLhs);
        int rhsLength = Array.getLength(arrayRhs);
        int length = lhsLength + rhsLength;
        Object result = Array.newInstance(componentType, length);
        for (int i = 0; i < length; ++i) {
            if (i < lhsLength) {
                Array.set(result, i, Array.get(arrayLhs, i));
            } else {
                Array.set(result, i, Array.get(arrayRhs, i - lhsLength));
            }
        }
        return result;
    }
}
