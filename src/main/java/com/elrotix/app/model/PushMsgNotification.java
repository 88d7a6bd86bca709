/*
 * Read-only holder of one message's notification: each field has a getter and none has a setter,
 * so nothing in this class changes a value once the object exists, and targetInfo nests the
 * message's target type.
 */
package com.elrotix.app.model;

/**
 * The notification of a message: texts, icon and images (pub_img_1 is the big image).
 */
public class PushMsgNotification {
    private String title;
    private String subTitle;
    private String pub_icon;
    private String pub_img_1;
    /**
     * img2 to img5 are further image strings kept next to pub_img_1, the big image.
     */
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    /** 1: with sound and vibration. */
    private int remindRing;
    private TargetInfo targetInfo;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPub_icon() {
        return pub_icon;
    }

    public String getPub_img_1() {
        return pub_img_1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }

    public String getImg5() {
        return img5;
    }

    public int getRemindRing() {
        return remindRing;
    }

    public TargetInfo getTargetInfo() {
        return targetInfo;
    }

    /**
     * Holds only the target type as an int; the meaning of its values is not given here.
     */
    public static class TargetInfo {
        private int targetType;

        public int getTargetType() {
            return targetType;
        }
    }
}
