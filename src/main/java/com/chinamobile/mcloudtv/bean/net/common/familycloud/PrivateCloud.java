/*
 * Describes one private cloud: its owning account, ID, name, creation and last-update times,
 * document, music and photo counts, and whether it is hidden on TV. Every value but the owner is a
 * string, and the class declares no accessors or constructors.
 */
package com.chinamobile.mcloudtv.bean.net.common.familycloud;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

import java.io.Serializable;

public class PrivateCloud implements Serializable {

    /**
     * 所属账号
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 私有云ID
     */
    private String privateCloudID;

    /**
     * 私有云 名称
     */
    private String privateCloudName;

    /**
     * 私有云创建时间
     */
    private String createTime;

    /**
     * 私有云最后修改时间
     */
    private String lastUpdateTime;

    /**
     * 保存在该私有云下的文档数量
     */
    private String documentNum;

    /**
     * 保存在该私有云下的音乐数量
     */
    private String musicNum;

    /**
     * 保存在该私有云下的照片数量
     */
    private String photoNum;

    /**
     * 私有云隐藏状态，0取消隐藏 1 隐藏
     */
    private String hiddenOnTv;
}
