/*
 * Wraps a single nickname string, set in the constructor and read through getNickname.
 */
package com.tordaren.androidturbodrive.moduls;

public class NicknameModel {
    private String nickname;
    public NicknameModel(String nickname) {
        this.nickname = nickname;
    }
    public String getNickname() {
        return nickname;
    }
}
