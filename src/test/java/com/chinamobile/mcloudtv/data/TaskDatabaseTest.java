/*
 * Checks that transfer records in two stores survive a simulated restart: OkGo's upload and
 * download task tables and the transfer library's greenDAO beans. A restart is imitated by
 * building new manager instances through their private constructors and by clearing the library's
 * static session before calling init again. Each list is then read back for the test account and
 * compared field by field.
 */
package com.chinamobile.mcloudtv.data;

import static org.junit.Assert.assertEquals;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import cn.weldabex.updownloadlib.beans.DownloadInfoBean;
import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.db.DbLogic;
import cn.weldabex.updownloadlib.db.DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDatabaseTest {

    /**
     * Every record gets accountID "restart-user" because the reads after the restart query by that
     * account. currentSize is 1200 of 5000, which the upload assertion checks.
     */
    private static Progress progress(String tag, int status) {
        Progress p = new Progress();
        p.tag = tag;
        p.accountID = "restart-user";
        p.fileName = tag + ".jpg";
        p.filePath = "/sdcard/DCIM/" + tag + ".jpg";
        p.taskId = "TK-" + tag;
        p.status = status;
        p.totalSize = 5000;
        p.currentSize = 1200;
        return p;
    }

    /** A manager built as a new process builds it: its own helper and connection on the same file. */
    private static <T> T reopened(Class<T> manager) throws Exception {
        // The private no-arg constructor gives a new instance, bypassing getInstance and whatever
        // instance it already holds.
        Constructor<T> c = manager.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    /** Drops the open session of the transfer library, so init opens the database again as at start-up. */
    private static void restartTransferLibrary() throws Exception {
        Field session = DbManager.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        // daoSession is static, so null is passed as the target object.
        session.set(null, null);
        DbManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void transferListsSurviveARestart() throws Exception {
        // the OkGo task tables of the transfer screens
        UploadManager.getInstance().insert(progress("up", Progress.PAUSE));
        // Stored as LOADING, an unfinished state that getDownloading must still return.
        DownloadManager.getInstance().insert(progress("down", Progress.LOADING));
        // the greenDAO beans of the album uploader and downloader
        restartTransferLibrary();
        UploadInfoBean upload = new UploadInfoBean();
        upload.setGroupId("album1");
        upload.setFilePath("/sdcard/DCIM/up.jpg");
        upload.setContentName("up.jpg");
        upload.setTaskId("TK-up");
        upload.setFinished(false);
        upload.setState(false);
        new DbLogic().saveUploadInfo(upload);
        // The assertions below read 4999 back as the end position, 1200 as the current position
        // and F1 as the file ID.
        new DbLogic().saveDownloadInfo(new DownloadInfoBean(null, 0, 0, 4999, 1200, "/sdcard/down.jpg", "F1", "g1", false, 2));

        // The second restart makes every read below come from the database file, not from a
        // session that wrote it.
        restartTransferLibrary();
        List<Progress> uploads = reopened(UploadManager.class).getAllUploading("restart-user");
        List<Progress> downloads = reopened(DownloadManager.class).getDownloading("restart-user");
        List<UploadInfoBean> beans = new DbLogic().findAllUploadInfoUnFinish("album1");
        List<DownloadInfoBean> parts = new DbLogic().findAllDownloadInfoByFileId("F1");

        assertEquals(1, uploads.size());
        assertEquals("up", uploads.get(0).tag);
        assertEquals(Progress.PAUSE, uploads.get(0).status);
        assertEquals(1200, uploads.get(0).currentSize);
        assertEquals("TK-up", uploads.get(0).taskId);
        assertEquals(1, downloads.size());
        assertEquals("down", downloads.get(0).tag);
        assertEquals("/sdcard/DCIM/down.jpg", downloads.get(0).filePath);
        assertEquals(1, beans.size());
        assertEquals("TK-up", beans.get(0).getTaskId());
        assertEquals(1, parts.size());
        assertEquals(1200, parts.get(0).getCurrentPosition());
        assertEquals(4999, parts.get(0).getEndPosition());
    }
}
