/*
 * Locates and installs animation models under "<storage root>/model". loadResource reads a scene
 * folder's info.conf through readInfoConf and turns it into a Resource2D whose directory and id
 * point at that folder's files; it is static and needs only a Context. installModel is called on
 * the singleton: it copies "<id>.zip" from the app assets into a temp folder and unzips it into
 * "<model dir>/<id>", the layout loadResource then reads. The storage root is the app's external
 * files folder, or the download cache folder when that is unavailable.
 */
package org.opencv.admin.photo.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.opencv.admin.util.PNSLoger;
import org.opencv.admin.util.ZipUtil;

/**
 * 资源管理类：读取模型目录中的资源信息，并从assets安装模型
 */

public class ResourceManager {
    public static final String MODEL_TAG = "ModelDown";
    public static final String CONFIG_FILE = "info.conf";
    /**
     * Property keys looked up in each model's info.conf.
     */
    public static final String KEY_SPRITE_ID = "sprite_id";
    public static final String KEY_VERSION ="version";
    public static final String KEY_TYPE ="type";
    public static final String KEY_SPRITE_NAME ="sprite_name";
    public static final String KEY_LIST ="list";
    public static final String KEY_SPRITE_PIC ="sprite_pic";
    public static final String KEY_SPRITE_NAME_PIC ="sprite_name_pic";

    public static final String FUDAI_DIR = "fudai";
    public static final String DOWNLOAD_DIR = "download";

    public static final String PNG_EXT = ".png";
    public static final String JPG_EXT = ".jpg";

    private static ResourceManager instance = null;
    private static boolean sFirstLoad = true;
    boolean unpackEnabled = true;
    private volatile boolean downloading;
    private final Context context;
    HashMap<String ,Object> cache = new HashMap<>();

    List<ResourceData> localResources = new ArrayList<ResourceData>();
    List<ResourceData> downloadQueue = new ArrayList<ResourceData>();
    List<ResourceData> failedResources = new ArrayList<ResourceData>();

    private ResourceManager(Context ctx) {
        this.context = ctx ;
    }

    /**
     * Creates one shared instance on the first call; later calls return it and ignore their
     * context argument.
     */
    public static synchronized  ResourceManager getInstance(Context context) {
        if (null == instance) {
            instance = new ResourceManager(context);
        }

        return instance;
    }

    public static Resource2D loadResource(Context ctx, String scene) {
        String sceneId = null;
        Resource2D res2D = null;
        // For scene "beach" this is "<storage root>/model/beach/", and Resource2D's path
        // concatenation relies on the trailing slash.
        String rootPath = getModelDir(ctx) + "/" + scene + "/";

        File configFile = new File(rootPath);
        ResourceData rd = readInfoConf(configFile);
        // A null result from readInfoConf, such as a missing or unreadable info.conf, makes this
        // method return null.
        if (null != rd) {
            sceneId = rd.getSpriteId();
            res2D = new Resource2D();
            res2D.setRelativeId(sceneId);
            res2D.setDir(rootPath);
        }

        return res2D;
    }

    private static ResourceData readInfoConf(File dir) {
        File fInfo = new File(dir, CONFIG_FILE);
        Properties properties = new Properties();
        try {
            // Any failure here, including a missing file, is caught below, logged with the
            // directory path, and turns into a null return.
            properties.load(new FileInputStream(fInfo));
            ResourceData sceneData = new ResourceData();

            //info property
            sceneData.setSpiritId(dir.getName());
            sceneData.setSpriteId(properties.getProperty(KEY_SPRITE_ID));
            sceneData.setResourceRevision(properties.getProperty(KEY_VERSION));
            sceneData.setSpiritName(properties.getProperty(KEY_SPRITE_NAME));
            sceneData.setSpiritType(properties.getProperty(KEY_TYPE));

            return sceneData;
        } catch (Exception e) {
            PNSLoger.mustShowMsg("", "loadloacal error:" + dir.getAbsolutePath());
        }

        return null;

    }

    public static String getModelDir(Context ctx) {
        return getStorageRoot(ctx) + File.separator + "model";
    }

    private static String getStorageRoot(Context ctx) {
        // getExternalFilesDir can return null when shared storage is unavailable, hence the
        // fallback.
        String path = ((ctx.getExternalFilesDir(null) == null) ? (Environment.getDownloadCacheDirectory()
                .getAbsolutePath()) : (ctx.getExternalFilesDir(null).getAbsolutePath()));
        return path;
    }

    private void copyAssetZip(String modelName){
        FileOutputStream fos = null;
        InputStream fis = null;

        modelName = modelName+".zip";
        byte[] buff = new byte[1024];
        try {

            if (!new File(getModelDir(this.context)+"tmp/").exists()){
                new File(getModelDir(this.context)+"tmp/").mkdirs();
            }
            // The zip is written to the model dir string with "tmp/" appended, the same path
            // installModel later passes to unzip.
            fos = new FileOutputStream(new File(getModelDir(this.context)+"tmp/" , modelName));
            AssetManager asset = instance.context.getResources().getAssets();

            fis = asset.open(modelName);
            fis.available();

            int ch;
            // Writes only the ch bytes actually read, so the final partial buffer is copied
            // exactly.
            while ((ch = fis.read(buff)) != -1) {
                fos.write(buff, 0, ch);
            }
            fos.flush();
        }catch (Exception e){
            PNSLoger.mustShowMsg(MODEL_TAG,"cperror:"+e);
        }finally {
            // Each stream is closed in its own try, so a failure while closing one still lets the
            // other close.
            if (fos != null) try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fis != null) try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
    public boolean installModel(String modelId){
        // Copy errors are only logged inside copyAssetZip, so unzip runs regardless and its result
        // alone decides the return value.
        copyAssetZip(modelId);
        return ZipUtil.unzip(getModelDir(this.context)+"tmp/"+modelId+".zip",getModelDir(this.context)+"/"+modelId);
    }

}
