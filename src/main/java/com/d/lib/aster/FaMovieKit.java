/*
 * Builds album movies from server templates. init stores the app Context in a static field and
 * sets up the network client and FFmpeg; every later call reads that field, so init must run
 * first. Template metadata is fetched from the server. Each template's material zip is then
 * downloaded or reused, based on a version and file record kept in Preferences. Source pictures
 * are fetched one at a time into a workSpace folder and checked as decodable images, and FFmpegCmd
 * then renders the movie from the template.
 */
package com.d.lib.aster;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.chinamobile.mcloudtv.base.Constant;
import com.d.lib.aster.aster.base.Params;
import com.d.lib.aster.aster.callback.SimpleCallback;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.net.AppAsterModule;
import com.d.lib.aster.net.Aster;
import com.d.lib.aster.utils.AlbumDownloadUtil;
import com.d.lib.aster.utils.AlbumErrorCode;
import com.d.lib.aster.utils.ConvertVideoCallback;
import com.d.lib.aster.utils.DownloadPicListener;
import com.d.lib.aster.utils.FFmpegCmd;
import com.d.lib.aster.utils.FileUtils;
import com.d.lib.aster.utils.MaterialCallback;
import com.d.lib.aster.utils.SingleMovieCallback;
import com.d.lib.aster.utils.preference.Preferences;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FaMovieKit {
    /**
     * Set only by init and passed to every download and render call, so it is null until init has
     * run.
     */
    public static Context mContext;

    public static void init(Context context){
        mContext=context;
        Aster.init(context, new AppAsterModule());
        RxFFmpegInvoke.getInstance().setDebug(true);

    }

    public static void getMovieMaterial(final MaterialCallback callback) {
        String url = Constant.SERVER + "albumApi/album/sdk/template/queryList";
        Params params = new Params(url);
        Aster.get(params.rtp)
                .headers(AppAsterModule.getOnHeadInterceptorMovie(params))
                .request(new SimpleCallback<MovieBean>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onSuccess(MovieBean movieBean) {
                        // Only a non-null body with statusCode 200 counts as success; any other
                        // code, or a null body, is reported exactly like a transport error,
                        // including the SingleMovieCallback failure code.
                        if (movieBean != null && movieBean.statusCode == 200) {
                            callback.onSuccess(movieBean);
                        } else {
                            callback.onFail();
                            SingleMovieCallback.getInstance().onCreateFail(AlbumErrorCode.AlbumMovieErrorCode_RequestTemplatesFail);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFail();
                        SingleMovieCallback.getInstance().onCreateFail(AlbumErrorCode.AlbumMovieErrorCode_RequestTemplatesFail);
                    }
                });
    }

    /**
     * Preferences keep three facts per template: the downloaded version under id+"_version", the
     * material directory path under id, and the list of expected files as a string set keyed by
     * that path. The checks run in order, and only when all pass is the download skipped. For
     * example, stored version "2" against model version "3" takes the second branch: it deletes
     * the old directory and downloads again.
     */
    public static void downloadMaterial(MovieBean.TemplateModel templateModel, AlbumDownloadUtil.OnDownloadListener onDownloadListener){
        if (Preferences.getIns(mContext).getValue(templateModel.id+"_version").equals("")){
            //没下载过素材，第一次下载
            Log.i("albumMovie","没下载过素材，第一次下载");
            // On a first download there is no stored path yet, so the default location under
            // external storage is cleared instead.
            FileUtils.deleteDirectory(Environment.getExternalStorageDirectory().toString()+"/albumMovie"+"/"+templateModel.id+"/material");
            AlbumDownloadUtil.get().download(mContext, templateModel.materialUrl, templateModel.id,"album_movie_1.zip",templateModel.version, onDownloadListener);
        }else if (!Preferences.getIns(mContext).getValue(templateModel.id+"_version").equals(templateModel.version)){
            //有新的版本，删除原来的重新下载
            Log.i("albumMovie","有新的版本，删除原来的重新下载");
            FileUtils.deleteDirectory(Preferences.getIns(mContext).getValue(templateModel.id));
            AlbumDownloadUtil.get().download(mContext, templateModel.materialUrl, templateModel.id,"album_movie_1.zip",templateModel.version, onDownloadListener);
        }else if (!FileUtils.exists(Preferences.getIns(mContext).getValue(templateModel.id))){
            //下载过，路径下不存在，重新下载
            Log.i("albumMovie","下载过，路径下不存在，重新下载");
            AlbumDownloadUtil.get().download(mContext, templateModel.materialUrl, templateModel.id,"album_movie_1.zip",templateModel.version, onDownloadListener);
        }else if (!FileUtils.isAllFileExist(new ArrayList<String>(Preferences.getIns(mContext).getStringSet(Preferences.getIns(mContext).getValue(templateModel.id))))){
            //下载过，路径下存在，但缺失文件，重新下载
            Log.i("albumMovie","下载过，路径下存在，但缺失文件，重新下载");
            AlbumDownloadUtil.get().download(mContext, templateModel.materialUrl, templateModel.id,"album_movie_1.zip",templateModel.version, onDownloadListener);
        }else {
            //下载过，且素材存在，无需处理
            Log.i("albumMovie","下载过，且素材存在，无需处理");
            // Called synchronously, before this method returns, while every other branch reports
            // later through the downloader.
            onDownloadListener.onDownloadSuccess();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void createMovie(MovieBean.TemplateModel model, String outFileName, ConvertVideoCallback convertVideoCallback) {
        // The shared singleton is configured through chained setters, so the context, callback,
        // output name and template must all be set before convertVideoWithVideoConfig starts the
        // render.
        FFmpegCmd.getInstance()
                .setContext(mContext)
                .setConvertVideoCallback(convertVideoCallback)
                .setOutFileName(outFileName)
                .setTemplateModel(model)
                .convertVideoWithVideoConfig();
    }

    public static void cancelConvertTask() {
        // Acts on the same singleton, so it stops whichever conversion createMovie last started.
        FFmpegCmd.getInstance().exit();
    }

    public static void downloadPic(List<String> picUrlList, DownloadPicListener downloadPicListener) {
        // Clearing workSpace first means the later image check sees only pictures from this batch.
        FileUtils.deleteDirectory(Environment.getExternalStorageDirectory().toString()+"/albumMovie"+"/workSpace");
        //直接放入图片地址队列
        final ConcurrentLinkedQueue<String> mUploadQueue = new ConcurrentLinkedQueue<String>();
        for (String pic : picUrlList
                ) {
            mUploadQueue.offer(pic);
        }
        downloadQueue(mUploadQueue,downloadPicListener);

    }

    /**
     * Takes one URL per call and calls itself again from the success callback, so downloads run
     * strictly one after another, and the shared queue is the only record of progress. Each file
     * is named after the current time in milliseconds.
     */
    public static void downloadQueue(final ConcurrentLinkedQueue<String> mUploadQueue, DownloadPicListener downloadPicListener) {
            AlbumDownloadUtil.get().downloadPic(mContext, mUploadQueue.poll(), "workSpace", System.currentTimeMillis() + "" + ".jpg",new AlbumDownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            //判断是否下载结束
                            if (mUploadQueue.isEmpty()) {
                                //若为空，则检测所有素材是否完好
                                for (File file : new File(Environment.getExternalStorageDirectory().toString() + "/albumMovie" + "/workSpace").listFiles()){
                                    // After the last download, every file in workSpace is decoded.
                                    // A file that is not a readable image gives no bitmap, so
                                    // getWidth throws; that is caught and reported as a failure,
                                    // and the first bad file ends the check.
                                    Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(file.getPath());
                                    try {
                                        bitmap.getWidth();
                                    }catch (Exception e){
                                        downloadPicListener.downloadFail();
                                        return;
                                    }

                                }
                                Log.i("albumMovie", "所有图片下载完成");
                                downloadPicListener.downloadComplete();
                                return;
                            }
                            // Pictures remain, so the next URL is started only after this one has
                            // finished.
                            downloadQueue(mUploadQueue,downloadPicListener);
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadFailed() {
                            // One failed picture aborts the whole batch: workSpace is wiped and
                            // the remaining queued URLs are never fetched.
                            FileUtils.deleteDirectory(Environment.getExternalStorageDirectory().toString()+"/albumMovie"+"/workSpace");
                            downloadPicListener.downloadFail();
                            Log.i("albumMovie","下载失败");                        }
                    });
    }

}
