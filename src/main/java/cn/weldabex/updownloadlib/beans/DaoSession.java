/*
 * Gives one unit of work its own pair of DAOs. The constructor copies the master's per-DAO configs
 * and gives each copy an identity scope of the requested type. It then builds the DAOs on those
 * copies and registers each one under its entity class.
 */
package cn.weldabex.updownloadlib.beans;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadInfoBeanDaoConfig;
    private final DaoConfig uploadInfoBeanDaoConfig;

    private final DownloadInfoBeanDao downloadInfoBeanDao;
    private final UploadInfoBeanDao uploadInfoBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity cache is its own; sharing the master's config would
        // let cached objects and clear() reach across sessions.
        downloadInfoBeanDaoConfig = daoConfigMap.get(DownloadInfoBeanDao.class).clone();
        downloadInfoBeanDaoConfig.initIdentityScope(type);

        uploadInfoBeanDaoConfig = daoConfigMap.get(UploadInfoBeanDao.class).clone();
        uploadInfoBeanDaoConfig.initIdentityScope(type);

        downloadInfoBeanDao = new DownloadInfoBeanDao(downloadInfoBeanDaoConfig, this);
        uploadInfoBeanDao = new UploadInfoBeanDao(uploadInfoBeanDaoConfig, this);

        registerDao(DownloadInfoBean.class, downloadInfoBeanDao);
        registerDao(UploadInfoBean.class, uploadInfoBeanDao);
    }
    
    /**
     * Empties both identity caches, so later loads build new objects from the database; objects
     * already handed out keep their values.
     */
    public void clear() {
        downloadInfoBeanDaoConfig.clearIdentityScope();
        uploadInfoBeanDaoConfig.clearIdentityScope();
    }

    public DownloadInfoBeanDao getDownloadInfoBeanDao() {
        return downloadInfoBeanDao;
    }

    public UploadInfoBeanDao getUploadInfoBeanDao() {
        return uploadInfoBeanDao;
    }

}
