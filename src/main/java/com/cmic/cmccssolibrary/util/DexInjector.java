package com.cmic.cmccssolibrary.util;

import android.os.StrictMode;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.lang.reflect.Array;

public class DexInjector {
    public static void loadDex(String path, String oat) throws NoSuchFieldException, IllegalAccessException {

        StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        PathClassLoader pathLoader = (PathClassLoader) DexInjector.class.getClassLoader();
        DexClassLoader dexLoader = new DexClassLoader(path, oat, path, pathLoader);

        // the loaded dex elements are placed before the existing ones
        Object leftDexElements = getDexElements(getPathList(pathLoader));
        Object rightDexElements = getDexElements(getPathList(dexLoader));
        Object dexElements = combineArrays(rightDexElements, leftDexElements);

        Object pathList = getPathList(pathLoader);
        ReflectUtil.setFieldValue(pathList, pathList.getClass(), "dexElements", dexElements);

        StrictMode.setVmPolicy(oldPolicy);
    }

    private static Object getPathList(Object baseDexClassLoader) throws NoSuchFieldException, IllegalAccessException {
        return ReflectUtil.getFieldValue(baseDexClassLoader, BaseDexClassLoader.class, "pathList");
    }

    private static Object getDexElements(Object pathList) throws NoSuchFieldException, IllegalAccessException {
        return ReflectUtil.getFieldValue(pathList, pathList.getClass(), "dexElements");
    }

    private static Object combineArrays(Object arrayLhs, Object arrayRhs) {
        Class<?> localClass = arrayLhs.getClass().getComponentType();
        int i = Array.getLength(arrayLhs);
        int j = Array.getLength(arrayRhs);
        int k = i + j;
        Object result = Array.newInstance(localClass, k);
        for (int m = 0; m < k; ++m) {
            if (m < i) {
                Array.set(result, m, Array.get(arrayLhs, m));
            } else {
                Array.set(result, m, Array.get(arrayRhs, m - i));
            }
        }
        return result;
    }
}
