package com.tordaren.androidturbodrive.moduls;

import com.google.firebase.Timestamp;

import java.io.Serializable;

/**
 * One comment of posts/{id}/comments, read with toObject. Serializable because Post.comments
 * travels with the Post in a Bundle.
 */
public class Comment implements Serializable {
    public String userId;
    public String commentText;
    public Timestamp timestamp;
}
