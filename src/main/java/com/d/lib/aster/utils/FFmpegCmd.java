/*
 * Turns an encrypted per-template script into a list of ffmpeg command lines and runs them one
 * after another on a single background thread, then copies the produced mp4 into the template
 * folder and records it in the MediaStore. Callers fill the singleton through the chained setters
 * (context, template model, callback, output name) and then call convertVideoWithVideoConfig. That
 * call reads the workspace and template folder from Preferences, passes the workspace file names
 * to the script as JSON config, and blocks until the worker ends. The worker reports progress as
 * the fraction of commands done, and reports success or failure through ConvertVideoCallback. exit
 * cancels the task, stops ffmpeg and deletes the workspace, and the shared isFinishing flag mutes
 * progress and in-worker failure callbacks after a successful cancel.
 */
package com.d.lib.aster.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.preference.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * ffmpeg命令类
 */

public class FFmpegCmd {

    public static final String TAG = "FFmpegCmd";

    /**
     * One thread, so submitted conversions run one at a time in submission order.
     */
    private ExecutorService runnableService = Executors.newFixedThreadPool(1);
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FFmpegCmd INSTANCE;

    private Context context;
    private MovieBean.TemplateModel templateModel;
    private ConvertVideoCallback convertVideoCallback;
    private String outFileName;

    /**
     * Written by exit or execute on the calling thread and read by the worker thread, hence
     * volatile; true only after cancel succeeded.
     */
    private volatile boolean isFinishing;
    private String workSpace;
    /**
     * Parent folder of the template file whose path Preferences stores under the template id; the
     * finished mp4 is copied here.
     */
    private String templatePath;    //视频输出路径
    private List<String> imageUrlList;
    /**
     * Handle of the last submitted task; null until the first execute, which exit checks for.
     */
    private Future<Boolean> callable;

    public Context getContext() {
        return context;
    }

    public FFmpegCmd setContext(Context context) {
        this.context = context;
        return this;
    }

    public MovieBean.TemplateModel getTemplateModel() {
        return templateModel;
    }

    public FFmpegCmd setTemplateModel(MovieBean.TemplateModel templateModel) {
        this.templateModel = templateModel;
        return this;
    }

    public ConvertVideoCallback getConvertVideoCallback() {
        return convertVideoCallback;
    }

    public FFmpegCmd setConvertVideoCallback(ConvertVideoCallback convertVideoCallback) {
        this.convertVideoCallback = convertVideoCallback;
        return this;
    }

    public String getOutFileName() {
        return outFileName;
    }

    public FFmpegCmd setOutFileName(String outFileName) {
        this.outFileName = outFileName;
        return this;
    }

    public static FFmpegCmd getInstance(){
        if(INSTANCE == null ){
            synchronized(FFmpegCmd.class){
                if(INSTANCE == null ){
                    INSTANCE = new FFmpegCmd();
                }
            }
        }
        return INSTANCE;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private ArrayList<ArrayList<String>> getFFmpegCmdFromJS() {
        //解密 调用js脚本
        ArrayList<ArrayList<String>> ffmpegCmds = new ArrayList<ArrayList<String>>();
        // content holds the encrypted script; the decrypted script is given generateConfig's JSON
        // and must return a JSON array of command strings.
        String encryptPassword = templateModel.content;
        String key = "1234567890ABCDEF";
        String jsScript = AesUtil.decrypt(encryptPassword, key);

        String jsCmd = ScriptsUtil.callScriptFunction(jsScript, generateConfig());
        Gson gson = new Gson();
        JsonParser jsonParser = new JsonParser();
        JsonElement element=jsonParser.parse(jsCmd);
        // Each array element becomes one command and blank elements are skipped, e.g. ["-i a.jpg
        // b.mp4", ""] yields one command: ffmpeg, -i, a.jpg, b.mp4.
        JsonArray jsonElements = element.isJsonArray()?element.getAsJsonArray():null;
        Iterator<JsonElement> iterator = jsonElements.iterator();
        while (iterator.hasNext()){
            JsonElement json = iterator.next();
            //转成string。
            String result = json.getAsString();
            if(!StringUtil.isBlank(result)) {
                Log.i(TAG,"getFFmpegCmdFromJS:"+result);
                ffmpegCmds.add(partitionCommandLineNew(result));
            }
        }

        return ffmpegCmds;
    }

    private String generateConfig(){
        // The keys are the names the script reads; images holds bare file names relative to
        // workSpace, not full paths.
        Map<String , Object> config = new HashMap<>();
        config.put("workSpace",workSpace);
        config.put("templatePath",templatePath);
        config.put("images",imageUrlList);
        config.put("outFileName",outFileName);
        Gson gson = new Gson();
        String json = !(gson instanceof Gson) ? gson.toJson(config) : GsonInstrumentation.toJson(gson, config);
        Log.i(TAG,json);
        return json;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void convertVideoWithVideoConfig() {
        // initParams must run first because the config and the worker read workSpace, templatePath
        // and imageUrlList; the whole call blocks until the worker finishes.
        initParams();
        execute(getFFmpegCmdFromJS(),convertVideoCallback);
    }

    private void initParams(){
        workSpace = Preferences.getIns(context).getValue("workSpace");
        templatePath = new File(Preferences.getIns(context).getValue(templateModel.id)).getParent();

        File workDir = new File(workSpace);
        imageUrlList = new ArrayList<>();
        // A missing workspace leaves the list empty rather than null, so the config carries an
        // empty images array.
        if (workDir.exists() && workDir.length() != 0) {
            for (File file : workDir.listFiles()) {
                imageUrlList.add(file.getName());
            }
        }
    }

    private void execute(ArrayList<ArrayList<String>> commands, ConvertVideoCallback callback) {

        callable = runnableService.submit(new ExecuteCallable(commands, callback));

        try {
            // Cleared for each run so an earlier exit does not keep muting this run's callbacks.
            isFinishing = false;
            // call reports its own failures and returns false without throwing, so
            // ExecutionException comes only from an unchecked exception in the worker, and
            // CancellationException from exit cancelling the future.
            callable.get();
        } catch (InterruptedException e) {
            // Interruption of the waiting thread is only logged; no callback is made.
            e.printStackTrace();
        }catch (ExecutionException e){
            e.printStackTrace();
            callback.onCreateFail(AlbumErrorCode.AlbumMovieErrorCode_InterError);
        } catch (CancellationException e) {
            callback.onCancel();
            e.printStackTrace();
        }
    }

    /**
     * 生成视频记录
     */
    public static ContentValues getVideoContentValues(Context context, File file, long currentTime) {
        // All three dates take the same timestamp, and SIZE reads the file's current length, so
        // the file must already exist.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, currentTime);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTime);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTime);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    private boolean runCommand(String[] command, int index, int commandLength){
        // A one-element array lets the anonymous subscriber set the flag; it is read as soon as
        // runCommand returns.
        final boolean[] failed = {false};
        RxFFmpegInvoke.getInstance().runCommand(command, new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                Log.i(TAG, "progress:"+progress);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String message) {
                failed[0] = true;
            }
        });
        return !failed[0];
    }

    private void calculateProgress(double dealNum, double total) {
        //进度条比例计算
        int probar = (int)(dealNum / total * 100);
        if(!isFinishing) { // 如果在关闭状态下返回的信息，不会做处理
            convertVideoCallback.onProgress(probar);
        }
    }

    public void exit() {
        if (callable == null) {
            return;
        }
        // cancel(true) interrupts the worker, which checks only between commands, so ffmpeg's exit
        // is what stops the command in progress; the result is false if the task had already
        // completed.
        isFinishing = callable.cancel(true);
        RxFFmpegInvoke.getInstance().exit();
        Log.i(TAG , "callable quit " + isFinishing);
        FileUtils.deleteDirectory(workSpace);
    }

    /**
     * Inner class that reads the outer workSpace, templatePath, outFileName and context directly,
     * so these must not change while it runs.
     */
    class ExecuteCallable implements Callable<Boolean>{
        ArrayList<ArrayList<String>> commands;
        ConvertVideoCallback convertVideoCallback;

        ExecuteCallable(ArrayList<ArrayList<String>> commands ,ConvertVideoCallback convertVideoCallback){
            this.convertVideoCallback = convertVideoCallback;
            this.commands = commands;

        }

        @Override
        public Boolean call() {
            calculateProgress(0,commands.size());
            for(int i = 0; i < commands.size(); i++) {
                // interrupted() also clears the flag; returning false here produces no callback.
                if(Thread.interrupted()) {
                    return false;
                }
                String[] com = commands.get(i).toArray(new String[0]);
              	Log.d(TAG,"command:"+getStrFromCommandArr(com)+" is Running...");
              	if (!runCommand(com, i, commands.size())) {
              	    if (!isFinishing) { // 关闭状态下的失败不回调
              	        convertVideoCallback.onCreateFail(AlbumErrorCode.AlbumMovieErrorCode_ConvertError);
              	    }
              	    return false;
              	}
              	Log.d(TAG,"command Finished...");
                // The last command's share is not reported here: 4 commands give 0, 25, 50, 75,
                // and 100 only after the copy and MediaStore insert.
                if( i < commands.size() - 1 ) {
                    calculateProgress(i + 1, commands.size() );
                }
            }
            try {
                // The script is expected to write workSpace/outFileName.mp4; it is copied to
                // templatePath/outFileName.mp4 before the workspace is deleted.
                String outFilePath = FFmpegCmd.this.workSpace.concat("/").concat(FFmpegCmd.this.outFileName).concat(".mp4");
                String templateFilePath = FFmpegCmd.this.templatePath.concat("/").concat(FFmpegCmd.this.outFileName).concat(".mp4");

                //复制到相册模板路径下
                FileUtils.copy(outFilePath, templateFilePath);

                //删除workspace
                FileUtils.deleteDirectory(FFmpegCmd.this.workSpace);

                //保存到相册
                ContentResolver contentResolver = context.getContentResolver();
                ContentValues values = getVideoContentValues(context,
                        new File(FFmpegCmd.this.templatePath.concat("/").concat(FFmpegCmd.this.outFileName).concat(".mp4")), System.currentTimeMillis());
                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                calculateProgress(commands.size(), commands.size());
                convertVideoCallback.onCreateSuccess(templateFilePath);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                if (!isFinishing) { // 关闭状态下的失败不回调
                    convertVideoCallback.onCreateFail(AlbumErrorCode.AlbumMovieErrorCode_FileNotExist);
                }
            }
            return false;
        }
    }

    private String getStrFromCommandArr(String[] cmd) {
        // Joins the arguments with a trailing space after each; used only for logging.
        StringBuffer buf = new StringBuffer();
        for(int i = 0; i < cmd.length; i++) {
            buf.append(cmd[i] + " ");
        }
        return buf.toString();
    }

    private ArrayList<String> partitionCommandLineNew(String allCommand){
        ArrayList<String> paramsList = new ArrayList<String>();
        //先加程序名
        paramsList.add("ffmpeg");
        String[] paramsArray = null;
        //解析命令
        //函数当前分割符对象为空白符
        String pattern = "\\s+";
        // Splits on runs of whitespace with no quoting, so no argument can contain a space; a
        // leading space gives an empty first element, which is dropped below.
        paramsArray = allCommand.split(pattern);
        for (String param:paramsArray){
            if(null!=param && !param.equals("")) {
                paramsList.add(param);
            }
        }
        return paramsList;
    }
}
