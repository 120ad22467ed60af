/*
 * Describes one feed post. It carries the author id, text, image and video URLs, video thumbnail,
 * a post type code and interaction counters. It also holds the current user's reaction flags,
 * attached comments, and profile details such as country code, bio and avatar URL. It implements
 * Serializable for Java serialization, but the transient Timestamp field is dropped in that
 * process. Two ids are kept: id, set only through setId, and postId, set by the constructor or
 * setPostId.
 */
package com.tordaren.androidturbodrive.moduls;

import com.google.firebase.Timestamp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Post implements Serializable {
    // Jenis post
    public static final int POSTVIDEO = 1;
    public static final int POSTIMAGE = 2;
    public static final int POSTTEXT = 3;
    public static final int POSTNATIVEADS = 4;
    /**
     * Starts at 0, which matches none of the codes 1 to 4 above until setPostType is called.
     */
    private int postType;
    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
    /**
     * Public fields can be read and written directly as well as through getters, and both paths
     * see the same value.
     */
    public String userId;
    public String postText;
    public String postImageUrl;
    public String postVideoUrl;
    private String postThumbVideoUrl;
    // Properti untuk melacak interaksi
    public int likeCount = 0;
    public int dislikeCount = 0;
    public int videoViewCount = 0;
    /**
     * reportCount has a getter but no setter, so it changes only through the public field.
     */
    public int reportCount = 0;
    public int commentCount = 0;
    private boolean isLiked = false;
    private boolean isDisliked = false;
    /**
     * userReaction starts empty rather than null.
     */
    public String userReaction = "";
    /**
     * Starts as an empty list, so getComments never returns null unless setComments is given null.
     */
    public List<Comment> comments = new ArrayList<>();
    // Not serialized with the post: Firebase's Timestamp is Parcelable, not Serializable.
    private transient Timestamp timestamp;
    /**
     * Separate from postId; the constructor sets only postId, leaving id null.
     */
    private String id;
    public String postId;
    public String gameTag;
    public String countryCode;
    public String bioText;
    public String avatarImageUrl;

    public Post() {}

    /**
     * Leaves postType and all counters at 0, both reaction flags false, and id, countryCode,
     * bioText and avatarImageUrl null.
     */
    public Post(String postId, String userId, String postText, String postImageUrl, String postVideoUrl, String thumbnailUrl, Timestamp timestamp, String gameTag) {
        this.postId = postId;
        this.userId = userId;
        this.postText = postText;
        this.postImageUrl = postImageUrl;
        this.postVideoUrl =postVideoUrl;
        this.postThumbVideoUrl=thumbnailUrl;
        // Goes into a transient field, so after a Java serialization round trip the timestamp
        // reads as null.
        this.timestamp = timestamp;
        this.gameTag=gameTag;
    }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getPostId() {
        return postId;
    }
    public void setPostId(String postId){this.postId = postId;}
    public String getUserId() {
        return userId;
    }
    public String getGameTag() {
        return gameTag;
    }
    public String getPostText() {
        return postText;
    }
    public String getPostImageUrl() {
        return postImageUrl;
    }
    public String getPostVideoUrl() {return postVideoUrl;}
    public String getPostThumbVideoUrl() {return postThumbVideoUrl;}
    public void setPostThumbVideoUrl(String url) {this.postThumbVideoUrl = url;}
    public int getPostType(){return postType;}
    public void setPostType(int postType){this.postType=postType;}
    public int getLikeCount() {
        return likeCount;
    }
    public boolean isLiked() { return isLiked; }
    public boolean isDisliked() { return isDisliked; }
    public int getDislikeCount() {
        return dislikeCount;
    }
    public int getCommentCount() {
        return commentCount;
    }
    public int getVideoViewCount() {
        return videoViewCount;
    }
    public void setLiked(boolean liked) { isLiked = liked; }
    public void setDisliked(boolean disliked) { isDisliked = disliked; }
    public String getUserReaction() {
        return userReaction;
    }

    public void setUserReaction(String userReaction) {
        this.userReaction = userReaction;
    }
    public List<Comment> getComments() { return comments; }
    public void setComments(List<Comment> comments) { this.comments = comments; }
    public int getReportCount() {
        return reportCount;
    }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getBioText() { return bioText; }
    public void setBioText(String bioText) { this.bioText = bioText; }
    public String getAvatarImageUrl() { return avatarImageUrl; }
    public void setAvatarImageUrl(String avatarImageUrl) { this.avatarImageUrl = avatarImageUrl; }
}
