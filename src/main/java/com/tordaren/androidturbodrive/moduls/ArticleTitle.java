/*
 * Holds an article's id, package name, title and thumbnail URL, along with a Firestore
 * DocumentSnapshot. Values are set only through the constructor and read through getters. getThumb
 * returns the thumbnail URL.
 */
package com.tordaren.androidturbodrive.moduls;

import com.google.firebase.firestore.DocumentSnapshot;

public class ArticleTitle {
    private String articleId, packageName, title, thumbUrl;
    /**
     * Kept as given; no data is read from the snapshot in this class.
     */
    private DocumentSnapshot snapshot;

    public ArticleTitle(String articleId, String packageName, String title, String thumbUrl, DocumentSnapshot snapshot) {
        this.articleId = articleId;
        this.packageName = packageName;
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.snapshot = snapshot;
    }

    public String getArticleId() { return articleId; }
    public String getPackageName(){ return packageName; }
    public String getTitle() { return title; }
    public String getThumb() { return thumbUrl; }
    public DocumentSnapshot getSnapshot(){ return snapshot; }
}
