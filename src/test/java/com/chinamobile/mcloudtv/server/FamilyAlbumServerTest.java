/*
 * Drives one photo through the server's whole album flow using the app's own network service and
 * upload task. A family cloud and an album are created, and a file is uploaded into the album. The
 * file is then listed, downloaded byte for byte and commented on. Each step feeds an ID from its
 * response into the next request (cloud ID, album photo ID, content ID), so the steps must run in
 * this order.
 */
package com.chinamobile.mcloudtv.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.UploadContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.UploadResult;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.json.request.CommentPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.CreateFamilyCloudReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUploadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCommentDetailReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.service.CoreNetService;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.upload.UploadTask;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stand-in server driven through the app's own FamilyAlbumNetService and upload task. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAlbumServerTest {

    private FamilyAlbumNetService service;
    private CommonAccountInfo me;

    @Before
    public void setUp() {
        TestServer.login("13800000011");
        service = CoreNetService.getInstance().getService(FamilyAlbumNetService.class);
        me = CommonUtil.getCommonAccountInfo();
    }

    @Test
    public void photoUploadedToANewAlbumIsListedDownloadedAndCommented() throws Exception {
        CreateFamilyCloudReq cloudReq = new CreateFamilyCloudReq();
        cloudReq.setCommonAccountInfo(me);
        cloudReq.setFamilyCloudName("Home");
        // toBlocking().first() blocks until the observable emits its first response. The new
        // cloud's ID scopes the album, upload and listing requests below.
        String cloudID = service.createFamilyCloud(cloudReq).toBlocking().first().getCloudID();
        CreateCloudPhotoReq albumReq = new CreateCloudPhotoReq();
        albumReq.setCommonAccountInfo(me);
        albumReq.setCloudID(cloudID);
        albumReq.setPhotoName("Trip");
        // The album is identified by a photo ID, which serves as the upload path and later as the
        // catalog ID when listing.
        String photoID = service.createCloudPhoto(albumReq).toBlocking().first().getPhotoID();

        // Nine arbitrary bytes are written to a file in the app's cache directory. The declared
        // content size is taken from the same array, so the two agree.
        byte[] photo = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, 5, (byte) 0xff, (byte) 0xd9};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        Files.write(file.toPath(), photo);
        UploadContentInfo info = new UploadContentInfo();
        info.setContentName(file.getName());
        info.setContentSize(photo.length);
        GetUploadFileURLReq uploadReq = new GetUploadFileURLReq();
        uploadReq.setCommonAccountInfo(me);
        uploadReq.setCloudID(cloudID);
        uploadReq.setPath(photoID);
        uploadReq.setUploadContentList(Collections.singletonList(info));
        // The server answers with a redirection URL and a task ID, which are handed to the upload
        // task to send the file.
        UploadResult upload = service.getUploadFileUrl(uploadReq).toBlocking().first().getUploadResult();
        UploadInfoBean bean = new UploadInfoBean();
        bean.setUrl(upload.getRedirectionUrl());
        bean.setTaskId(upload.getUploadTaskID());
        bean.setFilePath(file.getPath());
        bean.setIsNeedUpload(true);
        // run() is called directly on the test thread, not handed to a thread or executor.
        new UploadTask(bean).run();

        QueryContentListReq listReq = new QueryContentListReq();
        listReq.setCommonAccountInfo(me);
        listReq.setCloudID(cloudID);
        listReq.setCatalogID(photoID);
        List<CloudContent> listed = service.queryContentList(listReq).toBlocking().first().getCloudContentList();
        // Exactly one entry is expected, since the album is new and holds only the file just
        // uploaded.
        assertEquals(1, listed.size());
        assertEquals("beach.jpg", listed.get(0).getContentName());

        GetDownloadFileURLReq downReq = new GetDownloadFileURLReq();
        downReq.setCommonAccountInfo(me);
        downReq.setContentID(listed.get(0).getContentID());
        GetDownloadFileURLRsp down = service.getDownloadFileUrl(downReq).toBlocking().first();
        assertEquals(listed.get(0).getContentID(), down.getContentId());
        try (InputStream in = new URL(down.getDownloadURL()).openStream()) {
            // The buffer is one byte larger than the photo so surplus bytes are caught. Reading
            // stops when read returns 0 or -1, and once the buffer is full the remaining length is
            // 0. A 10-byte reply therefore leaves n at 10, and the comparison with the 9-byte
            // photo fails.
            byte[] got = new byte[photo.length + 1];
            int n = 0;
            for (int r; (r = in.read(got, n, got.length - n)) > 0; ) n += r;
            assertArrayEquals(photo, java.util.Arrays.copyOf(got, n));
        }

        CommentPhotoReq commentReq = new CommentPhotoReq();
        commentReq.setCommonAccountInfo(me);
        commentReq.setContentID(down.getContentId());
        commentReq.setPhotoID(photoID);
        commentReq.setComment("lovely");
        // A result code of "0" is taken as success.
        assertEquals("0", service.commentPhoto(commentReq).toBlocking().first().getResult().getResultCode());
        QueryCommentDetailReq commentsReq = new QueryCommentDetailReq();
        commentsReq.setCommonAccountInfo(me);
        commentsReq.setContentID(down.getContentId());
        // The comment is read back as the first comment detail of the same content.
        assertEquals("lovely", service.queryCommentDetail(commentsReq).toBlocking().first().getCommentDetails().get(0).getComment());
    }
}
