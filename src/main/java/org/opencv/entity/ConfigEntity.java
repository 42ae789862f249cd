/*
 * Mutable value holder pairing a file path with a float matchesRatio and a string id, all set
 * together by the constructor and changeable through setters. Nothing is validated, so nulls and
 * any float value are stored as given, and toString prints all three fields.
 */
package org.opencv.entity;

public class ConfigEntity {
    public ConfigEntity(String filePath, float matchesRatio, String id) {
        this.filePath = filePath;
        this.matchesRatio = matchesRatio;
        this.id = id;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public float getMatchesRatio() {
        return matchesRatio;
    }

    public void setMatchesRatio(float matchesRatio) {
        this.matchesRatio = matchesRatio;
    }

    @Override
    public String toString() {
        return "ConfigEntity{" +
                "filePath='" + filePath + '\'' +
                ", matchesRatio=" + matchesRatio +
                ", id='" + id + '\'' +
                '}';
    }

    private String filePath;

    private float matchesRatio;
}
