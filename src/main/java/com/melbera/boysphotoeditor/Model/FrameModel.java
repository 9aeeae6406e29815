/*
 * A plain mutable holder of integer ids describing one frame choice, with no behaviour beyond
 * getters and setters.
 */
package com.melbera.boysphotoeditor.Model;

public class FrameModel {
    private int effectId;
    private int frameID;
    private int image1;
    private int image2;
    private int thumbId;

    /**
     * Only the thumbnail and frame ids are set here; effectId, image1 and image2 stay 0 until
     * their setters are called, so a zero reads as unset to any code checking them.
     */
    public FrameModel(int thumbId, int frameID) {
        this.thumbId = thumbId;
        this.frameID = frameID;
    }

    public int getEffectId() {
        return this.effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public int getThumbId() {
        return this.thumbId;
    }

    public void setThumbId(int thumbId) {
        this.thumbId = thumbId;
    }

    public int getFrameID() {
        return this.frameID;
    }

    public void setFrameID(int frameID) {
        this.frameID = frameID;
    }

    public int getImage1() {
        return this.image1;
    }

    public void setImage1(int image1) {
        this.image1 = image1;
    }

    public int getImage2() {
        return this.image2;
    }

    public void setImage2(int image2) {
        this.image2 = image2;
    }
}
