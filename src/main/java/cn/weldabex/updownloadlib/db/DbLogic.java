/*
 * Wraps the two generated DAOs, one for download rows and one for upload rows, behind query, save
 * and delete helpers that filter by file id, group id, finished flag and state. Downloader writes
 * an integer state on download rows: 3 when a block is created, 1 after its stream is read to the
 * end, and 2 on stop or error. The finished-and-state filters here pick completed or failed blocks
 * by those values. Upload lookups pair a content id or a file path with a group id. Each instance
 * takes its DAOs from DbManager, so DbManager.init must run before construction.
 */
package cn.weldabex.updownloadlib.db;

import cn.weldabex.updownloadlib.beans.DownloadInfoBean;
import cn.weldabex.updownloadlib.beans.DownloadInfoBeanDao;
import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.beans.UploadInfoBeanDao;

import java.util.ArrayList;
import java.util.List;

public class DbLogic {
    private DownloadInfoBeanDao downloadInfoDao;
    private UploadInfoBeanDao uploadInfoDao;

    /**
     * Throws NullPointerException through getDaoSession if DbManager.init has not run yet.
     */
    public DbLogic() {
        this.downloadInfoDao = DbManager.getInstance().getDaoSession().getDownloadInfoBeanDao();
        this.uploadInfoDao = DbManager.getInstance().getDaoSession().getUploadInfoBeanDao();
    }

    public void saveDownloadInfo(DownloadInfoBean info ){
        downloadInfoDao.save(info);
    }
    public void deleteDownloadInfo(DownloadInfoBean info ){
        downloadInfoDao.delete(info);
    }

    /**
     * Despite its name, this matches on file id; it loads the matching rows first and then deletes
     * them one at a time.
     */
    public void deleteAllDownloadInfoByFileUrl(String fileId) {
        List<DownloadInfoBean> downloadInfos = findAllDownloadInfoByFileId(fileId);
        for (DownloadInfoBean downloadInfoBean:downloadInfos){
            downloadInfoDao.delete(downloadInfoBean);
        }
    }
    public List<DownloadInfoBean> findAllDownloadInfoByFileId(String fileId) {
        return downloadInfoDao.queryBuilder().where(DownloadInfoBeanDao.Properties.FileId.eq(fileId)).list();
    }

    /**
     * 查询同一个fileid下载完成的任务
     */
    public List<DownloadInfoBean> findAllDownloadedInfoByFileId(String fileId) {
        // Finished true with state 1 selects blocks that RangeWorker saved after reading the whole
        // stream.
        return downloadInfoDao.queryBuilder().where(DownloadInfoBeanDao.Properties.FileId.eq(fileId),
                DownloadInfoBeanDao.Properties.Finished.eq(true),DownloadInfoBeanDao.Properties.State.eq(1)).list();
    }

    //此方法用于查找文件夹下载 已完成数量的查询
    public List<DownloadInfoBean> findGroupDownloadInfoByFileId(String routTag) {
        // Only the group id and the finished flag are tested, so rows in any state count as long
        // as finished is true.
        return downloadInfoDao.queryBuilder().where(DownloadInfoBeanDao.Properties.GroupId.eq(routTag),
                DownloadInfoBeanDao.Properties.Finished.eq(true)).list();
    }
    //此方法用于查找文件夹下载 已完成数量的查询
    public List<DownloadInfoBean> findGroupDownloadedInfoByFileId(String routTag) {
        return downloadInfoDao.queryBuilder().where(DownloadInfoBeanDao.Properties.GroupId.eq(routTag),
                DownloadInfoBeanDao.Properties.Finished.eq(true),
                DownloadInfoBeanDao.Properties.State.eq(1)).list();
    }

    public List<DownloadInfoBean> findAllDownloadInfoByGroup(String routTag) {
        return downloadInfoDao.queryBuilder().where(DownloadInfoBeanDao.Properties.GroupId.eq(routTag)).list();
    }


    /**
     * State 2 rows are those saved after a stop or error. The first match is returned, or null
     * when there is none, and Downloader uses that null to choose a fresh start over a resume.
     */
    public DownloadInfoBean findFailedDownloadInfoByFileId(String fileId) {
        List<DownloadInfoBean> downloadInfos = downloadInfoDao.queryBuilder().
                where(DownloadInfoBeanDao.Properties.FileId.eq(fileId),
                        DownloadInfoBeanDao.Properties.Finished.eq(true),DownloadInfoBeanDao.Properties.State.eq(2)).list();
        return  downloadInfos != null && downloadInfos.size() > 0 ? downloadInfos.get(0) : null;
    }
    /**
     * Same query as findAllDownloadInfoByGroup.
     */
    public List<DownloadInfoBean> findAllDownloadInfoByGroupId(String groupId) {
        return downloadInfoDao.queryBuilder().where(DownloadInfoBeanDao.Properties.GroupId.eq(groupId)).list();
    }



    /************************************上传相关操作*****************************************************/


    /**
     * 保存数据库
     */
    public synchronized void saveUploadInfo(UploadInfoBean bean){
        // synchronized locks this DbLogic instance only, and each Downloader builds its own, so
        // separate instances are not serialized against each other.
        uploadInfoDao.insertOrReplace(bean);
    }


    public UploadInfoBean findUploadInfoByContentId(UploadInfoBean uploadInfoBean){
        // limit(1) followed by unique yields at most one row; the bean must carry both the content
        // id and the group id.
        return uploadInfoDao.queryBuilder().where(UploadInfoBeanDao.Properties.ContentId.eq(uploadInfoBean.getContentId()),UploadInfoBeanDao.Properties.GroupId.eq(uploadInfoBean.getGroupId())).limit(1).unique();
    }

    /**
     * 通过上传的绝对路径和 groupId 查找上传任务
     * 同一批次 上传的 路径应该绝对不同
     */
    public synchronized UploadInfoBean findUploadInfoByFilePath(UploadInfoBean uploadInfoBean) {

        return uploadInfoDao.queryBuilder().where(UploadInfoBeanDao.Properties.FilePath.eq(uploadInfoBean.getFilePath()),
                UploadInfoBeanDao.Properties.GroupId.eq(uploadInfoBean.getGroupId())).limit(1).unique();
    }

    public synchronized List<UploadInfoBean> findAllUploadInfoUnFinish(String groupId) {
        // Here State is compared with a boolean, unlike the integer state on download rows.
        return uploadInfoDao.queryBuilder().where(UploadInfoBeanDao.Properties.GroupId.eq(groupId), UploadInfoBeanDao.Properties.State.eq(false)).list();
    }

    /**
     * 查询同一 groupId 下未完成的上传任务，查询结果为空时返回空列表
     */
    public synchronized List<UploadInfoBean> findAllNotStartYetTasks(String groupId){

        // The null check lets callers iterate the result without testing it first.
        List<UploadInfoBean> list =  uploadInfoDao.queryBuilder().where(UploadInfoBeanDao.Properties.GroupId.eq(groupId), UploadInfoBeanDao.Properties.Finished.eq(false)).list();
        if (list==null){
            list = new ArrayList<>();
        }
        return list;
    }


    public synchronized List<UploadInfoBean> findAllUploadInfo(String groupId) {
        return uploadInfoDao.queryBuilder().where(UploadInfoBeanDao.Properties.GroupId.eq(groupId)).list();
    }

    public synchronized void deleteUploadInfoByGroupId(String groupId){
        // The nested synchronized call on the same monitor is allowed because Java monitors are
        // reentrant.
        List<UploadInfoBean> list = findAllUploadInfo(groupId);
        for (UploadInfoBean uploadInfoBean : list) {
            uploadInfoDao.delete(uploadInfoBean);
        }
    }


    public synchronized void updateUploadInfo(UploadInfoBean bean) {
       // The update runs only when a row with this id already exists, so a bean that was never
       // saved is not written.
       UploadInfoBean stored= uploadInfoDao.queryBuilder().where(UploadInfoBeanDao.Properties.Id.eq(bean.getId())).unique();
       if (stored!=null){
           uploadInfoDao.update(bean);
       }
    }
}
