/*
 * Declares the greenDAO session that owns one DAO for each of eleven entity types over a single
 * Database. The constructor copies each table's DaoConfig from the map it receives and sets up
 * that copy's identity scope. It then builds each DAO on its copy and registers it under its
 * entity class. Because the copies belong to this session, clear() resets only this session's
 * cached entities. DbManager creates a new session on every DAO request, so callers mostly reach
 * these DAOs through it.
 */
package com.chinamobile.mcloudtv.db;

import com.chinamobile.mcloudtv.bean.DownloadFileUrl;
import com.chinamobile.mcloudtv.bean.HeCaiCloudCacheBean;
import com.chinamobile.mcloudtv.bean.SeverFileMapping;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.DynamicInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.InvitationMsg;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each holds its table's identity scope, which is
     * the in-memory cache that clear() empties.
     */
    private final DaoConfig downloadFileUrlDaoConfig;
    private final DaoConfig heCaiCloudCacheBeanDaoConfig;
    private final DaoConfig contentInfoDaoConfig;
    private final DaoConfig dynamicInfoDaoConfig;
    private final DaoConfig invitationMsgDaoConfig;
    private final DaoConfig msgDaoConfig;
    private final DaoConfig severFileMappingDaoConfig;
    private final DaoConfig callingRecordForSaveDaoConfig;
    private final DaoConfig cloudMemberForSaveDaoConfig;
    private final DaoConfig nickNameMappingDaoConfig;
    private final DaoConfig orderByTypeDaoConfig;

    /**
     * One DAO per table, each built on the matching config above and bound to this session, so it
     * shares the session's Database.
     */
    private final DownloadFileUrlDao downloadFileUrlDao;
    private final HeCaiCloudCacheBeanDao heCaiCloudCacheBeanDao;
    private final ContentInfoDao contentInfoDao;
    private final DynamicInfoDao dynamicInfoDao;
    private final InvitationMsgDao invitationMsgDao;
    private final MsgDao msgDao;
    private final SeverFileMappingDao severFileMappingDao;
    private final CallingRecordForSaveDao callingRecordForSaveDao;
    private final CloudMemberForSaveDao cloudMemberForSaveDao;
    private final NickNameMappingDao nickNameMappingDao;
    private final OrderByTypeDao orderByTypeDao;

    /**
     * daoConfigMap must hold an entry for each of the eleven DAO classes used below; a missing
     * entry makes get() return null and the constructor fails on clone().
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here out of the shared map's config, so each
        // session caches entities apart from the others; the same clone-then-init pair repeats for
        // every table.
        downloadFileUrlDaoConfig = daoConfigMap.get(DownloadFileUrlDao.class).clone();
        downloadFileUrlDaoConfig.initIdentityScope(type);

        heCaiCloudCacheBeanDaoConfig = daoConfigMap.get(HeCaiCloudCacheBeanDao.class).clone();
        heCaiCloudCacheBeanDaoConfig.initIdentityScope(type);

        contentInfoDaoConfig = daoConfigMap.get(ContentInfoDao.class).clone();
        contentInfoDaoConfig.initIdentityScope(type);

        dynamicInfoDaoConfig = daoConfigMap.get(DynamicInfoDao.class).clone();
        dynamicInfoDaoConfig.initIdentityScope(type);

        invitationMsgDaoConfig = daoConfigMap.get(InvitationMsgDao.class).clone();
        invitationMsgDaoConfig.initIdentityScope(type);

        msgDaoConfig = daoConfigMap.get(MsgDao.class).clone();
        msgDaoConfig.initIdentityScope(type);

        severFileMappingDaoConfig = daoConfigMap.get(SeverFileMappingDao.class).clone();
        severFileMappingDaoConfig.initIdentityScope(type);

        callingRecordForSaveDaoConfig = daoConfigMap.get(CallingRecordForSaveDao.class).clone();
        callingRecordForSaveDaoConfig.initIdentityScope(type);

        cloudMemberForSaveDaoConfig = daoConfigMap.get(CloudMemberForSaveDao.class).clone();
        cloudMemberForSaveDaoConfig.initIdentityScope(type);

        nickNameMappingDaoConfig = daoConfigMap.get(NickNameMappingDao.class).clone();
        nickNameMappingDaoConfig.initIdentityScope(type);

        orderByTypeDaoConfig = daoConfigMap.get(OrderByTypeDao.class).clone();
        orderByTypeDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its config as given at construction.
        downloadFileUrlDao = new DownloadFileUrlDao(downloadFileUrlDaoConfig, this);
        heCaiCloudCacheBeanDao = new HeCaiCloudCacheBeanDao(heCaiCloudCacheBeanDaoConfig, this);
        contentInfoDao = new ContentInfoDao(contentInfoDaoConfig, this);
        dynamicInfoDao = new DynamicInfoDao(dynamicInfoDaoConfig, this);
        invitationMsgDao = new InvitationMsgDao(invitationMsgDaoConfig, this);
        msgDao = new MsgDao(msgDaoConfig, this);
        severFileMappingDao = new SeverFileMappingDao(severFileMappingDaoConfig, this);
        callingRecordForSaveDao = new CallingRecordForSaveDao(callingRecordForSaveDaoConfig, this);
        cloudMemberForSaveDao = new CloudMemberForSaveDao(cloudMemberForSaveDaoConfig, this);
        nickNameMappingDao = new NickNameMappingDao(nickNameMappingDaoConfig, this);
        orderByTypeDao = new OrderByTypeDao(orderByTypeDaoConfig, this);

        // Registering maps each entity class to its DAO, so the base session's generic entity
        // calls can find the right table from an object's class alone.
        registerDao(DownloadFileUrl.class, downloadFileUrlDao);
        registerDao(HeCaiCloudCacheBean.class, heCaiCloudCacheBeanDao);
        registerDao(ContentInfo.class, contentInfoDao);
        registerDao(DynamicInfo.class, dynamicInfoDao);
        registerDao(InvitationMsg.class, invitationMsgDao);
        registerDao(Msg.class, msgDao);
        registerDao(SeverFileMapping.class, severFileMappingDao);
        registerDao(CallingRecordForSave.class, callingRecordForSaveDao);
        registerDao(CloudMemberForSave.class, cloudMemberForSaveDao);
        registerDao(NickNameMapping.class, nickNameMappingDao);
        registerDao(OrderByType.class, orderByTypeDao);
    }
    
    /**
     * Empties the cached entities of all eleven tables; rows in the database are left as they are,
     * and later reads load fresh objects.
     */
    public void clear() {
        downloadFileUrlDaoConfig.clearIdentityScope();
        heCaiCloudCacheBeanDaoConfig.clearIdentityScope();
        contentInfoDaoConfig.clearIdentityScope();
        dynamicInfoDaoConfig.clearIdentityScope();
        invitationMsgDaoConfig.clearIdentityScope();
        msgDaoConfig.clearIdentityScope();
        severFileMappingDaoConfig.clearIdentityScope();
        callingRecordForSaveDaoConfig.clearIdentityScope();
        cloudMemberForSaveDaoConfig.clearIdentityScope();
        nickNameMappingDaoConfig.clearIdentityScope();
        orderByTypeDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the DAOs made in the constructor, so repeated calls on one session give
     * the same instance.
     */
    public DownloadFileUrlDao getDownloadFileUrlDao() {
        return downloadFileUrlDao;
    }

    public HeCaiCloudCacheBeanDao getHeCaiCloudCacheBeanDao() {
        return heCaiCloudCacheBeanDao;
    }

    public ContentInfoDao getContentInfoDao() {
        return contentInfoDao;
    }

    public DynamicInfoDao getDynamicInfoDao() {
        return dynamicInfoDao;
    }

    public InvitationMsgDao getInvitationMsgDao() {
        return invitationMsgDao;
    }

    public MsgDao getMsgDao() {
        return msgDao;
    }

    public SeverFileMappingDao getSeverFileMappingDao() {
        return severFileMappingDao;
    }

    public CallingRecordForSaveDao getCallingRecordForSaveDao() {
        return callingRecordForSaveDao;
    }

    public CloudMemberForSaveDao getCloudMemberForSaveDao() {
        return cloudMemberForSaveDao;
    }

    public NickNameMappingDao getNickNameMappingDao() {
        return nickNameMappingDao;
    }

    public OrderByTypeDao getOrderByTypeDao() {
        return orderByTypeDao;
    }

}
