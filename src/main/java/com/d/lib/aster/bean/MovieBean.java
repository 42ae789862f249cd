package com.d.lib.aster.bean;

import com.d.lib.aster.okhttp3.model.BaseRespModel;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the movie template query: the templates a photo movie can be made from.
 */
public class MovieBean extends BaseRespModel {

    /**
     * Gson leaves this null when the reply has no templateVOs field, so check for null before
     * iterating.
     */
    public List<TemplateModel> templateVOs;

    /**
     * One template. content is the encrypted script that gives the ffmpeg commands, materialUrl
     * the zip of its material (music, frames) at the given version, maxImagesNum how many photos
     * it takes.
     */
    public static class TemplateModel implements Serializable {
        public String id;
        public String name;
        public String coverUrl;
        public String previewUrl;
        public String materialUrl;
        public String version;
        public String content;
        /**
         * This is held as text, so parse it before using it as a photo count.
         */
        public String maxImagesNum;
    }
}
