package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * Disk space of the account's service (kept whole as "user_space").
 */
public class ServiceDiskInfo implements Serializable {
}
