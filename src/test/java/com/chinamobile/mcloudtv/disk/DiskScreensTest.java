/*
 * Smoke test that opens each listed screen through Robolectric's full activity setup and checks
 * that its content frame received a layout. A test-server login and a current family cloud with ID
 * F1 come first. Screens that need extras get intents built from small beans, and the rest get an
 * empty intent. Failures are collected instead of thrown, so one run reports every failing screen
 * at once in a single AssertionError.
 */
package com.chinamobile.mcloudtv.disk;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.activity.ChooseTemplateActivity;
import com.chinamobile.mcloudtv.phone.activity.CreateMovieActivity;
import com.chinamobile.mcloudtv.phone.activity.MovieAlbumActivity;
import com.chinamobile.mcloudtv.phone.activity.PhotoGrashSavePhotoActivity;
import com.chinamobile.mcloudtv.phone.activity.PhotoGrashSettingActivity;
import com.chinamobile.mcloudtv.phone.activity.PictureProduceWayActivity;
import com.chinamobile.mcloudtv.phone.activity.TemplateSelectPictureActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.d.lib.aster.bean.MovieBean;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.CloudFile;
import com.peltetec.bean.GroupAuthCloudDisk;
import com.peltetec.ui.cloud.CloudDiskActivity;
import com.peltetec.ui.cloud.addCloudDisk.AddCloudDiskActivity;
import com.peltetec.ui.cloud.addHardCloudDisk.AddHardActivity;
import com.peltetec.ui.cloud.addHardCloudDisk.QnapActivity;
import com.peltetec.ui.cloud.cloudDiskFileListActivity.CloudDiskFileListActivity;
import com.peltetec.ui.cloud.heAlbum.HeAlbumActivity;
import com.peltetec.ui.cloud.targetCloudDisk.TargetCloudDiskActivity;
import com.peltetec.ui.other.BuyActivity;
import com.peltetec.ui.other.CaptureActivity;
import com.peltetec.ui.other.SpecificationActivity;
import com.peltetec.ui.task.TaskActivity;
import com.peltetec.ui.task.taskDetail.TaskDetailActivity;
import com.peltetec.ui.web.WebActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiskScreensTest {

    @Test
    public void everyDiskScreenOpensWithItsLayout() {
        TestServer.login("13800000001");
        FamilyCloud cloud = new FamilyCloud();
        cloud.setCloudID("F1");
        // The current family cloud is set before any activity is created.
        CommonUtil.setFamilyCloud(cloud);
        Context app = RuntimeEnvironment.getApplication();
        GroupAuthCloudDisk type = new GroupAuthCloudDisk("box", "", "");
        // The box type with code hdRayBox is the extra for both AddHardActivity and QnapActivity.
        type.setCloudCode("hdRayBox");
        AuthCloudDisk disk = new AuthCloudDisk();
        disk.setCloudCode("baidu");
        disk.setCloudTokenId("D1");
        CloudFile file = new CloudFile();
        file.setId("P1");
        ArrayList<CloudFile> files = new ArrayList<>(Collections.singletonList(file));
        MovieBean.TemplateModel template = new MovieBean.TemplateModel();
        template.id = "T1";
        template.maxImagesNum = "6";

        // LinkedHashMap keeps insertion order, so screens open and failures are reported in the
        // listed order.
        Map<Class<? extends Activity>, Intent> screens = new LinkedHashMap<>();
        screens.put(CloudDiskActivity.class, null);
        screens.put(AddCloudDiskActivity.class, null);
        screens.put(AddHardActivity.class, new Intent().putExtra(AddHardActivity.TAG, type));
        screens.put(QnapActivity.class, new Intent().putExtra(QnapActivity.TAG, type));
        screens.put(CloudDiskFileListActivity.class, new Intent().putExtra("AuthCloudDisk", disk));
        // The same disk is passed as both start and target, with one selected file and flag "0".
        screens.put(HeAlbumActivity.class, new Intent().putExtra("StartCloudDisk", disk).putExtra("TargetCloudDisk", disk)
                .putExtra("SelectFiles", files).putExtra("flag", "0"));
        screens.put(TargetCloudDiskActivity.class, new Intent().putExtra("StartCloudDisk", disk).putExtra("TargetCloudDisk", disk)
                .putExtra("SelectFiles", files).putExtra("flag", "0"));
        screens.put(TaskActivity.class, null);
        screens.put(TaskDetailActivity.class, null);
        screens.put(BuyActivity.class, null);
        screens.put(SpecificationActivity.class, null);
        screens.put(WebActivity.class, null);
        // One template list is shared by the template chooser and the picture selection screen.
        ArrayList<MovieBean.TemplateModel> templates = new ArrayList<>(Collections.singletonList(template));
        screens.put(ChooseTemplateActivity.class, new Intent().putExtra(ChooseTemplateActivity.MOVIE_LIST, templates));
        screens.put(TemplateSelectPictureActivity.class, new Intent()
                .putExtra(TemplateSelectPictureActivity.CHOOSE_TEMPLATE, templates));
        screens.put(CreateMovieActivity.class, new Intent().putExtra("template_model", template)
                .putStringArrayListExtra("picture_list", new ArrayList<>(Collections.singletonList("/sdcard/a.jpg"))));
        screens.put(PictureProduceWayActivity.class, null);
        screens.put(PhotoGrashSettingActivity.class, null);
        screens.put(PhotoGrashSavePhotoActivity.class, null);
        screens.put(MovieAlbumActivity.class, null);
        screens.put(CaptureActivity.class, null);
        StringBuilder failed = new StringBuilder();
        for (Map.Entry<Class<? extends Activity>, Intent> e : screens.entrySet()) {
            // A null value stands for no extras and is replaced with an empty intent.
            Intent intent = e.getValue() == null ? new Intent() : e.getValue();
            intent.setClass(app, e.getKey());
            try {
                // setup() runs the activity through its normal lifecycle up to a resumed, visible
                // state.
                Activity a = Robolectric.buildActivity(e.getKey(), intent).setup().get();
                // android.R.id.content is the frame that setContentView fills, so child 0 is the
                // inflated layout root.
                ViewGroup content = a.findViewById(android.R.id.content);
                assertNotNull(e.getKey().getName(), content.getChildAt(0));
            } catch (Throwable t) {
                ScreenFailures.append(failed, e.getKey().getName(), t);
            }
        }
        // Throws only if at least one screen failed, carrying every recorded failure.
        if (failed.length() > 0) throw new AssertionError(failed.toString());
    }
}
