/*
 * Keeps a database table that maps server content IDs to local file paths, so that files already
 * downloaded can be found again. A lazily created singleton holds the DAO obtained from DbManager.
 * getLocalPath reads the mappings and checks the files on disk. saveFileMapping writes a mapping
 * and also records it in CommonUtil's picture cache.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.SeverFileMapping;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.SeverFileMappingDao;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.io.File;
import java.util.List;

/**
 * serverFileMappingDao 增删查
 */
public class ServerFileMappingModel {
    private SeverFileMappingDao serverFileMappingDao;
    private static ServerFileMappingModel instance;

    private ServerFileMappingModel() {
        serverFileMappingDao = DbManager.getInstance().getServerFileMappingDao();
    }

    public static ServerFileMappingModel getIns() {
        // DbManager has to be ready before the first call, because the constructor takes the DAO
        // from it.
        if (instance == null) {
            instance = new ServerFileMappingModel();
        }
        return instance;
    }

    /**
     * 查询本地文件路径
     * 1、通过数据库，没查询结果，无本地
     * 2、通过数据库，有结果，判断文件是否存在 不存在 无本地
     * 3、返回文件路径
     *
     * @param contentId
     * @return
     */
    public String getLocalPath(String contentId) {

        try {
            List<SeverFileMapping> list = serverFileMappingDao
                    .queryBuilder()
                    .where(SeverFileMappingDao.Properties.ContentId.eq(contentId))
                    .list();
            if (list != null) {
                // Several rows may share a contentId. The first one whose file still exists wins,
                // and rows pointing at deleted files are skipped but left in the table.
                for (SeverFileMapping severFileMapping : list) {
                    File file = new File(severFileMapping.getLocalPath());
                    if (file.exists()) {
                        return severFileMapping.getLocalPath();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means that no row matched, that every matched file was missing, or that the query
        // threw.
        return null;
    }

    /**
     * 保存数据库
     *
     * @param contentId 服务端ID
     * @param localPath 本地路径
     */
    public void saveFileMapping(String contentId, String localPath) {
        SeverFileMapping severFileMapping = new SeverFileMapping();
        severFileMapping.setContentId(contentId);
        severFileMapping.setLocalPath(localPath);
        CommonUtil.savePictureForCache(contentId, localPath);
        // insertOrReplace replaces an existing row with a clashing key instead of failing on the
        // duplicate.
        serverFileMappingDao.insertOrReplace(severFileMapping);
    }


}
