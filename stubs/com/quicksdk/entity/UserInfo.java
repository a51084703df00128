/*
 * Holds a token and a uid, returned as set.
 */
package com.quicksdk.entity;

/**
 * Stand-in for QuickSDK's signed-in user.
 */
public class UserInfo {

    private String token;
    private String uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }
}
