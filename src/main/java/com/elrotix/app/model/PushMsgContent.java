/*
 * Holds a message's notification and its list of smart-cross apps. When a stored message is read
 * back, it is rebuilt from the message's JSON column and its app rows.
 */
package com.elrotix.app.model;

import java.util.List;

/**
 * What a message shows: the notification and the smart-cross apps of its popup.
 */
public class PushMsgContent {
    private PushMsgNotification pushMsgNotification;
    private List<PushMsgContentElroTixList> elroTixList;

    public PushMsgContent() {
    }

    /**
     * Package-private; PushMsgData.getContent uses it to rebuild the content after a find.
     */
    PushMsgContent(PushMsgNotification pushMsgNotification, List<PushMsgContentElroTixList> elroTixList) {
        this.pushMsgNotification = pushMsgNotification;
        this.elroTixList = elroTixList;
    }

    public PushMsgNotification getPushMsgNotification() {
        return pushMsgNotification;
    }

    public List<PushMsgContentElroTixList> getElroTixList() {
        return elroTixList;
    }
}
