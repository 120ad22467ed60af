/*
 * Holds one notification record: its type, the post and comment it refers to, and the sending
 * user's id and name. The empty constructor plus setters let an instance be built blank and filled
 * field by field. The five-argument constructor sets everything at once.
 */
package com.tordaren.androidturbodrive.moduls;

public class AppNotification {
    private String type;
    private String postId;
    private String commentId;
    private String fromUserId;
    private String fromUsername;

    /**
     * Leaves all five fields null until setters run.
     */
    public AppNotification() {
    }

    public AppNotification(String type, String postId, String commentId, String fromUserId, String fromUsername) {
        this.type = type;
        this.postId = postId;
        this.commentId = commentId;
        this.fromUserId = fromUserId;
        this.fromUsername = fromUsername;
    }

    public String getType() {
        return type;
    }

    public String getPostId() {
        return postId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }
}
