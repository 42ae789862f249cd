/*
 * Plain mutable holder for three values kept together: an open flag, an integer boxFlag and an
 * umbrella flag. The no-argument constructor leaves them false, 0 and false. toString labels the
 * booleans isOpen and isUmbrella rather than using the field names.
 */
package org.opencv.entity;

public class OpenBoxEntity {
    private boolean open;

    private int boxFlag;

    private boolean umbrella;

    public OpenBoxEntity() {
    }

    public OpenBoxEntity(boolean open, int boxFlag, boolean umbrella) {
        this.open = open;
        this.boxFlag = boxFlag;
        this.umbrella = umbrella;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getBoxFlag() {
        return boxFlag;
    }

    public void setBoxFlag(int boxFlag) {
        this.boxFlag = boxFlag;
    }

    public boolean isUmbrella() {
        return umbrella;
    }

    public void setUmbrella(boolean umbrella) {
        this.umbrella = umbrella;
    }

    @Override
    public String toString() {
        return "OpenBoxEntity{" +
                "isOpen=" + open +
                ", boxFlag=" + boxFlag +
                ", isUmbrella=" + umbrella +
                '}';
    }
}
