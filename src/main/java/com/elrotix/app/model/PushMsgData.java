/*
 * Stores a push message through SugarRecord. The constructor turns the precondition and the
 * notification into JSON strings, which are the stored columns. save() writes the message, then
 * each smart-cross app as its own row tagged with the pubId. The @Ignore fields are empty after a
 * database load. getPreConditionFromDB and getContent rebuild and cache them on first call, and
 * compareTo orders messages newest first.
 */
package com.elrotix.app.model;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.List;

/**
 * A registered message, kept until it is shown. The precondition and notification are stored as
 * JSON columns, the smart-cross apps as their own rows; after find() they are rebuilt from these.
 */
public class PushMsgData extends SugarRecord implements Comparable<PushMsgData> {
    private int pubId;
    private int msgType;
    private int trigCondition;
    private String trigConditionExtra;
    private String startTime;
    private String endTime;
    private int trigDelay;
    private String preConditionJson;
    /**
     * Only the notification is kept as JSON; the app list is rebuilt from its own rows by pubId.
     */
    private String notificationJson;

    /**
     * Not stored; set by the constructor, or by getPreConditionFromDB after a load.
     */
    @Ignore
    private PushMsgPreCondition preCondition;
    @Ignore
    private PushMsgContent content;

    public PushMsgData() {
    }

    /**
     * content must not be null, because its notification is read below.
     */
    public PushMsgData(int pubId, int msgType, int trigCondition, String trigConditionExtra,
                       PushMsgPreCondition preCondition, String startTime, String endTime,
                       int trigDelay, PushMsgContent content) {
        this.pubId = pubId;
        this.msgType = msgType;
        this.trigCondition = trigCondition;
        this.trigConditionExtra = trigConditionExtra;
        this.preCondition = preCondition;
        this.startTime = startTime;
        this.endTime = endTime;
        this.trigDelay = trigDelay;
        this.content = content;
        Gson gson = new Gson();
        // Gson writes a null precondition as the text null, which reads back as null in
        // getPreConditionFromDB.
        preConditionJson = gson.toJson(preCondition);
        notificationJson = gson.toJson(content.getPushMsgNotification());
    }

    @Override
    public long save() {
        // The message row is saved first. Each app is then given this pubId and saved, so the rows
        // are linked by pubId, not by the record id.
        long id = super.save();
        if (content != null && content.getElroTixList() != null) {
            for (PushMsgContentElroTixList item : content.getElroTixList()) {
                item.setPubId(pubId);
                item.save();
            }
        }
        return id;
    }

    /**
     * Deletes the smart-cross rows of this message.
     */
    public void deleteSubData() {
        // Deletes every app row whose PUB_ID column matches this message's pubId, the same key
        // getContent uses to find them.
        PushMsgContentElroTixList.deleteAll(PushMsgContentElroTixList.class, "PUB_ID = ?", String.valueOf(pubId));
    }

    public int getPubId() {
        return pubId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getTrigCondition() {
        return trigCondition;
    }

    public String getTrigConditionExtra() {
        return trigConditionExtra;
    }

    public PushMsgPreCondition getPreCondition() {
        return preCondition;
    }

    /**
     * Unlike getPreCondition, this decodes the stored JSON when the field is empty, as it is after
     * a load, and keeps the result for later calls.
     */
    public PushMsgPreCondition getPreConditionFromDB() {
        if (preCondition == null && preConditionJson != null) {
            preCondition = new Gson().fromJson(preConditionJson, PushMsgPreCondition.class);
        }
        return preCondition;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getTrigDelay() {
        return trigDelay;
    }

    public PushMsgContent getContent() {
        // Rebuilt once and cached; app rows changed after this call are not seen by this object.
        if (content == null && notificationJson != null) {
            PushMsgNotification notification = new Gson().fromJson(notificationJson, PushMsgNotification.class);
            List<PushMsgContentElroTixList> list = PushMsgContentElroTixList.find(
                    PushMsgContentElroTixList.class, "PUB_ID = ?", String.valueOf(pubId));
            content = new PushMsgContent(notification, list);
        }
        return content;
    }

    /**
     * The latest published message (highest pubId) comes first.
     */
    @Override
    public int compareTo(@NonNull PushMsgData other) {
        // The arguments are reversed for descending order: pubIds 3 and 7 sort as 7, then 3.
        return Integer.compare(other.pubId, pubId);
    }
}
