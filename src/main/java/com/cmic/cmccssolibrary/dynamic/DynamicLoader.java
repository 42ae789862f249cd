/*
 * Copies a jar and native libraries into a private app directory, records which files are in use,
 * and then serves classes from that jar. The constructor resolves the directory and CPU type, then
 * runs loadSdk with one retry. loadSdk picks its source in order: bundled assets when their jar
 * name sorts after the recorded one, else a pending update directory named in UpdateConfig, else a
 * jar already in the directory. Only a successful copy or check sets loaded and the path fields.
 * loadClass injects the jar into the app's own class loader on first use.
 */
package com.cmic.cmccssolibrary.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.cmccssolibrary.util.CpuInfo;
import com.cmic.cmccssolibrary.util.DexInjector;
import com.cmic.cmccssolibrary.util.FileUtil;
import com.cmic.cmccssolibrary.util.LogUtil;
import com.cmic.cmccssolibrary.util.UpdateConfig;

import dalvik.system.PathClassLoader;

import java.io.File;

public class DynamicLoader {

    private PathClassLoader classLoader;
    private boolean loaded;
    private Context context;

    private String soDir;
    private String jarPath;
    /**
     * These are static, so they hold the paths from the last instance that loaded successfully and
     * stay null until one does.
     */
    private static String soPath;
    private static String tempSoPath;
    private String tempSoName;

    private String cpuAbi;

    public DynamicLoader(Context context) {

        this.context = context.getApplicationContext();
        soDir = context.getFilesDir().getAbsolutePath() + File.separatorChar + "cmic_sso_sdk";
        cpuAbi = CpuInfo.getCpuType();
        loadSdk(true);
    }

    /**
     * Returns null for an empty name or when loading did not succeed; the first call made after a
     * successful load triggers initClassLoader.
     */
    public Class loadClass(String className) throws ClassNotFoundException {
        Class aClass = null;
        if (!TextUtils.isEmpty(className)) {
            if (!loaded) {
                LogUtil.info("DynamicLoader","动态加载失败");
            } else {
                if (classLoader == null)
                    initClassLoader();
                if (classLoader != null)
                    aClass = classLoader.loadClass(className);
                else
                    aClass = classLoader.loadClass(className);
            }
        }
        return aClass;
    }

    /**
     * With retry true, a failed pass clears the recorded names and runs once more with false, so
     * recursion is at most one level deep.
     */
    private void loadSdk(boolean retry) {
        String loadedSdkJarName = UpdateConfig.getConfig(context, "loaded_sdk_jar_name", null);
        String loadedSdkSoName = UpdateConfig.getConfig(context, "loaded_sdk_so_name", null);
        tempSoName = UpdateConfig.getConfig(context, "temp_sdk_so_name", null);

        String assetSdkJarName = FileUtil.findAsset(context, "quick_login_android");
        LogUtil.debug("DynamicLoader","加载jar包和so包|assetSdkJarName： " + assetSdkJarName);
        LogUtil.debug("DynamicLoader","加载判断|loadedSdkJarName： " + loadedSdkJarName);
        // compareTo is lexicographic: an asset named "x_2.jar" against a recorded "x_1.jar" gives
        // a positive result and the assets are recopied, while equal names fall through to the
        // update or cached branch.
        if (TextUtils.isEmpty(loadedSdkJarName) || assetSdkJarName.compareTo(loadedSdkJarName) > 0) {
            String assetSdkSoName = FileUtil.findAsset(context, "libkh_" + cpuAbi);
            // The checks run in order, so an ABI string such as "arm64-v8a" matches "arm" and uses
            // the armeabi temp library; if nothing matches, tempSoName keeps its stored value.
            if (cpuAbi.contains("arm")) {
                tempSoName = FileUtil.findAsset(context, "libkh_armeabi_");
            } else if (cpuAbi.contains("mips")) {
                tempSoName = FileUtil.findAsset(context, "libkh_mips_");
            } else if (cpuAbi.contains("x86")) {
                tempSoName = FileUtil.findAsset(context, "libkh_x86_");
            }
            // The directory is wiped before copying. The ABI-specific and temp libraries are
            // skipped together when no ABI-specific asset exists; otherwise both must copy for the
            // load to count.
            if (FileUtil.deleteDirectory(soDir) && FileUtil.copyAsset(context, assetSdkJarName, soDir) && (TextUtils.isEmpty(assetSdkSoName) || FileUtil.copyAsset(context, assetSdkSoName, soDir)&&FileUtil.copyAsset(context, tempSoName, soDir))) {
                UpdateConfig.saveConfig(context, "loaded_sdk_jar_name", assetSdkJarName);
                UpdateConfig.saveConfig(context, "loaded_sdk_so_name", assetSdkSoName);
                UpdateConfig.saveConfig(context, "temp_sdk_so_name", tempSoName);
                loadedSdkJarName = assetSdkJarName;
                loadedSdkSoName = assetSdkSoName;
                loaded = true;
            }
        } else {
            String updateVersion = UpdateConfig.getConfig(context, "cache_update_version_number", null);
            if (!TextUtils.isEmpty(updateVersion)) {

                String updateDirPath = UpdateConfig.getConfig(context, "cache_update_dir_path", null);
                String updateSdkJarName = FileUtil.findFile(updateDirPath, "quick_login_android");
                String updateSdkSoName = FileUtil.findFile(updateDirPath, "libkh_" + cpuAbi);
                if (cpuAbi.contains("arm")) {
                    tempSoName = FileUtil.findFile(updateDirPath, "libkh_armeabi_");
                } else if (cpuAbi.contains("mips")) {
                    tempSoName = FileUtil.findFile(updateDirPath, "libkh_mips_");
                } else if (cpuAbi.contains("x86")) {
                    tempSoName = FileUtil.findFile(updateDirPath, "libkh_x86_");
                }
                if (FileUtil.deleteDirectory(soDir) &&
                        FileUtil.copyFile(updateDirPath, updateSdkJarName, soDir) &&
                        (TextUtils.isEmpty(updateSdkSoName) || FileUtil.copyFile(updateDirPath, updateSdkSoName, soDir)&&FileUtil.copyFile(updateDirPath, tempSoName, soDir))) {
                    // The update directory and its config keys are removed only after every copy
                    // succeeds, so a failed copy leaves the update pending for a later load.
                    FileUtil.deleteDirectory(updateDirPath);
                    UpdateConfig.saveConfig(context, "loaded_sdk_jar_name", updateSdkJarName);
                    UpdateConfig.saveConfig(context, "loaded_sdk_so_name", updateSdkSoName);
                    UpdateConfig.saveConfig(context, "temp_sdk_so_name", tempSoName);
                    UpdateConfig.removeConfig(context, "cache_update_version_number");
                    UpdateConfig.removeConfig(context, "cache_update_dir_path");
                    loadedSdkJarName = updateSdkJarName;
                    loadedSdkSoName = updateSdkSoName;
                    loaded = true;
                }
            } else {

                // With no pending update, the jar already in soDir is reused under the names still
                // recorded in config.
                String fileName = FileUtil.findFile(soDir, "quick_login_android");

                if (!TextUtils.isEmpty(fileName) && new File(soDir, fileName).exists()) {
                    loaded = true;
                }
            }
        }
        if (loaded) {
            jarPath = soDir + File.separatorChar + loadedSdkJarName;
            soPath = soDir + File.separatorChar + loadedSdkSoName;
            tempSoPath = soDir + File.separatorChar + tempSoName;
            LogUtil.info("DynamicLoader",jarPath+" "+soPath);
        } else {
            // Clearing the names makes the retry see an empty loaded jar name and take the asset
            // branch.
            UpdateConfig.saveConfig(context, "loaded_sdk_jar_name", null);
            UpdateConfig.saveConfig(context, "loaded_sdk_so_name", null);
            UpdateConfig.saveConfig(context, "temp_sdk_so_name", null);
            if (retry) {
                loadSdk(false);
            }
        }
    }

    private void initClassLoader() {

        if (TextUtils.isEmpty(jarPath)) {
            LogUtil.info("DynamicLoader",jarPath + " empty");
            return;
        } else if (!new File(jarPath).exists()) {
            LogUtil.info("DynamicLoader",jarPath + " not exist");
            return;
        }
        try {
            // Failures from injection are only printed, and classLoader is still assigned below.
            DexInjector.loadDex(jarPath, soDir);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The jar is injected into this class's own loader instead of a new loader, so loaded
        // classes resolve through the app's loader.
        classLoader = (PathClassLoader) DynamicLoader.class.getClassLoader();
    }

    public static String getSoPath() {
        return soPath;
    }

    public static String getTempSoPath() {
        return tempSoPath;
    }
}
