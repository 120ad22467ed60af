/*
 * Mutable holder for one notification entry. It carries an id, type, target post, lists of sender
 * ids and sender names, the latest comment text, a read flag and a Firebase Timestamp. Every field
 * has a getter and a setter. Only the implicit no-argument constructor exists, so instances start
 * empty and are filled field by field.
 */
package com.tordaren.androidturbodrive.moduls;

import com.google.firebase.Timestamp;

import java.util.List;

public class NotificationItem {
    private String id;
    private String type;
    private String postId;
    private List<String> fromUserIds;
    private List<String> fromUserNames;
    private String lastCommentText;
    /**
     * A new instance starts with read set to false.
     */
    private boolean read;
    private Timestamp timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public List<String> getFromUserIds() {
        return fromUserIds;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getFromUserIds.
     */
    public void setFromUserIds(List<String> fromUserIds) {
        this.fromUserIds = fromUserIds;
    }

    public List<String> getFromUserNames() {
        return fromUserNames;
    }

    public void setFromUserNames(List<String> fromUserNames) {
        this.fromUserNames = fromUserNames;
    }

    public String getLastCommentText() {
        return lastCommentText;
    }

    public void setLastCommentText(String lastCommentText) {
        this.lastCommentText = lastCommentText;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}
