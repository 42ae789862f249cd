package cn.weldabex.updownloadlib.upload;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.db.DbLogic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The upload records of every group (a group is one album or folder being uploaded to), kept in the
 * upload database, and the events that tell the screens how a group is doing.
 */
public class UploadManager {

    /**
     * Created on first use under the class lock. All callers share it and its DbLogic.
     */
    private static UploadManager instance;
    private final DbLogic dbLogic;

    private UploadManager() {
        dbLogic = new DbLogic();
    }

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void saveUploadInfo(UploadInfoBean bean) {
        dbLogic.saveUploadInfo(bean);
    }

    public void updateUploadInfo(UploadInfoBean bean) {
        dbLogic.updateUploadInfo(bean);
    }

    public List<UploadInfoBean> findAllUploadInfo(String groupId) {
        return dbLogic.findAllUploadInfo(groupId);
    }

    /** Files of the group that have not succeeded (failed, stopped or still waiting). */
    public List<UploadInfoBean> findAllUploadInfoUnFinish(String groupId) {
        return dbLogic.findAllUploadInfoUnFinish(groupId);
    }

    /** Files of the group that have not been tried yet. */
    public List<UploadInfoBean> getNoatStartYetTasks(String groupId) {
        return dbLogic.findAllNotStartYetTasks(groupId);
    }

    /**
     * True once no file is left untried, even when some of them failed.
     */
    public boolean allFinished(String groupId) {
        return getNoatStartYetTasks(groupId).isEmpty();
    }

    public void deleteUploadInfoAllByUID(String groupId) {
        dbLogic.deleteUploadInfoByGroupId(groupId);
    }

    /** Saves current (unless it needn't be) and posts the group's counts as an {@link UploadEvent}. */
    public void postEvent(UploadInfoBean current, boolean updateTotal) {
        // Saved before the group is read back, so current's new result is counted.
        if (current.getNeedSave()) {
            saveUploadInfo(current);
        }
        // A copy, so adding current below does not touch the list DbLogic returned.
        List<UploadInfoBean> beans = new ArrayList<>(findAllUploadInfo(current.getGroupId()));
        // When nothing of the group is stored yet (for example, needSave false), current alone is
        // reported. The event's list is therefore never empty and total is at least 1.
        if (beans.isEmpty()) {
            beans.add(current);
        }
        int successed = 0;
        int failed = 0;
        // For example, records done and true, done and false, and not done give successed 1,
        // failed 1 and total 3.
        for (UploadInfoBean bean : beans) {
            if (bean.getFinished()) {
                if (bean.getState()) successed++;
                else failed++;
            }
        }
        EventBus.getDefault().post(new UploadEvent(current, beans, successed, failed, updateTotal));
    }
}
