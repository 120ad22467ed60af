/*
 * Read-only record of a redeem request. It holds the requesting user's uid, the user and zone ids
 * entered, the item title and price, an image, a message, a numeric status and the request time.
 * No setters or constructor are declared, so a plain new instance holds nulls and zeros.
 */
package com.tordaren.androidturbodrive.moduls;

import com.google.firebase.Timestamp;

public class RedeemModel {
    private String userUid;
    private String userIdInput;
    private String zoneIdInput;
    private String itemTitle;
    private int price;
    private String image;
    private String message;
    /**
     * A long whose values are not interpreted anywhere in this class.
     */
    private long status;
    private Timestamp requestedAt;

    public String getUserUid() {
        return userUid;
    }

    public String getUserIdInput() {
        return userIdInput;
    }

    public String getZoneIdInput() {
        return zoneIdInput;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public int getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }

    public long getStatus() {
        return status;
    }

    public Timestamp getRequestedAt() {
        return requestedAt;
    }
}
