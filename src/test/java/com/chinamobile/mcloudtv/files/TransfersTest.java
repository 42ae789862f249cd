/*
 * Uploads one local file into a cloud folder through FileUploadUtils, using the kind of bean the
 * file picker builds, with mobile-data uploads allowed. It then checks that the server folder
 * lists the file with its name and size, and that okgo's upload store holds exactly one finished
 * record.
 */
package com.chinamobile.mcloudtv.files;

import static org.junit.Assert.assertEquals;

import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.gson.JsonArray;
import com.lzy.okgo.db.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransfersTest {

    /**
     * Writes size bytes that count up from 0 and wrap every 256, because the byte cast keeps only
     * the low eight bits. The content is therefore not all zeros. For example, 5000 bytes give 19
     * full cycles of 256 plus 136 more.
     */
    private static File localFile(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) data[i] = (byte) i;
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    @Test
    public void uploadsAFileIntoTheFolderAndKeepsItsRecord() throws Exception {
        FamilyCloud cloud = Files.cloud("13800000421");
        String folder = Files.folder("Docs");
        File file = localFile("notes.txt", 5000);
        // the bean the file picker builds on confirm
        FamilyAlbumUploader.AlbumUploadInfoBean info = new FamilyAlbumUploader.AlbumUploadInfoBean();
        info.setFilePath(file.getPath());
        info.setFileName(file.getName());
        info.setPhotoId(cloud.getCloudID() + "/" + folder);
        info.setCategoryId("CheckCatalogActivity");
        info.setCatalogType(3);
        info.setCloudID(cloud.getCloudID());
        info.setPhotoType("5");
        info.setTargetName(cloud.getCloudName());
        // the user allows uploads over mobile data (the test device has no Wi-Fi)
        SharedPrefManager.putBoolean("uoload_setting_flag", true);
        FileUploadUtils.getInstance().startUpload(Collections.singletonList(info));

        // Polls the server listing until the file appears. After that, the name and the size
        // (5000, the local length) are compared.
        TestServer.waitFor(() -> Files.contents(folder).size() == 1);
        JsonArray contents = Files.contents(folder);
        assertEquals("notes.txt", contents.get(0).getAsJsonObject().get("contentName").getAsString());
        assertEquals(5000, contents.get(0).getAsJsonObject().get("contentSize").getAsLong());
        // The upload store must end with exactly one finished record, the one for this upload,
        // kept after completion.
        TestServer.waitFor(() -> UploadManager.getInstance().getFinished().size() == 1);
    }
}
