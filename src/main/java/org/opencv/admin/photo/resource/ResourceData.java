/*
 * Holds the description of one model resource: its identity (ids, type, name) and its download
 * metadata (url, type, revision, size, checksum). The fields are package-private.
 * ResourceManager.readInfoConf fills only the id, revision, name and type fields from info.conf,
 * leaving url, size, checksum and resource type at their defaults.
 */
package org.opencv.admin.photo.resource;

/**
 * 资源基础数据
 */

public class ResourceData {
    public static final String TYPE_COMMON = "common";
    public static final String TYPE_3D = "3D";

    /**
     * Set by readInfoConf to the model's directory name, while spriteId comes from the sprite_id
     * key in info.conf.
     */
    String spiritId;
    String spriteId;
    String spiritType;
    String spiritName;

    String resourceUrl;
    String resourceType;
    /**
     * Filled from the version key of info.conf.
     */
    String resourceRevision;
    float resourceSize;
    String resourceMd5;

    public String getSpriteId() {
        return spriteId;
    }

    public void setSpriteId(String spriteId) {
        this.spriteId = spriteId;
    }

    public String getSpiritType() {
        return spiritType;
    }

    public void setSpiritType(String spiritType) {
        this.spiritType = spiritType;
    }

    public String getSpiritId() {
        return spiritId;
    }

    public void setSpiritId(String spiritId) {
        this.spiritId = spiritId;
    }

    public String getSpiritName() {
        return spiritName;
    }

    public void setSpiritName(String spiritName) {
        this.spiritName = spiritName;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceRevision() {
        return resourceRevision;
    }

    public void setResourceRevision(String resourceRevision) {
        this.resourceRevision = resourceRevision;
    }

    public float getResourceSize() {
        return resourceSize;
    }

    public void setResourceSize(float resourceSize) {
        this.resourceSize = resourceSize;
    }

    public String getResourceMd5() {
        return resourceMd5;
    }

    public void setResourceMd5(String resourceMd5) {
        this.resourceMd5 = resourceMd5;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public String toString() {
        return "ResourceData{" +
                "spiritId='" + spiritId + '\'' +
                ", spiritName='" + spiritName + '\'' +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", resourceRevision='" + resourceRevision + '\'' +
                ", resourceSize='" + resourceSize + '\'' +
                ", recourceMD5='" + resourceMd5 + '\'' +
                ", resourceType='" + resourceType + '\'' +
                '}';
    }
}
