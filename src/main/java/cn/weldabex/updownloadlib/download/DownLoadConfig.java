/*
 * Holds the download directory and a thread count in a static instance that Builder.build
 * replaces. getDownLoadConfig throws until build has run at least once. Downloader and
 * DownloadManager read the directory from it as the default parent path.
 */
package cn.weldabex.updownloadlib.download;

import cn.weldabex.updownloadlib.util.FileUtils;

import java.io.File;

/**
 * <pre>
 *  This is 下载配置
 * <pre>
 */
public class DownLoadConfig {
    /**单例*/
    private static DownLoadConfig instance;
    /**下载 本地路径*/
    private String localFilePath;
    /**下载线程数量*/
    private int threadCount = 2; //默认两个线程

    /**
     * Overwrites the field default of 2 with the builder value, which is 2 unless setThreadCount
     * was called.
     */
    private  DownLoadConfig(String localFilePath,int threadCount){
        this.localFilePath = localFilePath;
        this.threadCount = threadCount;
    }
    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    /**
     * 获取配置信息
     */
    public static DownLoadConfig getDownLoadConfig(){
        if (instance == null) {
            throw new NullPointerException("你必须先初始化 DownLoadConfig ");
        }
        // All readers share the object returned here, so setter changes are seen by every later
        // Downloader.
        return instance;
    }


    /**
     * 配置下载信息
     */
    public static class Builder {

        private String savePath;
        private int threadCount = 2; //默认两个线程

        public Builder setSaveFilePath(String file) {

            // The directory is created before the trailing-slash check. A failure in either step
            // throws and leaves savePath unchanged.
            if (!FileUtils.mkdirs(new File(file), true)) {
                throw new IllegalStateException("创建目录失败");
            }

            // The path must end in a slash, for example "/data/dl/".
            if (!file.endsWith("/")) {
                throw new IllegalArgumentException("目录:" + file + "      必须以 : /  结尾");
            }
            savePath = file;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        /**
         * Each build replaces the shared instance. savePath stays null if setSaveFilePath was
         * never called.
         */
        public DownLoadConfig build() {
            instance = new DownLoadConfig(savePath, threadCount);
            return instance;
        }
    }
}
