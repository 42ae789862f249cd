/*
 * A response for an image upload, with its own code and message strings and a nested AiAlbumImage
 * that holds an imageId. Every setter returns the object it was called on.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

public class UploadImageRsp extends BaseRsp {

    private String code;

    private String message;

    private AiAlbumImage aiAlbumImage;

    public String getCode() {
        return code;
    }

    /**
     * Returning this lets the setters be chained in one expression, for example new
     * UploadImageRsp().setCode(c).setMessage(m).setAiAlbumImage(img).
     */
    public UploadImageRsp setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public UploadImageRsp setMessage(String message) {
        this.message = message;
        return this;
    }

    public AiAlbumImage getAiAlbumImage() {
        return aiAlbumImage;
    }

    public UploadImageRsp setAiAlbumImage(AiAlbumImage aiAlbumImage) {
        this.aiAlbumImage = aiAlbumImage;
        return this;
    }

    /**
     * Holds only imageId, and its setter also returns this so it can be chained.
     */
    public static class AiAlbumImage {
        private String imageId;

        public String getImageId() {
            return imageId;
        }

        public AiAlbumImage setImageId(String imageId) {
            this.imageId = imageId;
            return this;
        }
    }
}
