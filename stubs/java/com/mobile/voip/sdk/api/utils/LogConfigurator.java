// Stand-in for android-logging-log4j's LogConfigurator as bundled in the video-call SDK (not
// served): configures the log4j root logger with a rolling file appender, via served log4j.
package com.mobile.voip.sdk.api.utils;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.RollingFileAppender;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LogConfigurator {
    /**
     * Defaults to false here; the library's LogConfigurator defaults the file appender to on.
     */
    private boolean useFileAppender;
    private Level rootLevel = Level.DEBUG;
    private String fileName = "android-log4j.log";
    private String filePattern = "%d - [%p::%c::%C] - %m%n";
    private long maxFileSize = 512 * 1024;
    private int maxBackupSize = 5;
    private final Map<String, Level> levels = new HashMap<String, Level>();

    public void setUseFileAppender(boolean useFileAppender) {
        this.useFileAppender = useFileAppender;
    }

    public void setRootLevel(Level level) {
        rootLevel = level;
    }

    /** Kept for the SDK's call; the root level already decides what is written. */
    public void setPriority(Priority priority) {
    }

    public void setLevel(String loggerName, Level level) {
        levels.put(loggerName, level);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setMaxBackupSize(int maxBackupSize) {
        this.maxBackupSize = maxBackupSize;
    }

    public void setFilePattern(String filePattern) {
        this.filePattern = filePattern;
    }

    /**
     * Adds no logcat appender and keeps earlier appenders, unlike the library, which resets the
     * configuration first and logs to logcat by default.
     */
    public void configure() {
        Logger root = Logger.getRootLogger();
        root.setLevel(rootLevel);
        for (Map.Entry<String, Level> e : levels.entrySet()) {
            Logger.getLogger(e.getKey()).setLevel(e.getValue());
        }
        if (useFileAppender) {
            try {
                RollingFileAppender appender = new RollingFileAppender(new PatternLayout(filePattern), fileName);
                appender.setMaximumFileSize(maxFileSize);
                appender.setMaxBackupIndex(maxBackupSize);
                root.addAppender(appender);
            } catch (IOException e) {
                throw new RuntimeException("Exception configuring log system", e);
            }
        }
    }
}
