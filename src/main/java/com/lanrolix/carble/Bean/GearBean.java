/*
 * Holds one gear setting: a numeric gear type, its display name, an on/off flag and four integer
 * pressure values split into left/right and F/A slots. It implements Serializable, so a whole
 * instance can go through Java serialization, such as a Bundle extra.
 */
package com.lanrolix.carble.Bean;

import java.io.Serializable;

public class GearBean implements Serializable {
    private int gearType; //档位
    private String gearName; //档位名称
    private boolean enable; // 是否开启
    /**
     * The four pressure fields are plain ints with no range check in the constructor or setters,
     * so any value, negatives included, is stored exactly as given.
     */
    private int leftFPsi;
    private int leftAPsi;
    private int rightFPsi;
    private int rightAPsi;

    /**
     * Takes every field in declaration order. gearName is not checked, so a null name is kept and
     * toString prints it as null.
     */
    public GearBean(int gearType, String gearName, boolean enable, int leftFPsi, int leftAPsi, int rightFPsi, int rightAPsi) {
        this.gearType = gearType;
        this.gearName = gearName;
        this.enable = enable;
        this.leftFPsi = leftFPsi;
        this.leftAPsi = leftAPsi;
        this.rightFPsi = rightFPsi;
        this.rightAPsi = rightAPsi;
    }

    public int getGearType() {
        return gearType;
    }

    public void setGearType(int gearType) {
        this.gearType = gearType;
    }

    public String getGearName() {
        return gearName;
    }

    public void setGearName(String gearName) {
        this.gearName = gearName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getLeftFPsi() {
        return leftFPsi;
    }

    public void setLeftFPsi(int leftFPsi) {
        this.leftFPsi = leftFPsi;
    }

    public int getLeftAPsi() {
        return leftAPsi;
    }

    public void setLeftAPsi(int leftAPsi) {
        this.leftAPsi = leftAPsi;
    }

    public int getRightFPsi() {
        return rightFPsi;
    }

    public void setRightFPsi(int rightFPsi) {
        this.rightFPsi = rightFPsi;
    }

    public int getRightAPsi() {
        return rightAPsi;
    }

    public void setRightAPsi(int rightAPsi) {
        this.rightAPsi = rightAPsi;
    }

    @Override
    public String toString() {
        // Debug text only: gearName is wrapped in single quotes and the other fields are printed
        // raw, e.g. GearBean{gearType=1, gearName='A', enable=true, leftFPsi=30, ...}.
        return "GearBean{" +
                "gearType=" + gearType +
                ", gearName='" + gearName + '\'' +
                ", enable=" + enable +
                ", leftFPsi=" + leftFPsi +
                ", leftAPsi=" + leftAPsi +
                ", rightFPsi=" + rightFPsi +
                ", rightAPsi=" + rightAPsi +
                '}';
    }
}
