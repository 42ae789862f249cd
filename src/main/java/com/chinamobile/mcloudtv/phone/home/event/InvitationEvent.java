package com.chinamobile.mcloudtv.phone.home.event;

/**
 * 已受邀请事件
 */

public class InvitationEvent {
    /*
    0：邀请已发出 。  1：邀请已接收,2：已经进入家庭相册 3 ：查询是否是超级管理员
     */
    public int flag;


}
