/*
 * Event object that pairs a backup status code with the OkGo Progress record of the transfer.
 */
package com.chinamobile.mcloudtv.backup.utils;

import com.lzy.okgo.model.Progress;

/**
 * 发送备份状态类
 */
public class BackUpMessageEvent {

    public int code;
    public Progress message;

    public BackUpMessageEvent(int message_code, Progress message) {
        this.code = message_code;
        this.message = message;
    }


}
