/*
 * Describes one unpacked 2D animation model on disk and builds its file paths from a base
 * directory and an id. The directory string is joined to file names by plain concatenation, so it
 * must end with a separator, as the "/"-terminated path set by ResourceManager.loadResource does.
 * Frame images are listed from the "frame" subfolder and other assets from the base folder. Both
 * lists are sorted absolute paths, or null when nothing is found, and isComplete checks that
 * assets and the dialog and title images are present.
 */
package org.opencv.admin.photo.resource;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

import org.opencv.admin.util.PNSLoger;

/**
 * 动画效果使用到的资源信息
 */

public class Resource2D {
    public static final String FRAME_DIR = "frame" ;

    public static final String TYPE_SPRITE2D = "sprite2d";
    public static final String TYPE_SCAN = "scan";
    public static final String TYPE_HEMA = "hema";

    public static final String PREFIX_DIALOG = "dialog_" ;
    public static final String PREFIX_TITLE = "title_" ;
    public static final String CONFIG_FILE = "info.conf" ;
    private static final String LOG_TAG = "res2d" ;

    private String relativeId ;
    private String type ;
    private String dir ;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    /**
     * True only for the three TYPE_ constants; calling equals on the constant makes a null type
     * return false rather than throw.
     */
    public static boolean isValidType(String type) {
        return TYPE_SPRITE2D.equals(type) || TYPE_SCAN.equals(type) || TYPE_HEMA.equals(type) ;
    }

    /**
     * With dir "/m/beach/" and relativeId "b1" this gives "/m/beach/dialog_b1.png"; the title, jpg
     * and border paths follow the same pattern.
     */
    public String getDialogPath() {
        return dir + PREFIX_DIALOG + relativeId + ResourceManager.PNG_EXT ;
    }

    public String getTitlePath() {
        return dir + PREFIX_TITLE + relativeId + ResourceManager.PNG_EXT ;
    }

    public String getJpgPath() {
        return dir + relativeId + ResourceManager.JPG_EXT;
    }

    public String getBorderPath() {
        return dir + relativeId + "_border" + ResourceManager.PNG_EXT;
    }

    public String[] getFrameFiles() {
        return listFrameFiles();
    }

    //frame list
    public String[] listFrameFiles() {
        String[] list = null ;
        // Builds "<dir>frame/"; listFiles returns null when that folder is missing or is not a
        // directory, which leaves list null.
        String frameDir = dir + FRAME_DIR + "/" ;
        File sceneDir = new File(frameDir);
        File[] files = sceneDir.listFiles();
        if(files != null && files.length > 0){
            list = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                list[i] = files[i].getAbsolutePath();
            }
        }

        if (list != null) {
            // Natural String order on the full paths, so "f10.png" comes before "f2.png"; frame
            // order therefore depends on how the files are named.
            Arrays.sort(list, null);
        }
        return list;
    }

    //asset list
    public  String[] listAssetFiles() {
        String[] list = null ;
        File sceneDir = new File(dir);
        File[] files = sceneDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Skips dialog, title and config entries; subfolders such as "frame" are not
                // filtered and appear in the result.
                return !(filename.startsWith(PREFIX_DIALOG) || filename.startsWith(PREFIX_TITLE) || filename.startsWith(CONFIG_FILE));
            }
        });

        if(files != null && files.length > 0){
            list = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                list[i] = files[i].getAbsolutePath();
            }
        }

        if (list != null) {
            Arrays.sort(list, null);
        }
        return list;
    }

    /**
     * Stops at the first missing piece: no asset entries, then the dialog image, then the title
     * image. The argument only appears in log text, and the checked paths come from the fields.
     */
    public boolean isComplete(String relativeId) {
        if (listAssetFiles() == null || listAssetFiles().length == 0) {
            PNSLoger.d(LOG_TAG, "frame error:" + relativeId);
            return false;
        }

        if (!new File(getDialogPath()).exists()) {
            PNSLoger.mustShowMsg(LOG_TAG, "dialog error" + relativeId + "," + getDialogPath());
            return false;
        }
        if (!new File(getTitlePath()).exists()) {
            PNSLoger.mustShowMsg(LOG_TAG, "artitle error" + relativeId + "," + getTitlePath());
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "ResFor2D{" +
                "type='" + type + '\'' +
                ", dir='" + dir + '\'' +
                ", relativeId='" + relativeId + '\'' +
                '}';
    }
}
